/*
 * Answers which gallery the app shows; the context is ignored and the answer is always 0.
 */
package com.mivorio.dev733677.app849107;

import android.content.Context;

public final class GalleryIndex {

    private GalleryIndex() {
    }

    /**
     * The app holds one gallery, whose assets are in gallery_0.
     */
    public static int get(Context context) {
        return 0;
    }
}
