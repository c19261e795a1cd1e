/*
 * A process-wide singleton that decodes asset images and caches them as BitmapDrawables keyed by
 * asset path. load answers a hit at once. On a miss it queues a decode on one background thread
 * and posts the result to the main looper, where it is cached and handed to the ImageLoadCallback.
 * The worker thread touches only resources and decode. decode can also be called on its own for a
 * synchronous read.
 */
package com.taldania.animewallpaperhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The process's images from the assets, decoded off the main thread and kept in memory.
 */
final class ImageCache {
    /**
     * Guarded by the synchronized getInstance.
     */
    private static ImageCache instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were queued.
     */
    private final Executor decoder = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable drawable) {
                    // Must use the same unit as the maximum size above, which is bytes.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        resources = context.getResources();
    }

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity; the
            // first caller's context is kept and later ones are ignored.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the image of this asset path when it is cached. Otherwise returns null, decodes it
     * in the background and hands it to the callback on the main thread.
     */
    BitmapDrawable load(final String key, final ImageLoadCallback callback) {
        // A hit also marks the entry as the most recently used, so it is the last to be evicted.
        BitmapDrawable cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        // Two misses for the same key both decode, and the later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(resources, key);
                // On a failed decode nothing is posted or cached and the callback is never called,
                // so a later load for the key tries again.
                if (bitmap == null) {
                    return;
                }
                // Posting to the main looper makes the put and the callback, which sets a view's
                // image, run on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        cache.put(key, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means the image is still pending; callers must handle it and wait for the callback.
        return null;
    }

    /**
     * Decodes an image from the assets, or returns null when it can't be read.
     */
    static Bitmap decode(Resources resources, String key) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(key);
            // decodeStream returns null for data it can't decode, which load treats like a failed
            // open.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
