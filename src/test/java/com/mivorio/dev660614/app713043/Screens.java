/*
 * Brings up the app's screens the way a user reaches them. startApp resolves and starts the
 * launcher activity, openPager taps a thumbnail there and starts whatever that click asked for,
 * and thumbnails waits through idleUntil until every visible thumbnail has a drawable.
 */
package com.mivorio.dev660614.app713043;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the app as its launcher does, and waits for the work that BitmapLoader hands back to the
 * main thread.
 */
final class Screens {

    /** The MAIN/LAUNCHER activity of the manifest, started and shown. */
    @SuppressWarnings("unchecked")
    static Gallery116647 startApp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the launcher intent reads the manifest, so the tests follow whatever activity
        // it declares; the cast below fails if that activity is not a Gallery116647.
        final ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        main.setClassName(context, launcher.activityInfo.name);
        final Class<Activity> type = (Class<Activity>) Class.forName(launcher.activityInfo.name);
        return (Gallery116647) Robolectric.buildActivity(type, main).setup().get();
    }

    /** Taps the index's thumbnail at that position and starts the screen that it asks for. */
    static Gallery116647_Content openPager(final int position) throws Exception {
        final Gallery116647 index = startApp();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Only positions that have been laid out have a view holder; a position off screen after
        // setup() gives null here.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // This is the intent the click started, not a fresh one, so the pager receives its extras.
        return Robolectric.buildActivity(Gallery116647_Content.class, shadowOf(index).getNextStartedActivity())
                .setup().get();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static boolean idleUntil(final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Drains posted main-thread work; the sleep below gives background loads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return true;
            Thread.sleep(10);
        }
        // One last check after the deadline; false means the condition never held within five
        // seconds.
        return condition.call();
    }

    /** The index's thumbnails, once every one holds its bitmap. */
    static ImageView[] thumbnails(final Gallery116647 index) throws Exception {
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Counts attached children only, so thumbnails outside the visible grid are left out.
        final ImageView[] thumbnails = new ImageView[grid.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++)
            thumbnails[i] = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
        // The result is ignored: after five seconds the thumbnails are returned even if some still
        // lack a drawable.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ImageView thumbnail : thumbnails)
                    if (thumbnail.getDrawable() == null)
                        return false;
                return true;
            }
        });
        return thumbnails;
    }
}
