/*
 * Abstract contract for a screen action: whether it is on, how it handles a single view or a group
 * of items with their count, and its priority value.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An action that a screen may offer for its views and group items.
 */
public abstract class BaseActionHandler {

    protected abstract boolean isEnabled();

    protected abstract boolean handleView(Activity activity, View view);

    public abstract boolean handleGroupItem(Activity activity, ViewGroup group, int count);

    protected abstract int getPriority();
}
