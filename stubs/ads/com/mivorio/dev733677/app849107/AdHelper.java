package com.mivorio.dev733677.app849107;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the layout
 * empty.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void setUpAd(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
    }
}
