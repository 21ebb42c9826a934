package com.mivorio.dev733677.app849107;

/**
 * Stand-in for the ad service's settings, which is not rebuilt here: only the placement the screens
 * name.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
