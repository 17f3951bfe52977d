package android.app.wallpaper;

/**
 * Test support, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which the Android 15 jar that the tests run on lacks; without it WallpaperManager cannot
 * load under the tests. Nothing uses it.
 */
public final class WallpaperDescription {
}
