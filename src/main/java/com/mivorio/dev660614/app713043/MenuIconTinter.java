/*
 * Tints a menu item's icon through DrawableCompat. A null item, or one with no icon, is left
 * unchanged.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintIcon(final MenuItem menuItem, final int color) {
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                // mutate keeps the tint from reaching other drawables that share this icon's
                // constant state.
                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), color);
                menuItem.setIcon(drawable);
            }
        }
    }
}
