/*
 * getInstance lazily creates the single instance from the application context. loadThumbnail
 * checks the LRU cache first and otherwise queues a decode on one background thread. The result is
 * posted back to the main thread, stored in the cache and handed to the ThumbnailTarget.
 */
package com.mivorio.dev733677.app849107;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The gallery's image cache, one per process: images are decoded from the assets off the main
 * thread and kept in memory, up to an eighth of the heap (sizes in kilobytes).
 */
public final class ViewerSettings {

    private static ViewerSettings instance = null;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Measured in KB to match the budget; a 1000 by 1000 ARGB_8888 bitmap is
                    // 4000000 bytes, counted as 3906.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };
    /**
     * A single thread decodes one asset at a time, in the order the requests came in.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewerSettings(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ViewerSettings getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the process-wide instance from holding on to the
            // first caller's activity.
            instance = new ViewerSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null while the asset is decoded; the image then goes
     * to the target on the main thread. An asset that can't be read or decoded is left out.
     */
    public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Nothing tracks pending paths, so each uncached request queues its own decode.
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = assets.open(assetPath);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is filled and the target called on the main thread after
                            // the decode; the target's own tag check decides whether the view
                            // still wants the image.
                            cache.put(assetPath, drawable);
                            target.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }
}
