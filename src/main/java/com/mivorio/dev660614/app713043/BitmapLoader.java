/*
 * Loads asset images for views. getBitmap answers at once from an LRU cache, or queues a decode on
 * one background thread and returns null. The finished drawable is posted to the main thread, put
 * in the cache there and handed to the callback. One loader, and so one cache, is kept per
 * application context.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets off the main thread and keeps them in a memory cache, one loader
 * for the app.
 */
public final class BitmapLoader {

    public interface BitmapLoadCallback {
        void onBitmapLoaded(BitmapDrawable bitmap);
    }

    private static BitmapLoader instance;

    private final Context context;
    /**
     * A single worker decodes requests one at a time, in the order they were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted to the main looper so callbacks may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sized in bytes: an eighth of the memory the app may use.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        // Weighs each entry by its bitmap's byte count so the limit is in bytes; a 750x500
        // ARGB_8888 bitmap, for example, counts 750 * 500 * 4 = 1,500,000.
        @Override
        protected int sizeOf(final String key, final BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private BitmapLoader(final Context context) {
        this.context = context;
    }

    public static synchronized BitmapLoader getInstance(final Context context) {
        final Context appContext = context.getApplicationContext();
        // Compares application contexts, so every activity of the same app shares one loader and
        // cache, and a different application gets a new one.
        if (instance == null || instance.context != appContext)
            instance = new BitmapLoader(appContext);
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or returns null and hands the decoded drawable
     * to the callback on the main thread.
     */
    public BitmapDrawable getBitmap(final String assetPath, final BitmapLoadCallback callback) {
        // A hit returns without queueing work and never calls the callback, which is why a caller
        // may pass a null callback for a path it knows is cached.
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
            return cached;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeAsset(assetPath);
                // A failed decode ends quietly: nothing is cached and the callback never runs, so
                // the view keeps whatever it already shows.
                if (bitmap == null)
                    return;
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The put happens on the main thread just before the callback; two
                        // requests for the same uncached path both decode, and the later put
                        // replaces the earlier drawable.
                        cache.put(assetPath, drawable);
                        callback.onBitmapLoaded(drawable);
                    }
                });
            }
        });
        // null means the result, if any, comes through the callback.
        return null;
    }

    /**
     * BitmapDecoder reads the stream twice, so the asset is read into memory, where reset() goes
     * back to the start.
     */
    private Bitmap decodeAsset(final String assetPath) {
        try {
            final InputStream in = context.getAssets().open(assetPath);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // Copies the whole asset into memory 8 KB at a time.
                final byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            }
            finally {
                // Closes the asset stream even when a read throws.
                in.close();
            }
            return BitmapDecoder.decodeSampled(new ByteArrayInputStream(bytes.toByteArray()));
        }
        catch (IOException e) {
            // A missing or unreadable asset gives null, the same outcome as a failed decode.
            return null;
        }
    }
}
