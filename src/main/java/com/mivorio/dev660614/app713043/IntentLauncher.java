/*
 * Static helpers for screens: launch starts an activity once the shared interstitial is done,
 * navigateUp just finishes the current screen, and showAbout builds the About dialog.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts screens and handles the menu items that every screen shares.
 */
final class IntentLauncher {

    /**
     * Starts the screen once the interstitial is done with, at once when there is no ad.
     */
    static void launch(final Activity activity, final Intent intent) {
        // The intent is wrapped in a runnable, so the activity starts whenever the interstitial
        // runs its follow-up, which is at once when there is no ad.
        AdLoader.interstitial.showInterstitial(new StartActivityRunnable(activity, intent));
    }

    static boolean navigateUp(final AppCompatActivity activity) {
        // Up closes this screen rather than starting a parent, returning to whatever lies below it
        // on the back stack.
        activity.finish();
        return true;
    }

    /**
     * Shows the app's name and its version name.
     */
    static boolean showAbout(final AppCompatActivity activity) {
        // If the package lookup fails, the version stays empty and the dialog still shows.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        // true tells the menu caller the item was handled.
        return true;
    }
}
