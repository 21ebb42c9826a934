/*
 * Pairs an image view with the asset path it was bound to, and applies a loaded drawable only if
 * the view's tag still equals that path.
 */
package com.mivorio.dev733677.app849107;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives an image that ViewerSettings loaded. The view's tag holds the path it waits for, so a
 * view that was rebound to another photo in the meantime is left alone.
 */
public class ThumbnailTarget {

    private final ImageView imageView;
    private final String path;

    public ThumbnailTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        // A null or different tag fails this check, so the drawable is dropped.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
