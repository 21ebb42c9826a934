/*
 * Fixed answers to the two policy questions of the wallpaper flow, plus a chooser launch for the
 * system's set-wallpaper action.
 */
package com.mivorio.dev733677.app849107;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Offering the photo through ACTION_ATTACH_DATA is preferred to writing the wallpaper directly.
     */
    public static boolean prefersAttachData() {
        return true;
    }

    /**
     * No picker is relied on: where no app takes ACTION_ATTACH_DATA, the photo is set directly.
     */
    public static boolean canPickWallpaper() {
        return false;
    }

    public static void pickWallpaper(Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a chooser titled with the set_as_chooser_title string, so
        // the user picks which app handles it.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
