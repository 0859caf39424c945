/*
 * Keeps Volley ImageLoader bitmaps keyed by URL and evicts the least recently used ones once their
 * summed size in KB passes the budget.
 */
package com.veldabex.corelibs.generic.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Volley image cache holding up to 1/8 of the app's memory (sized in KB). */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        // With a 256 MB heap cap: 268435456 / 1024 / 8 = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Uses the same KB unit as the budget.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
