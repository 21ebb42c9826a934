package android.app.wallpaper;

/**
 * Stand-in for a framework class that Android 15's android-all jar lacks (it came with API 36), put
 * on the test class path only. Robolectric 4.18.1's WallpaperManager shadow names it in its
 * methods, so without it WallpaperManager can't be loaded under sdk 35. Nothing at API 35 makes one.
 */
public final class WallpaperDescription {
}
