/*
 * Picks how a photo becomes the wallpaper from Build.MANUFACTURER alone: every maker but the one
 * named in the code counts as having a picker and uses the chooser.
 */
package com.mivorio.dev660614.app713043;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo becomes the wallpaper on this device.
 */
final class WallpaperSupport {

    /**
     * Amazon's Fire devices have no wallpaper picker that another app can start, so the photo
     * goes straight to WallpaperManager there.
     */
    static boolean hasWallpaperPicker() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The "Set as" chooser is preferred over setting the stream directly wherever a picker can
     * take the photo.
     */
    static boolean usesChooser() {
        return hasWallpaperPicker();
    }

    static void launchWallpaperPicker(final Activity activity) {
        // ACTION_SET_WALLPAPER opens the system wallpaper choice; no photo is attached to the
        // intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
