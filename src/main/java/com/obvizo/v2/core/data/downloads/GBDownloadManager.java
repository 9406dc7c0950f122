/*
 * A lazily created singleton that runs offline downloads of item media through the system
 * DownloadManager. beginDownload enqueues a request that targets the file for the item's id and
 * records the returned reference in mReferences. Progress and queue checks query the system
 * manager by that reference. A failed download drops its reference; deleting an item drops the
 * reference, removes the system download and deletes the file. References live only in memory, so
 * after the process restarts, the presence of the file is the only trace of a download.
 */
package com.obvizo.v2.core.data.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads of sounds and videos for offline use, through the system's download manager, into the
 * app's "downloads" folder (one file per item id).
 */
public class GBDownloadManager {

    /**
     * Created on the first call to instance(), which is synchronized, so only one instance is ever
     * built.
     */
    private static GBDownloadManager sInstance;

    /**
     * Maps an item id to its system download reference. Starting a second download for the same id
     * replaces the stored reference.
     */
    private final Map<String, Long> mReferences = new HashMap<>();

    public static synchronized GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    private DownloadManager getSystemManager() {
        // This can return null, which every caller checks before use.
        return (DownloadManager) GBApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private File getFile(GBItem item) {
        // One file per item id, directly under the app's external "downloads" folder.
        return new File(GBApplication.getAppContext().getExternalFilesDir("downloads"), item.getId());
    }

    /** Starts the download of the item's media; false when it has none or it cannot start. */
    public boolean beginDownload(GBItem item, String sectionId) {
        // Sounds download their dedicated download URL; every other item downloads its plain URL.
        String url = item instanceof GBSound ? ((GBSound) item).getDownloadUrl() : item.getUrl();
        DownloadManager manager = getSystemManager();
        // Returning here leaves mReferences unchanged and enqueues nothing.
        if (!Utils.isStringValid(url) || manager == null) {
            return false;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(item.getTitle())
                .setDestinationUri(Uri.fromFile(getFile(item)));
        // The id returned by enqueue is stored so that later progress, queue and delete calls can
        // find this download.
        mReferences.put(item.getId(), manager.enqueue(request));
        return true;
    }

    public boolean isItemDownloadedOrDownloading(GBItem item) {
        // A finished download still counts, both through its kept reference and through its file.
        return mReferences.containsKey(item.getId()) || getFile(item).exists();
    }

    /** The download's reference while the item is in the queue, else -1. */
    public long getReferenceOfItemIfInQueue(GBItem item) {
        Long reference = mReferences.get(item.getId());
        // A reference is returned only while progress is below 100. For example, at 40 percent the
        // reference is returned; once the download reads 100, -1 is returned, although the entry
        // stays in the map.
        return reference != null && getDownloadProgress(reference) < 100 ? reference : -1;
    }

    /** Percent of the download done (100 when finished or unknown). */
    public int getDownloadProgress(long reference) {
        DownloadManager manager = getSystemManager();
        if (manager == null) {
            return 100;
        }
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(reference))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return 100;
            }
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                // The failed download's reference is removed by value. After that,
                // isItemDownloadedOrDownloading is true only if a file exists.
                mReferences.values().remove(reference);
                return 100;
            }
            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL || total <= 0) {
                return total <= 0 ? 0 : 100;
            }
            // The multiplication is done in long. For example, 2,500,000 of 10,000,000 bytes gives
            // 25.
            return (int) (done * 100 / total);
        }
    }

    public void deleteItemFromDownloadsDirectory(GBItem item) {
        // The entry is removed first so that the item stops counting as downloading even when no
        // manager is available.
        Long reference = mReferences.remove(item.getId());
        DownloadManager manager = getSystemManager();
        if (reference != null && manager != null) {
            manager.remove(reference);
        }
        // The file is deleted whether or not a reference was known. The result of delete is
        // ignored.
        getFile(item).delete();
    }
}
