/*
 * Gives the app one ad entry point whose calls do nothing. Its shared interstitial always reports
 * no ad, so IntentLauncher.launch and any other caller of showInterstitial get their follow-up run
 * at once and get false back, as NavigationTest checks.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which this build does not include: no banner is shown, no ad is
 * requested, and the interstitial never has an ad, so its follow-up runs at once.
 */
final class AdLoader {

    /**
     * One instance for the whole app; every screen start made through IntentLauncher.launch passes
     * through it.
     */
    static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    /**
     * Leaves the layout empty.
     */
    static void loadAd(final Activity activity, final LinearLayout contentAdLayout) {
    }

    /**
     * Leaves the layout empty.
     */
    static void showBanner(final Activity activity, final LinearLayout contentAdLayout, final AdConfig.AdPlacement placement) {
    }

    /**
     * Fetches nothing.
     */
    static void requestAds() {
    }

    /**
     * Every query answers as if loading had failed and nothing can be shown, so the base class
     * never waits for an ad callback.
     */
    private static final class NoAdInterstitial extends InterstitialHelperBase {
        @Override
        protected boolean showAd(final Activity activity) {
            return false;
        }

        @Override
        protected int getAdState() {
            // LOAD_FAILED is the state that makes showInterstitial run the follow-up straight
            // away, once.
            return AdState.LOAD_FAILED;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean isAvailable() {
            return false;
        }
    }
}
