package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Covers of the played sounds for the player notification: a cached cover is given at once, a missing
 * one is fetched in the background for the next notification.
 */
public class AlbumArtCache {

    private static final AlbumArtCache INSTANCE = new AlbumArtCache();

    private final LruCache<String, Bitmap> cache = new LruCache<>(12);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AlbumArtCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBigImage(final String url) {
        Bitmap bitmap = cache.get(url);
        if (bitmap == null) {
            executor.execute(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap fetched = BitmapFactory.decodeStream(in);
                    if (fetched != null) {
                        cache.put(url, fetched);
                    }
                } catch (Exception ignored) {
                    // no cover: the notification keeps its placeholder
                }
            });
        }
        return bitmap;
    }
}
