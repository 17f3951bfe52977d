/*
 * Template for every screen. onCreate sets the theme before super.onCreate, finishes a screen
 * whose feature is off, and only then lets the subclass set its layout before the title is
 * applied. The options menu adds the shared items and tints them white; a selection goes to
 * ActivityUtils first and to the platform only if that does not handle it.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: applies its theme, gates it on its feature, sets its layout and title,
 * and adds the menu items that every screen shares.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isFeatureEnabled();

    public abstract String[] getActivityClasses();

    protected abstract void setContentLayout();

    /**
     * Subclasses override these two to hide the Up arrow and to pick the detail theme.
     */
    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The app theme, or the detail style for a detail screen. No screen here has a background
     * image.
     */
    protected int getThemeStyleId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate so the theme is in place when the window and
        // views are built.
        setTheme(getThemeStyleId());
        super.onCreate(savedInstanceState);

        // A screen whose feature is off closes at once.
        if (!isFeatureEnabled()) {
            // The return skips setContentLayout and setTitle, so a screen that is finishing never
            // inflates its views.
            finish();
            return;
        }

        setContentLayout();
        setTitle(getActivityTitle());
    }

    /**
     * Shows the Up arrow on every screen but the root one.
     */
    protected void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
    }

    /**
     * Adds the About item, then tints every item's icon so that it shows on the dark action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_options_menu, menu);
        // Covers every item the menu holds at this point, so items already in the menu before this
        // call are tinted too.
        for (int loop = 0; loop < menu.size(); loop++) {
            MenuIconTinter.tintIcon(menu.getItem(loop), Color.WHITE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler gets first say; only items it leaves unhandled reach the platform.
        return ActivityUtils.onMenuItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Which features are on. "none" needs no feature; nothing in this program turns another on.
     */
    public static class FeatureFlags {
        public boolean isEnabled(final Context context, final String feature) {
            // Any other name, and null, gives false.
            return "none".equals(feature);
        }
    }
}
