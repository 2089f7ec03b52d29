package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album art of the playing items, downloaded once and kept (by URL) for the notification. An
 * iTunes cover URL is a template: {SIZE} is replaced by the size fetched.
 */
public final class AlbumArtCache {

    private static final String TAG = "AlbumArtCache";
    /**
     * Budget in bytes, as sizeOf weighs entries: an 800×480 ARGB_8888 bitmap takes 1,536,000
     * bytes, so about eight fit in 12 MB.
     */
    private static final int MAX_ALBUM_ART_CACHE_SIZE = 12 * 1024 * 1024;
    private static final int MAX_ART_WIDTH = 800;
    private static final int MAX_ART_HEIGHT = 480;

    private static final AlbumArtCache sInstance = new AlbumArtCache();

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(MAX_ALBUM_ART_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are weighed by their pixel bytes, so the budget above counts bytes, not
            // entries.
            return value.getByteCount();
        }
    };
    /**
     * One worker thread: fetches run one at a time, in the order asked.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AlbumArtCache getInstance() {
        return sInstance;
    }

    private AlbumArtCache() {
    }

    /** The cached image of this URL, null when it is not fetched yet. */
    public Bitmap getBigImage(String artUrl) {
        return mCache.get(artUrl);
    }

    /** Fetches the image in the background and tells the listener on the main thread (not on failure). */
    public void fetch(final String artUrl, final FetchListener listener) {
        // A hit answers at once on the caller's thread; a miss answers later on the main thread.
        if (mCache.get(artUrl) != null) {
            listener.onFetched(artUrl, mCache.get(artUrl));
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache key stays the template URL; only the request gets {SIZE} replaced,
                    // by the width 800.
                    final Bitmap bitmap = BitmapHelper.fetchAndRescaleBitmap(artUrl.replace("{SIZE}", String.valueOf(MAX_ART_WIDTH)),
                            MAX_ART_WIDTH, MAX_ART_HEIGHT);
                    // A null bitmap is neither cached nor reported; the listener hears nothing.
                    if (bitmap != null) {
                        mCache.put(artUrl, bitmap);
                        // The answer is posted to the main thread so listeners may touch views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFetched(artUrl, bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only logged; the listener is not told, and a later fetch of the
                    // same URL tries again.
                    GBLog.e(TAG, "Album art impossible to load: " + artUrl, e);
                }
            }
        });
    }

    public interface FetchListener {
        void onFetched(String artUrl, Bitmap bigImage);
    }
}
