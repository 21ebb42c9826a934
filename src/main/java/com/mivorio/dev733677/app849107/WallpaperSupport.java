/*
 * Reports whether setting a wallpaper is disabled; the answer is always false.
 */
package com.mivorio.dev733677.app849107;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Setting the wallpaper is always offered: WallpaperManager exists on every supported API level.
     */
    public static boolean isDisabled() {
        return false;
    }
}
