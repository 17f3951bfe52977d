/*
 * A BaseActionHandler whose every method returns a fixed value: false for enabling and handling,
 * and 0 for priority. It has no state and ignores its inputs.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullActionHandler extends BaseActionHandler {

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean handleView(final Activity activity, final View view) {
        return false;
    }

    @Override
    public final boolean handleGroupItem(final Activity activity, final ViewGroup group, final int count) {
        return false;
    }

    @SuppressWarnings("MagicNumber")
    @Override
    protected final int getPriority() {
        return 0;
    }
}
