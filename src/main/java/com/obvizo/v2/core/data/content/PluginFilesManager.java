package com.obvizo.v2.core.data.content;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * The pages of plugin sections ("/plugins/&lt;sectionId&gt;/&lt;page&gt;.html" on the app's
 * server), downloaded once and kept on disk, where the web views load them from.
 */
public class PluginFilesManager {

    private static final String TAG = "PluginFilesManager";

    private static final String CACHE_NAME = "plugins";
    private static final String GBJSTK_FILE_PATH = "file:///android_asset/GBJSTK.js";

    private static PluginFilesManager sInstance;

    private DiskCache mPluginsCache;

    /**
     * Created on first use; synchronized so two threads cannot make two caches over the same
     * folder.
     */
    public static synchronized PluginFilesManager getInstance() {
        if (sInstance == null) {
            sInstance = new PluginFilesManager();
        }
        return sInstance;
    }

    private PluginFilesManager() {
        mPluginsCache = new DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_NAME);
    }

    /**
     * The local folder of a plugin section's pages, as a url for the web views.
     */
    public String getPluginsBaseUrl(String sectionId) {
        return "file://" + mPluginsCache.getPath() + "/plugins/" + sectionId;
    }

    /**
     * The javascript toolkit the plugin pages talk to the app with.
     */
    public String getGBJSTKFilePath() {
        return GBJSTK_FILE_PATH;
    }

    /**
     * The page at a path of the app's server ("/plugins/12/index.html"): from the disk unless
     * forceDownload, else downloaded and kept. Null when it cannot be had.
     */
    public String getHTML(String path, boolean forceDownload) {
        if (!Utils.isStringValid(path)) {
            return null;
        }
        if (!forceDownload) {
            // An empty cached page counts as missing and is downloaded again.
            final String cached = mPluginsCache.getText(path);
            if (Utils.isStringValid(cached)) {
                return cached;
            }
        }
        String baseUrl = GBLinksManager.getAppBaseURL();
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        // The request runs on the calling thread, which waits for its result.
        final HttpResult result = GBNetworkManager.instance().get(baseUrl + (path.startsWith("/") ? path : "/" + path), null);
        // On failure the disk copy is left as it was, so a forced reload that fails keeps the
        // older page.
        if (!result.is2XX()) {
            GBLog.w(TAG, "Plugin page not found: " + path + " (" + result.getHTTPCode() + ")");
            return null;
        }
        final String html = result.getBody();
        // Kept under the path as given, the same key the cache read above uses.
        mPluginsCache.saveText(html, path);
        return html;
    }

    /**
     * Keeps the page (as completed by the caller) where the web view loads it from.
     */
    public void saveHTML(String html, String path) {
        mPluginsCache.saveText(html, path);
    }

    public void clearCache() {
        // After this, every page is downloaded again the next time getHTML asks for it.
        mPluginsCache.clear();
    }
}
