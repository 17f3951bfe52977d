/*
 * Maps the running activity to its position in the R.array.activity_000_classes string array, and
 * sends home and about menu selections to IntentLauncher.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityUtils {

    /**
     * Returns the matching array position, or -1 when no entry matches. Entries are stored without
     * the package prefix: in package com.a, class com.a.Main matches the entry "Main".
     */
    static int getActivityIndex(final Context context) {
        int index = -1;
        final String[] activityClassNames = context.getResources().getStringArray(R.array.activity_000_classes);
        final String className = context.getClass().getName();
        final String prefix = context.getPackageName() + '.';
        for (int loop = 0, length = activityClassNames.length; loop < length; loop++) {
            if (className.equals(prefix + activityClassNames[loop])) {
                index = loop;
                break;
            }
        }
        return index;
    }

    /**
     * Any other item id returns false, so the caller can pass the item on.
     */
    static boolean onMenuItemSelected(final AppCompatActivity activity, final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home: handled = IntentLauncher.navigateUp(activity); break;
            case R.id.about: handled = IntentLauncher.showAbout(activity); break;
            default: handled = false;
        }

        return handled;
    }
}
