/*
 * Answers one device question from Build: true only when the manufacturer matches the name in the
 * code, in any letter case, and the API level is below 22.
 */
package com.mivorio.dev660614.app713043;

import android.os.Build;

/**
 * What the device allows, read from its build.
 */
final class DeviceSupport {

    /**
     * Amazon's Fire devices made for Android before 5.1 (API 22) keep their wallpaper to
     * themselves: apps cannot set it.
     */
    static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 22;
    }
}
