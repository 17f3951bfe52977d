/*
 * Robolectric tests of moving between screens: a tap opens the pager at that position, Up finishes
 * the pager, About shows the name and version, and the pager's menu pins a white-tinted share
 * icon. The last test drives an interstitial through each ad state and checks that the follow-up
 * runs exactly once, and not before the state allows it.
 */
package com.mivorio.dev660614.app713043;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void tapOpensThePagerAtThatPhoto() throws Exception {
        final Gallery116647 index = Screens.startApp();
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();

        // getNextStartedActivity returns the intent the click produced without running that
        // screen.
        final Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery116647_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of reading as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upFinishesTheScreen() throws Exception {
        final Gallery116647_Content pager = Screens.openPager(0);
        // The pager is not the root screen, so its Up arrow is on.
        assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the id the Up arrow sends.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        final Gallery116647 index = Screens.startApp();
        final MenuBuilder menu = new MenuBuilder(index);
        index.onCreateOptionsMenu(menu);
        // The menu is created first so the About item exists to be selected.
        assertTrue(index.onOptionsItemSelected(menu.findItem(R.id.about)));

        final Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // Title and message come from app_name and about_version, with the version name filled in.
        assertEquals("Photo Gallery", ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        // About leaves the screen open.
        assertFalse(index.isFinishing());
    }

    @Test
    public void pagerMenuPinsATintedShareIcon() throws Exception {
        final Gallery116647_Content pager = Screens.openPager(0);
        final MenuBuilder menu = new MenuBuilder(pager);
        pager.onCreateOptionsMenu(menu);

        // The created menu holds no captions item, though the pager still handles that id when
        // selected.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.about));
        // Share must show as an action button.
        assertTrue(menu.findItem(R.id.share).requiresActionButton());
        // mTint is read by reflection from the icon's constant state to check the white tint.
        final ColorStateList tint = ReflectionHelpers.getField(
                menu.findItem(R.id.share).getIcon().getConstantState(), "mTint");
        assertEquals(Color.WHITE, tint.getDefaultColor());
    }

    /** An interstitial whose state and availability the test sets. */
    private static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * Set before each step to the state the base class will read.
         */
        int state;
        /**
         * true makes showAd, isLoaded and isAvailable all report an ad ready.
         */
        boolean available = true;

        @Override
        protected boolean showAd(final Activity activity) {
            return available;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }
    }

    /**
     * Counts runs so each case can check whether the follow-up ran once or not yet.
     */
    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void followUpRunsOnceWhenTheInterstitialIsDone() {
        // The stand-in never has an ad: LOAD_FAILED and no ad both run the follow-up, once.
        final Counter followUp = new Counter();
        // The app's interstitial reports LOAD_FAILED and no ad, so showInterstitial returns false
        // after running the follow-up once.
        assertFalse(AdLoader.interstitial.showInterstitial(followUp));
        assertEquals(1, followUp.runs);

        final ScriptedInterstitial ad = new ScriptedInterstitial();
        // With SHOWN and an ad available, showInterstitial returns true and holds the follow-up; a
        // dismissal alone does not release it, the first onAdShown does, and a second onAdShown
        // does not run it again.
        ad.state = AdState.SHOWN;
        final Counter afterShown = new Counter();
        assertTrue(ad.showInterstitial(afterShown));
        assertEquals(0, afterShown.runs);
        ad.onAdDismissed();
        assertEquals(0, afterShown.runs);
        ad.onAdShown();
        ad.onAdShown();
        assertEquals(1, afterShown.runs);

        // With CLOSED, a dismissal runs the follow-up, and in a fresh round onAdShown runs it once
        // as well.
        ad.state = AdState.CLOSED;
        final Counter afterClosed = new Counter();
        ad.showInterstitial(afterClosed);
        ad.onAdDismissed();
        assertEquals(1, afterClosed.runs);
        final Counter afterClosedShown = new Counter();
        ad.showInterstitial(afterClosedShown);
        ad.onAdShown();
        assertEquals(1, afterClosedShown.runs);

        // SHOW_FAILED runs the follow-up straight from showInterstitial, with no callback needed.
        ad.state = AdState.SHOW_FAILED;
        final Counter afterFailure = new Counter();
        ad.showInterstitial(afterFailure);
        assertEquals(1, afterFailure.runs);
    }
}
