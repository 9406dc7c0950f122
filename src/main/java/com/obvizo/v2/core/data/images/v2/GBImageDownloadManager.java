package com.obvizo.v2.core.data.images.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The urls being downloaded, so that a second load of the same url waits for the first one
 * instead of downloading it again.
 */
public class GBImageDownloadManager {

    /** Told when the download of a url ends (success or failure). */
    public interface ImageDownloadObserver {
        void onImageDownloadFinished(String url);
    }

    /**
     * Url to the observers waiting for it. A key exists only while that url is downloading.
     * Static, so it is shared by every loader of the process.
     */
    private static final Map<String, List<ImageDownloadObserver>> sStack = new HashMap<>();

    public static synchronized boolean isImageInStack(String url) {
        return sStack.containsKey(url);
    }

    public static synchronized void setImageInStack(String url) {
        // A url already marked keeps the observers already waiting for it.
        if (!sStack.containsKey(url)) {
            sStack.put(url, new ArrayList<>());
        }
    }

    public static synchronized void registerObserverForImage(String url, ImageDownloadObserver observer) {
        List<ImageDownloadObserver> observers = sStack.get(url);
        if (observers != null) {
            observers.add(observer);
        } else {
            // The download already ended: the observer is told at once, on the caller's thread and
            // under the class lock.
            observer.onImageDownloadFinished(url);
        }
    }

    public static void removeImageFromStack(String url) {
        List<ImageDownloadObserver> observers;
        synchronized (GBImageDownloadManager.class) {
            // Removed under the lock, observers told outside it, so they may call back in. Each
            // observer is told once, since its list is gone.
            observers = sStack.remove(url);
        }
        if (observers != null) {
            for (ImageDownloadObserver observer : observers) {
                observer.onImageDownloadFinished(url);
            }
        }
    }
}
