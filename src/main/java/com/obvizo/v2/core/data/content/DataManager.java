/*
 * Serves the app's data from one lazily created instance: the settings JSON and the images and
 * fonts it names, pages of items from the content sources, single items, favourites, html pages,
 * item images, and the push history and push subscriptions. Every folder it uses on disk and its
 * preferences file sit under the sandbox prefix read when the instance is built. Network work runs
 * on a fixed pool of four daemon threads. Results go back through runOnMain, and the items kept by
 * saveItemIntoCache are what the detail screens later find by id. init must run first: it fills
 * the settings, and the other calls read them.
 */
package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.BlurBuilderV2;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.DownloadSettingsImagePlugin;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.content.GBItemFactory;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's data: the settings JSON (downloaded at start with its images and fonts, kept on disk
 * with its timestamp), the items of the content sources (paged, kept on disk by id for the detail
 * screens), the favourites, the html pages and the item images.
 * Requests run on a small pool of threads; the listeners are called on the main thread.
 */
public class DataManager implements IDataManager {

    /**
     * Also the name prefix of the worker threads, such as "DataManager-1".
     */
    private static final String TAG = "DataManager";

    /**
     * Name of the settings copy inside mSettingsCache; it is rewritten on every successful
     * download.
     */
    private static final String SETTINGS_FILE = "settings.json";
    private static final String SETTINGS_TIMESTAMP_KEY = "settings_timestamp";
    private static final String FAVORITES_FILE = "favorites.json";
    /**
     * Used both as the query parameter sent with the settings request and as the root field read
     * back from the new settings.
     */
    private static final String TIMESTAMP_PARAM = "timestamp";

    /**
     * Keys of the settings whose values are resources (images, fonts) downloaded at start.
     */
    private static final String[] SETTINGS_RESOURCE_KEYS = {"imageUrl", "urlFont"};
    /**
     * Every text value inside this object is taken as an image url, whatever its own key is.
     */
    private static final String SETTINGS_OTHER_IMAGES_KEY = "otherImagesUrl";

    /**
     * Blur radius used by loadItemImage for both the default bitmap and the loaded image.
     */
    private static final int BLUR_RADIUS = 20;
    /**
     * Length in milliseconds of the fade-in of a loaded item image.
     */
    private static final int FADE_DURATION = 300;

    // ############################################################################################
    // Listeners of the DataManager's own requests
    // ############################################################################################

    public interface OnLoadItemImageListener {
        /**
         * Called on the main thread, once the view shows the image.
         */
        void onImageLoadedSuccess();

        /**
         * Called on the main thread when the url is not valid or no bitmap could be had; not
         * called when the view was given another url in the meantime.
         */
        void onImageLoadedFailed();
    }

    public interface FavoritesDownloadListener {
        /**
         * Called on the main thread after every favourite has been tried and the list has been
         * saved.
         */
        void onDownloadFinished();
    }

    public interface OnLoadItemImageBitmapListener {
        /**
         * Called on the main thread with the image decoded at its own size.
         */
        void onImageLoaded(String url, Bitmap image);

        void onImageLoadFailed(String url);
    }

    /**
     * Created on the first call to instance(), under the class lock.
     */
    private static DataManager sInstance;

    /**
     * Used only to read the settings JSON into a tree.
     */
    private final ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Every asynchronous request shares these four threads; further requests wait in the pool's
     * queue until a thread is free.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads: a pending request never keeps the process alive
            final Thread thread = new Thread(runnable, TAG + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Posts callbacks to the main looper for runOnMain.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds settings.json and the settings resources, each under the path of its url.
     */
    private final DiskCache mSettingsCache;
    /**
     * Holds the items by id, the first pages of the content sources under "pages/", and the push
     * history under "pushs/".
     */
    private final DiskCache mItemsCache;
    /**
     * Item images, under keys built from their absolute urls.
     */
    private final DiskCache mItemImagesCache;
    /**
     * Html pages, under the same hashed keys as the item pages.
     */
    private final DiskCache mHtmlCache;
    private final DiskCache mFavoritesCache;

    /**
     * Written on a worker thread by loadSettings and read on any thread; volatile makes the new
     * root visible everywhere at once.
     */
    private volatile JsonNode mSettings;
    /**
     * In-memory copy of the items by prefixed id, filled by saveItemIntoCache and by disk reads;
     * only clearItemsCache empties it.
     */
    private final Map<String, GBItem> mItemsById = new ConcurrentHashMap<>();
    /**
     * Fonts by url, including the default font kept for urls that failed, so a bad font is not
     * tried again until loadSettings clears this map.
     */
    private final Map<String, Typeface> mTypefaces = new ConcurrentHashMap<>();
    /**
     * Settings resources the server did not give in this run, not asked again until the next
     * settings download.
     */
    private final Set<String> mMissingSettingsResources = ConcurrentHashMap.newKeySet();
    /**
     * Favourites by item id, in the order they were added, with their section id.
     */
    private LinkedHashMap<String, FavoriteEntry> mFavorites;

    /**
     * A favourite as stored: the item and the section it was added from, which
     * getFavoritesFromNetwork needs to ask for the item again.
     */
    private static class FavoriteEntry {
        final GBItem item;
        final String sectionId;

        FavoriteEntry(GBItem item, String sectionId) {
            this.item = item;
            this.sectionId = sectionId;
        }
    }

    public static synchronized DataManager instance() {
        if (sInstance == null) {
            // The constructor reads the sandbox prefix once, so the folders stay those of the
            // first call for the rest of the process.
            sInstance = new DataManager();
        }
        return sInstance;
    }

    private DataManager() {
        // Each cache below is a folder named after its role under this prefix, so two sandboxes
        // never share files.
        final String prefix = GBApplication.getSandboxDirPrefix();
        // Same folder as the settings images of ImageCacheManager
        mSettingsCache = new DiskCache(prefix + "settings");
        mItemsCache = new DiskCache(prefix + "items");
        mItemImagesCache = new DiskCache(prefix + "itemimages");
        mHtmlCache = new DiskCache(prefix + "html");
        mFavoritesCache = new DiskCache(prefix + "favorites");
    }

    /**
     * Runs the task at once when the caller is already on the main thread. A listener can then be
     * called before the method that triggered it returns, as notifyItemsNotRetrieved does when
     * getItems finds no url.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    // ############################################################################################
    // Settings
    // ############################################################################################

    /**
     * The root of the settings JSON: the one downloaded at start, else the one kept on disk from
     * a previous start; null before the first download.
     */
    public JsonNode getSettings() {
        // Read lazily from disk: when the copy there is missing or not valid JSON, mSettings stays
        // null and the next call reads the disk again.
        if (mSettings == null) {
            final String json = mSettingsCache.getText(SETTINGS_FILE);
            if (Utils.isStringValid(json)) {
                mSettings = parseSettings(json);
            }
        }
        return mSettings;
    }

    private JsonNode parseSettings(String json) {
        try {
            final JsonNode root = mObjectMapper.readTree(json);
            // A root that is not an object, such as an array or a number, is treated like a parse
            // error.
            return root != null && root.isObject() ? root : null;
        } catch (IOException e) {
            GBLog.e(TAG, "Settings are not valid JSON", e);
            return null;
        }
    }

    private SharedPreferences getPreferences() {
        // One preferences file per sandbox prefix, the same file whatever thread calls it.
        return GBApplication.getAppContext().getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The timestamp of the settings kept on disk (0 when none, or to force the next download).
     */
    public long getSettingsTimestamp() {
        return getPreferences().getLong(SETTINGS_TIMESTAMP_KEY, 0);
    }

    public void setSettingsTimestamp(long timestamp) {
        // apply writes in the background; a later getSettingsTimestamp in this process already
        // sees the new value.
        getPreferences().edit().putLong(SETTINGS_TIMESTAMP_KEY, timestamp).apply();
    }

    /**
     * Start of the app: downloads the settings (the timestamp of the ones on disk is sent, and an
     * answer 304 keeps them), then the images and fonts they name. Without network the settings on
     * disk are used; without any settings the start fails.
     */
    public void init(final InitListener listener) {
        // The whole start, settings and their resources, runs on one worker thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // onInitProgress is called from this worker thread and the plugin callback, not
                // through runOnMain; only onInitDone is posted to the main thread.
                final boolean success = loadSettings(listener);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitDone(success);
                    }
                });
            }
        });
    }

    private boolean loadSettings(InitListener listener) {
        // Read before getSettings, so the timestamp and the disk copy are those of the previous
        // start.
        final long timestamp = getSettingsTimestamp();
        final boolean hasCachedSettings = getSettings() != null;
        final Map<String, String> params = new LinkedHashMap<>();
        // Without settings on disk the timestamp is sent as 0, so the server has no reason to
        // answer 304 and a full copy is asked for.
        params.put(TIMESTAMP_PARAM, String.valueOf(hasCachedSettings ? timestamp : 0));

        final HttpResult result = GBNetworkManager.instance().get(CommonConstants.CUSTOM_SETTINGS_URL, params);
        JsonNode newSettings = null;
        // A 2XX body that is not a JSON object gives null here and is handled like a failed
        // download, so the disk copy is kept.
        if (result.is2XX()) {
            newSettings = parseSettings(result.getBody());
        } else if (result.getHTTPCode() == 304 && hasCachedSettings) {
            GBLog.d(TAG, "Settings up to date (" + timestamp + ")");
        } else {
            GBLog.w(TAG, "Settings download failed (" + result.getHTTPCode() + ")");
        }

        if (newSettings != null) {
            // The new settings are saved before the timestamp, so a saved timestamp never belongs
            // to settings that were not written.
            mSettingsCache.saveText(newSettings.toString(), SETTINGS_FILE);
            long newTimestamp = newSettings.path(TIMESTAMP_PARAM).asLong(0);
            if (newTimestamp == 0) {
                // Settings without a timestamp field get the current time in seconds; for example,
                // a download made at 1700000000000 ms is saved as 1700000000.
                newTimestamp = System.currentTimeMillis() / 1000;
            }
            setSettingsTimestamp(newTimestamp);
            mSettings = newSettings;
        }
        // Reached with null only when the download failed and there was no readable disk copy; the
        // start then fails.
        if (mSettings == null) {
            return false;
        }
        // Forgets the resources and fonts that failed in an earlier run, so the new settings can
        // ask for them again.
        mMissingSettingsResources.clear();
        mTypefaces.clear();
        // Called only once mSettings holds the root used for this run.
        Settings.invalidateSettings();
        listener.onInitProgress(10);
        // Synchronous here: progress goes from 10 to 100 while it runs, and the start only reports
        // done afterwards.
        downloadSettingsResources(mSettings, listener);
        listener.onInitProgress(100);
        return true;
    }

    /**
     * Downloads the images and fonts the settings name that are not on disk yet (DownloadSettingsImagePlugin:
     * all at once from getPublishedFiles when there are many, else one by one), reporting the progress
     * from 10 to 100%.
     */
    private void downloadSettingsResources(JsonNode settings, final InitListener listener) {
        // A LinkedHashSet keeps each url once, in the order the settings tree is walked.
        final Set<String> urls = new LinkedHashSet<>();
        collectSettingsResources(settings, urls);
        final Map<String, String> absoluteToRelativeUrls = new LinkedHashMap<>();
        int missingCount = 0;
        for (String url : urls) {
            final String key = getSettingsResourceKey(url);
            // Maps each absolute url to its disk key, so the plugin downloads from the server and
            // saves the file where getSettingsResourceFile looks for it.
            absoluteToRelativeUrls.put(getItemsAbsoluteUrl(url), key);
            if (!mSettingsCache.getFile(key, false).exists()) {
                missingCount++;
            }
        }
        GBLog.d(TAG, missingCount + " of " + urls.size() + " settings resources to download");
        // At least 1, so the progress below never divides by zero; with nothing missing, the first
        // increment already reports 100.
        final int missing = Math.max(1, missingCount);
        final int[] done = {0};
        GBImageLoader.Companion.init().addImagePlugin(new DownloadSettingsImagePlugin(settings, absoluteToRelativeUrls, increment -> {
            done[0] += increment;
            // Progress maps the downloads onto 10..100 and never goes past 100: with 4 missing and
            // 2 done, 10 + 180 / 4 = 55.
            listener.onInitProgress(10 + (90 * Math.min(done[0], missing)) / missing);
        })).runPlugins();
        // Any key whose file is still absent after runPlugins is marked missing, so the screens do
        // not ask for it again during this run.
        for (String key : absoluteToRelativeUrls.values()) {
            if (!mSettingsCache.getFile(key, false).exists()) {
                mMissingSettingsResources.add(key);
            }
        }
    }

    /**
     * Walks the whole settings tree; text values under "imageUrl" or "urlFont", and the text
     * values of an "otherImagesUrl" object, are urls. For {"a": {"imageUrl": "/x.png"},
     * "otherImagesUrl": {"bg": "/y.png"}} it collects "/x.png" and "/y.png".
     */
    private static void collectSettingsResources(JsonNode node, Set<String> urls) {
        if (node == null) {
            return;
        }
        if (node.isObject()) {
            final Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                final Map.Entry<String, JsonNode> field = fields.next();
                final JsonNode value = field.getValue();
                // A resource key whose value is not text, such as an object, is not a url; its
                // value is walked like any other node.
                if (value.isTextual() && isResourceKey(field.getKey())) {
                    addResourceUrl(value.asText(), urls);
                } else if (value.isObject() && SETTINGS_OTHER_IMAGES_KEY.equals(field.getKey())) {
                    // Only the direct text values of this object are taken; nested objects inside
                    // it are not walked.
                    final Iterator<JsonNode> others = value.elements();
                    while (others.hasNext()) {
                        final JsonNode other = others.next();
                        if (other.isTextual()) {
                            addResourceUrl(other.asText(), urls);
                        }
                    }
                } else {
                    // Text values under other keys reach this call and add nothing, since they are
                    // neither objects nor arrays.
                    collectSettingsResources(value, urls);
                }
            }
        } else if (node.isArray()) {
            for (JsonNode child : node) {
                collectSettingsResources(child, urls);
            }
        }
    }

    private static boolean isResourceKey(String key) {
        for (String resourceKey : SETTINGS_RESOURCE_KEYS) {
            if (resourceKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static void addResourceUrl(String url, Set<String> urls) {
        // Blank or invalid urls are skipped, so they never become a key or a download.
        if (Utils.isStringValid(url)) {
            urls.add(url);
        }
    }

    /**
     * A settings resource is kept under the path of its url ("/published/logo.png"), whether the
     * settings give it relative or absolute.
     */
    private static String getSettingsResourceKey(String url) {
        final Matcher matcher = Pattern.compile("^[a-zA-Z]+://[^/]*(/.*)?$").matcher(url);
        if (matcher.matches()) {
            return matcher.group(1) != null ? matcher.group(1) : "/";
        }
        // Relative urls only get a leading slash: "published/logo.png" and "/published/logo.png"
        // share one key.
        return url.startsWith("/") ? url : "/" + url;
    }

    private File downloadSettingsResource(String url) {
        final String key = getSettingsResourceKey(url);
        // Runs on the calling thread; a failed answer marks the key missing until the next
        // loadSettings.
        final HttpResult result = GBNetworkManager.instance().get(getItemsAbsoluteUrl(url), null);
        if (!result.is2XX()) {
            GBLog.important(TAG, "Fail to download settings resource: " + url + " (" + result.getHTTPCode() + ")");
            mMissingSettingsResources.add(key);
            return null;
        }
        mSettingsCache.saveData(result.getData(), key);
        // Returns the file just written, from the same key getSettingsResourceFile looks up.
        return mSettingsCache.getFile(key, false);
    }

    /**
     * The file of a settings resource, downloaded now if the start did not get it; null if it
     * cannot be had.
     */
    private File getSettingsResourceFile(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        final String key = getSettingsResourceKey(url);
        final File file = mSettingsCache.getFile(key, false);
        if (file.exists()) {
            return file;
        }
        // A resource that already failed in this run gives null at once instead of a new request
        // each time the screens ask for it.
        if (mMissingSettingsResources.contains(key)) {
            return null;
        }
        // May download on the calling thread, so reading a settings image not fetched at start can
        // take a network round trip.
        return downloadSettingsResource(url);
    }

    /**
     * The absolute url of a resource named by the settings or an item (relative urls are on the
     * app's server).
     */
    public String getItemsAbsoluteUrl(String url) {
        if (url == null) {
            return null;
        }
        // Urls with a scheme are kept as they are, including local "file:" urls.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        // Any other url is taken as a path on the app's server: "img/a.png" becomes the base url +
        // "/img/a.png".
        return getAppBaseUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    private static String getAppBaseUrl() {
        String baseUrl = GBLinksManager.getAppBaseURL();
        if (!baseUrl.startsWith("http")) {
            baseUrl = "https://" + baseUrl;
        }
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    // ############################################################################################
    // Settings images, icons and fonts
    // ############################################################################################

    public Bitmap getSettingsBitmap(String url) {
        // The image at its own size (0 by 0).
        return getSettingsBitmap(url, 0, 0);
    }

    /**
     * A settings image, subsampled to about width x height (0 for its size); null when absent.
     */
    public Bitmap getSettingsBitmap(String url, int width, int height) {
        // Checks or fetches the file first, so the bitmap read below only runs when the resource
        // is on disk.
        final File file = getSettingsResourceFile(url);
        if (file == null) {
            return null;
        }
        return mSettingsCache.getBitmap(getSettingsResourceKey(url), width, height);
    }

    public Drawable getSettingsDrawable(String url) {
        return getSettingsDrawable(url, 0, 0);
    }

    public Drawable getSettingsDrawable(String url, int width, int height) {
        // Wraps the bitmap with the app's resources, so its density is that of the app.
        final Bitmap bitmap = getSettingsBitmap(url, width, height);
        return bitmap != null ? new BitmapDrawable(GBApplication.getAppResources(), bitmap) : null;
    }

    /**
     * The part of a settings image given in fractions of its size (left, top, width, height),
     * blurred with the radius.
     */
    public Drawable getSettingsDrawableWithBlur(Context context, String url, int radius,
                                                double left, double top, double width, double height) {
        final Bitmap bitmap = getSettingsBitmap(url);
        if (bitmap == null) {
            return null;
        }
        // Fractions become pixels and the part is clamped inside the image, at least 1x1: for a
        // 200x100 image with 0.25, 0.5, 0.5, 0.5 the part is x 50, y 50, 100 by 50.
        final int x = (int) Math.round(bitmap.getWidth() * left);
        final int y = (int) Math.round(bitmap.getHeight() * top);
        final int w = Math.max(1, Math.min(bitmap.getWidth() - x, (int) Math.round(bitmap.getWidth() * width)));
        final int h = Math.max(1, Math.min(bitmap.getHeight() - y, (int) Math.round(bitmap.getHeight() * height)));
        final Bitmap part = Bitmap.createBitmap(bitmap, x, y, w, h);
        // Only the cut-out part is blurred, not the whole image.
        return new BitmapDrawable(context.getResources(), BlurBuilderV2.blur(part, radius));
    }

    /**
     * The part (x, y, width, height) of the settings image once it is scaled to that width, or a
     * plain colour when there is no image.
     */
    public static Drawable getDefaultDrawableRecized(String url, int color, int x, int y, int width, int height) {
        final Bitmap bitmap = instance().getSettingsBitmap(url);
        if (bitmap == null) {
            return new ColorDrawable(color);
        }
        // Height scaled by the same factor as the width: a 400x200 image drawn 200 wide is 100
        // high.
        final int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true);
        // The cut is kept inside the scaled image: with y 30 and height 100 on a 100 high image,
        // rows 30 to 99 are kept, 70 rows; with x 50 and width 200 the part is 150 wide.
        final int top = Math.min(y, scaled.getHeight() - 1);
        final Bitmap part = Bitmap.createBitmap(scaled, Math.min(x, width - 1), top,
                width - Math.min(x, width - 1), Math.min(height, scaled.getHeight() - top));
        return new BitmapDrawable(GBApplication.getAppResources(), part);
    }

    /**
     * The settings image, or a plain colour when there is none.
     */
    public static Drawable getDefaultDrawable(String url, int color) {
        final Drawable drawable = instance().getSettingsDrawable(url);
        return drawable != null ? drawable : new ColorDrawable(color);
    }

    /**
     * A settings icon (gbsettings icons, "/icons/&lt;key&gt;.png" on the app's server), tinted
     * with the icon's colour when it has one; null when the icon cannot be had.
     */
    public Bitmap getSettingsIcon(GBIcon icon) {
        // An icon without a key gives no request at all.
        if (icon == null || !Utils.isStringValid(icon.getIconKey())) {
            return null;
        }
        final Bitmap bitmap = getSettingsBitmap("/icons/" + icon.getIconKey() + ".png");
        // A colour of 0 means no tint, so the icon is returned as downloaded.
        if (bitmap == null || icon.getColor() == 0) {
            return bitmap;
        }
        final Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the icon's alpha and paints every visible pixel in the icon's colour.
        paint.setColorFilter(new PorterDuffColorFilter(icon.getColor(), PorterDuff.Mode.SRC_IN));
        // Drawn onto a new bitmap, so the one read from disk is left unchanged.
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * The font of a settings url, loaded once; the default font when it cannot be had.
     */
    public Typeface getTypeface(String fontUrl) {
        // Blank urls give the default font without being stored.
        if (!Utils.isStringValid(fontUrl)) {
            return Typeface.DEFAULT;
        }
        final Typeface known = mTypefaces.get(fontUrl);
        if (known != null) {
            return known;
        }
        Typeface typeface = Typeface.DEFAULT;
        // May download the font on the calling thread when the start did not get it.
        final File file = getSettingsResourceFile(fontUrl);
        if (file != null) {
            try {
                typeface = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                GBLog.w(TAG, "Not a font: " + fontUrl);
            }
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // Failures are stored too, as the default font, so the file is not read again until
        // loadSettings clears the map.
        mTypefaces.put(fontUrl, typeface);
        return typeface;
    }

    // ############################################################################################
    // App resources
    // ############################################################################################

    public static Drawable getVectorDrawableFromResource(int resId) {
        return AppCompatResources.getDrawable(GBApplication.getAppContext(), resId);
    }

    public Bitmap getBitmapFromResources(int resId) {
        final Resources resources = GBApplication.getAppResources();
        // decodeResource gives null for resources that are not bitmap files.
        final Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (vector, shape): drawn at its size
        return UiUtils.drawableToBitmap(getVectorDrawableFromResource(resId));
    }

    /**
     * The text of a raw resource (html templates).
     */
    public String getStringFromResources(int rawResId) {
        // The stream is closed in every case; any read error or a missing resource gives "".
        try (InputStream is = GBApplication.getAppResources().openRawResource(rawResId)) {
            return new String(readAll(is), StandardCharsets.UTF_8);
        } catch (IOException | Resources.NotFoundException e) {
            GBLog.e(TAG, "Cannot read raw resource " + rawResId, e);
            return "";
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int read;
        // Reads in 8 KB chunks until the end of the stream.
        while ((read = is.read(buffer)) != -1) {
            bos.write(buffer, 0, read);
        }
        return bos.toByteArray();
    }

    // ############################################################################################
    // Items of the content sources
    // ############################################################################################

    /**
     * The item type of a section's items, as the start of their ids ("article" for "article42").
     */
    public static String getTypeStringOfItemFromCache(String sectionId) {
        // Sections without a type, or of a type not listed below, give "".
        final SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        if (type == null) {
            return "";
        }
        switch (type) {
            case ARTICLE:
                return GBItem.GBItemType.ARTICLE.name().toLowerCase();
            case VIDEO:
                return GBItem.GBItemType.VIDEO.name().toLowerCase();
            case PHOTO:
                return GBItem.GBItemType.PHOTO.name().toLowerCase();
            case SOUND:
                return GBItem.GBItemType.SOUND.name().toLowerCase();
            case EVENT:
                return GBItem.GBItemType.EVENT.name().toLowerCase();
            case TWITTER:
                return GBItem.GBItemType.TWITTER.name().toLowerCase();
            case MAP:
            // Both map section types hold items of the same MAPS type.
            case MAPS_DISTANT:
                return GBItem.GBItemType.MAPS.name().toLowerCase();
            case LIVE:
                return GBItem.GBItemType.LIVE.name().toLowerCase();
            case USERLIST:
                return GBItem.GBItemType.USER.name().toLowerCase();
            default:
                return "";
        }
    }

    private static GBContentSource getContentSource(String sectionId, int subsectionIndex) {
        // A subsection index of -1 means the section's own content source.
        return subsectionIndex == -1 ? Settings.getGbsettingsSectionsContentsourceObject(sectionId)
                : Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, subsectionIndex);
    }

    private static String getFirstPageUrl(String sectionId, int subsectionIndex, String sortingName) {
        final GBContentSource contentSource = getContentSource(sectionId, subsectionIndex);
        // Without a valid source there is no url, and the callers report that no items were
        // retrieved.
        if (!contentSource.isValid()) {
            return null;
        }
        String url = contentSource.getRequestString();
        // The first page is always asked with a blank sorting when called from getItems, since
        // sortingName is null there.
        url = url.replace("[SORT]", Utils.isStringValid(sortingName) ? sortingName : "");
        if (subsectionIndex != -1) {
            final String ids = Settings.getGbsettingsSectionsSubsectionsIds(sectionId, subsectionIndex);
            // A subsection's ids fill the [GROUP] token; a section's own source leaves it blank.
            url = url.replace("[GROUP]", ids != null ? ids : "");
        } else {
            url = url.replace("[GROUP]", "");
        }
        return url;
    }

    /**
     * The device's last known position (any provider), null without location permission or fix.
     */
    @SuppressWarnings("MissingPermission")
    private static Location getLastKnownLocation() {
        final android.location.LocationManager manager = (android.location.LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Null when there is no location service, or when neither coarse nor fine location is
        // granted.
        if (manager == null || !com.obvizo.v2.core.common.utils.PermissionsUtils.isPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && !com.obvizo.v2.core.common.utils.PermissionsUtils.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            // Keeps the newest fix among the enabled providers, by time.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * The first page of a section (or subsection, index -1 for the section itself).
     *
     * @param useCache true to fall back on the page kept on disk when the network fails
     */
    public void getItems(ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
        // Built without sorting; getItems removes any [SORT] token that is left.
        String url = getFirstPageUrl(sectionId, subsectionIndex, null);
        if (url == null) {
            GBLog.w(TAG, "No valid content source for section " + sectionId);
            notifyItemsNotRetrieved(listener);
            return;
        }
        // A source "useGeoloc" lists the items around the device (with their distances)
        final Location location = getContentSource(sectionId, subsectionIndex).useGeoloc() ? getLastKnownLocation() : null;
        if (location != null) {
            // The coordinates become part of the request url, and with it of the page key on disk.
            url = url + (url.contains("?") ? "&" : "?") + "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        }
        // The first page's items are kept for the detail screens, and the page itself is kept on
        // disk.
        getItems(listener, url, sectionId, subsectionIndex, null, useCache, false, true, false, true);
    }

    /**
     * A page of items.
     *
     * @param url             the page (a first page url, or a container's nextPage)
     * @param sortingName     the sorting asked, for the [SORT] token
     * @param useCache        fall back on the page kept on disk when the network fails
     * @param isLoadMore      the page follows the pages already shown
     * @param saveInCache     keep the items on disk for the detail screens
     * @param fromCacheOnly   no request: only the page kept on disk
     * @param savePageInCache keep the page itself on disk (first pages)
     */
    public void getItems(final ItemsListener listener, final String url, final String sectionId, final int subsectionIndex,
                         final String sortingName, final boolean useCache, final boolean isLoadMore, final boolean saveInCache,
                         final boolean fromCacheOnly, final boolean savePageInCache) {
        // Blank urls, such as a missing next page, end at once with itemsNotRetrieved.
        if (!Utils.isStringValid(url)) {
            notifyItemsNotRetrieved(listener);
            return;
        }
        // The token is replaced before the request, so each sorting has its own page key on disk.
        final String requestUrl = url.replace("[SORT]", Utils.isStringValid(sortingName) ? sortingName : "");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ItemsContainer container = null;
                if (!fromCacheOnly) {
                    final HttpResult result = GBNetworkManager.instance().get(requestUrl, null);
                    if (result.is2XX()) {
                        // A 2XX body that cannot be read as a page gives null and falls back to
                        // the disk copy below when allowed.
                        container = parseItemsPage(result.getBody(), requestUrl, saveInCache);
                        if (container != null && savePageInCache) {
                            // The raw body is saved only when it could be read, so the disk never
                            // keeps a page that cannot be read.
                            mItemsCache.saveText(result.getBody(), getPageKey(requestUrl));
                        }
                    } else {
                        GBLog.w(TAG, "Items not retrieved from " + requestUrl + " (" + result.getHTTPCode() + ")");
                    }
                }
                // Falls back on the disk copy after a failed request when useCache is set, and it
                // is the only source when fromCacheOnly is set.
                if (container == null && (useCache || fromCacheOnly)) {
                    final String cachedPage = mItemsCache.getText(getPageKey(requestUrl));
                    if (Utils.isStringValid(cachedPage)) {
                        container = parseItemsPage(cachedPage, requestUrl, saveInCache);
                        if (container != null) {
                            // Marks the page as read from disk, so the screens can tell it is not
                            // fresh.
                            container.isFromCache = true;
                        }
                    }
                }
                if (container == null) {
                    // Reached with no page from the network or from disk; the listener hears of it
                    // on the main thread.
                    notifyItemsNotRetrieved(listener);
                    return;
                }
                // The flag is set here, so a page read from disk also says whether it follows the
                // pages already shown.
                container.isLoadMore = isLoadMore;
                final ItemsContainer retrieved = container;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.itemsRetrieved(retrieved);
                    }
                });
            }
        });
    }

    /**
     * The first page of a section, around a location ("lat" and "lng" sent with the request).
     */
    public void getItemsByGeolocWithLocation(ItemsListener listener, String sectionId, int subsectionIndex, Location location) {
        String url = getFirstPageUrl(sectionId, subsectionIndex, null);
        if (url == null) {
            notifyItemsNotRetrieved(listener);
            return;
        }
        if (location != null) {
            // The same coordinate form as getItems, with ? or & chosen by what the url already
            // holds.
            url = url + (url.contains("?") ? "&" : "?") + "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        }
        // No fallback on disk and no page saved: a page around a given position is always asked
        // fresh, though its items are kept for the details.
        getItems(listener, url, sectionId, subsectionIndex, null, false, false, true, false, false);
    }

    /**
     * The comments of an item: a list of comment items, paged like the content sources.
     */
    public void getComments(ItemsListener listener, String commentsUrl, boolean useCache) {
        // Comment items are not kept for the detail screens, and the page is kept on disk only
        // when useCache is set.
        getItems(listener, commentsUrl, null, -1, null, useCache, false, false, false, useCache);
    }

    private void notifyItemsNotRetrieved(final ItemsListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.itemsNotRetrieved();
            }
        });
    }

    private static String getPageKey(String url) {
        // The key joins the hex hash and the length of the url, so two urls share a file only when
        // both their hash and their length are equal.
        return "pages/" + Integer.toHexString(url.hashCode()) + "_" + url.length() + ".json";
    }

    /**
     * A page answer: {"items": [...], "total": N} (or {"nextPage": url}, or a bare array). The
     * next page is the same url with "page" + 1 while page x limit is below the total.
     */
    private ItemsContainer parseItemsPage(String body, String url, boolean saveInCache) {
        try {
            // A body starting with "[" is a bare list of items with no paging fields.
            final String trimmed = body.trim();
            JSONArray itemsJson;
            JSONObject page = null;
            if (trimmed.startsWith("[")) {
                itemsJson = new JSONArray(trimmed);
            } else {
                page = new JSONObject(trimmed);
                itemsJson = page.optJSONArray("items");
                if (itemsJson == null) {
                    // An object without "items" gives an empty page rather than a failure.
                    itemsJson = new JSONArray();
                }
            }
            final ItemsContainer container = new ItemsContainer();
            for (int i = 0; i < itemsJson.length(); i++) {
                final JSONObject itemJson = itemsJson.optJSONObject(i);
                // Entries the factory turns into null are skipped, so the page may hold fewer
                // items than the JSON.
                final GBItem item = GBItemFactory.createItem(itemJson);
                if (item != null) {
                    container.items.add(item);
                    if (saveInCache) {
                        saveItemIntoCache(item);
                    }
                }
            }
            if (page != null) {
                // a Twitter feed gives its account with the tweets
                if (page.optJSONObject("infos") != null) {
                    container.infos = new GBTwitterPageInfos(page.optJSONObject("infos"));
                }
                // An explicit nextPage url wins over any total.
                if (Utils.isStringValid(page.optString("nextPage", null))) {
                    container.nextPage = page.optString("nextPage");
                } else if (page.has("total")) {
                    final int total = page.optInt("total", 0);
                    // Missing page or limit parameters give page 1 and the number of items on this
                    // page.
                    final int currentPage = getIntParam(url, GBContentSource.PAGE_PARAM, 1);
                    final int limit = getIntParam(url, GBContentSource.LIMIT_PARAM, itemsJson.length());
                    // Page 2 with limit 20 and total 50: 40 < 50, so the next url asks page 3; on
                    // page 3, 60 is not below 50 and there is no next page. A limit of 0 never
                    // gives a next page.
                    if (limit > 0 && currentPage * limit < total) {
                        container.nextPage = setParam(url, GBContentSource.PAGE_PARAM, String.valueOf(currentPage + 1));
                    }
                }
            }
            return container;
        } catch (JSONException e) {
            GBLog.e(TAG, "Items page is not valid JSON: " + url, e);
            return null;
        }
    }

    private static int getIntParam(String url, String name, int defaultValue) {
        // Takes the first number given for this parameter after ? or &; a non-numeric value is not
        // matched and the default is used.
        final Matcher matcher = Pattern.compile("[?&]" + name + "=(\\d+)").matcher(url);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : defaultValue;
    }

    private static String setParam(String url, String name, String value) {
        // Replaces the value up to the next & or #: with PAGE_PARAM as p, "x?p=2&l=20" becomes
        // "x?p=3&l=20".
        final Matcher matcher = Pattern.compile("([?&]" + name + "=)[^&#]*").matcher(url);
        if (matcher.find()) {
            return url.substring(0, matcher.start()) + matcher.group(1) + value + url.substring(matcher.end());
        }
        // Without the parameter it is added, after ? or & depending on whether the url already has
        // a query.
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    // ############################################################################################
    // One item (links)
    // ############################################################################################

    /**
     * An item of a section by its id (without type prefix), from the app's server
     * (/apiv3/getItem/&lt;sectionId&gt;/&lt;itemId&gt;).
     */
    public void getItemById(OneItemListener listener, String sectionId, String itemId, GBLinkContextBundle linkBundle) {
        // The item's id is sent without its type prefix; the item read back carries its full id.
        getOneItem(listener, getAppBaseUrl() + "/apiv3/getItem/" + sectionId + "/" + itemId, linkBundle);
    }

    public void getItemByUrl(OneItemListener listener, String url, GBLinkContextBundle linkBundle) {
        // The url is used exactly as given, without getItemsAbsoluteUrl.
        getOneItem(listener, url, linkBundle);
    }

    /**
     * A member of the users directory (/apiv3/getUser/&lt;userId&gt;).
     */
    public void getUser(String userId, OneItemListener listener, GBLinkContextBundle linkBundle) {
        getOneItem(listener, getAppBaseUrl() + "/apiv3/getUser/" + userId, linkBundle);
    }

    private void getOneItem(final OneItemListener listener, final String url, final GBLinkContextBundle linkBundle) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = GBNetworkManager.instance().get(url, null);
                // A failed request or an answer that cannot be read both end in itemNotRetrieved.
                final GBItem retrieved = result.is2XX() ? parseOneItem(result.getBody(), url) : null;
                if (retrieved != null) {
                    // Kept before the listener runs, so a detail screen opened from the callback
                    // finds the item by id.
                    saveItemIntoCache(retrieved);
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (retrieved != null) {
                            // The link bundle comes back as given, so the caller knows which link
                            // the item answers.
                            listener.itemRetrieved(linkBundle, retrieved);
                        } else {
                            listener.itemNotRetrieved(linkBundle);
                        }
                    }
                });
            }
        });
    }

    /**
     * One item answer: the item JSON object, or {"item": {...}}, or the first of {"items": [...]}.
     */
    private static GBItem parseOneItem(String body, String url) {
        try {
            JSONObject json = new JSONObject(body);
            // An "item" object wins; then the first of a non-empty "items" list; otherwise the
            // whole body is the item, which is also the case when "items" is empty.
            if (json.optJSONObject("item") != null) {
                json = json.getJSONObject("item");
            } else if (json.optJSONArray("items") != null && json.getJSONArray("items").length() > 0) {
                json = json.getJSONArray("items").getJSONObject(0);
            }
            return GBItemFactory.createItem(json);
        } catch (JSONException e) {
            GBLog.e(TAG, "Item is not valid JSON: " + url, e);
            return null;
        }
    }

    // ############################################################################################
    // Items cache (detail screens)
    // ############################################################################################

    private static String getItemKey(String id) {
        // File name of one item on disk, such as "item_article42.json".
        return "item_" + id + ".json";
    }

    private void saveItemIntoCache(GBItem item) {
        // Items without an id are neither kept in memory nor on disk.
        if (item == null || item.getId() == null) {
            return;
        }
        // A later item with the same id replaces the earlier one, in memory and on disk.
        mItemsById.put(item.getId(), item);
        if (item.getItemJsonString() != null) {
            // Items without their JSON are kept in memory only, and are gone after a restart.
            mItemsCache.saveText(item.getItemJsonString(), getItemKey(item.getId()));
        }
    }

    public void saveItemsIntoCache(List<? extends GBItem> items) {
        if (items == null) {
            return;
        }
        for (GBItem item : items) {
            saveItemIntoCache(item);
        }
    }

    /**
     * An item by its id (type prefix and id, "article42"), from memory or disk; null if unknown.
     */
    public GBItem getItemByIdInCache(String id) {
        if (id == null) {
            return null;
        }
        // Memory first; an item read from disk is put in memory for the next calls.
        final GBItem known = mItemsById.get(id);
        if (known != null) {
            return known;
        }
        final String json = mItemsCache.getText(getItemKey(id));
        // An id never saved gives null without touching JSON.
        if (!Utils.isStringValid(json)) {
            return null;
        }
        try {
            // The item is rebuilt through the same factory as the network answers, from the JSON
            // saved by saveItemIntoCache.
            final GBItem item = GBItemFactory.createItem(new JSONObject(json));
            if (item != null) {
                mItemsById.put(id, item);
            }
            return item;
        } catch (JSONException e) {
            GBLog.e(TAG, "Cached item is not valid JSON: " + id, e);
            return null;
        }
    }

    public GBItem getItemFromCacheForDetails(String id) {
        return getItemByIdInCache(id);
    }

    /**
     * The items of the ids, in their order; ids not in the cache are left out.
     */
    public List<GBItem> getItemsFromCacheForDetails(List<String> ids) {
        final List<GBItem> items = new ArrayList<>();
        if (ids == null) {
            return items;
        }
        for (String id : ids) {
            // Missing ids are skipped, so the list can be shorter than ids, and positions do not
            // match one to one.
            final GBItem item = getItemByIdInCache(id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public void clearItemsCache() {
        mItemsById.clear();
        // Clears the items folder with the pages and the push history in it; favourites and
        // settings stay.
        mItemsCache.clear();
        mItemImagesCache.clear();
        mHtmlCache.clear();
    }

    public void clearPluginCache() {
        PluginFilesManager.getInstance().clearCache();
    }

    // ############################################################################################
    // Favourites
    // ############################################################################################

    private synchronized LinkedHashMap<String, FavoriteEntry> getFavoriteEntries() {
        // Read from disk on the first use only; a file that cannot be read leaves the favourites
        // that were read before the error.
        if (mFavorites == null) {
            mFavorites = new LinkedHashMap<>();
            final String json = mFavoritesCache.getText(FAVORITES_FILE);
            if (Utils.isStringValid(json)) {
                try {
                    final JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject entry = array.getJSONObject(i);
                        final GBItem item = GBItemFactory.createItem(entry.optJSONObject("item"));
                        if (item != null) {
                            // Keyed by item id, so one item is a favourite at most once; entries
                            // without a sectionId get null.
                            mFavorites.put(item.getId(), new FavoriteEntry(item, entry.optString("sectionId", null)));
                        }
                    }
                } catch (JSONException e) {
                    GBLog.e(TAG, "Favourites are not valid JSON", e);
                }
            }
        }
        return mFavorites;
    }

    private synchronized void saveFavorites() {
        final JSONArray array = new JSONArray();
        // The whole list is rewritten each time, in its order.
        for (FavoriteEntry entry : getFavoriteEntries().values()) {
            try {
                final JSONObject json = new JSONObject();
                json.put("sectionId", entry.sectionId);
                // An item without its JSON throws here; it is left out of the file but stays a
                // favourite in memory until a restart.
                json.put("item", new JSONObject(entry.item.getItemJsonString()));
                array.put(json);
            } catch (JSONException | NullPointerException e) {
                GBLog.e(TAG, "Favourite not saved: " + entry.item.getId(), e);
            }
        }
        mFavoritesCache.saveText(array.toString(), FAVORITES_FILE);
    }

    /**
     * The favourite items with their section id, in the order they were added.
     */
    public synchronized Map<GBItem, String> getFavorites() {
        // A new map, so changes made to it do not touch the favourites; the section id may be
        // null.
        final Map<GBItem, String> favorites = new LinkedHashMap<>();
        for (FavoriteEntry entry : getFavoriteEntries().values()) {
            favorites.put(entry.item, entry.sectionId);
        }
        return favorites;
    }

    public synchronized boolean isFavorite(GBItem item) {
        return item != null && item.getId() != null && getFavoriteEntries().containsKey(item.getId());
    }

    public synchronized void addFavorite(GBItem item, String sectionId) {
        if (item == null || item.getId() == null) {
            return;
        }
        // Adding an item that is already a favourite replaces its entry but keeps its first
        // position in the order.
        getFavoriteEntries().put(item.getId(), new FavoriteEntry(item, sectionId));
        saveFavorites();
    }

    public synchronized void deleteFavorite(GBItem item) {
        if (item == null || item.getId() == null) {
            return;
        }
        // The file is written only when something was removed.
        if (getFavoriteEntries().remove(item.getId()) != null) {
            saveFavorites();
        }
    }

    /**
     * Brings each favourite up to date from the app's server (the item by its section and id);
     * a favourite the server does not answer for is kept as it was.
     */
    public void getFavoritesFromNetwork(final FavoritesDownloadListener listener) {
        final List<FavoriteEntry> entries;
        synchronized (this) {
            // A copy taken under the lock, so the slow requests below run without holding it.
            entries = new ArrayList<>(getFavoriteEntries().values());
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (FavoriteEntry entry : entries) {
                    // Favourites without a section or without an unprefixed id cannot be asked for
                    // and are kept as they are.
                    if (!Utils.isStringValid(entry.sectionId) || entry.item.getUnformattedId() == null) {
                        continue;
                    }
                    final HttpResult result = GBNetworkManager.instance().get(
                            getAppBaseUrl() + "/apiv3/getItem/" + entry.sectionId + "/" + entry.item.getUnformattedId(), null);
                    final GBItem item = result.is2XX() ? parseOneItem(result.getBody(), result.getRequestUrl()) : null;
                    // The answer replaces the favourite only when it is the same item, by full id.
                    if (item != null && entry.item.getId() != null && entry.item.getId().equals(item.getId())) {
                        synchronized (DataManager.this) {
                            // Checked again under the lock: a favourite deleted while the request
                            // ran is not brought back, and one still there keeps its place.
                            if (getFavoriteEntries().containsKey(item.getId())) {
                                getFavoriteEntries().put(item.getId(), new FavoriteEntry(item, entry.sectionId));
                            }
                        }
                    }
                }
                // Saved whether or not anything changed, then the listener is told on the main
                // thread.
                saveFavorites();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFinished();
                    }
                });
            }
        });
    }

    public synchronized GBItem getFavoriteItemByIdInCache(String id) {
        // Looks only in the favourites, not in the item cache.
        final FavoriteEntry entry = getFavoriteEntries().get(id);
        return entry != null ? entry.item : null;
    }

    public synchronized List<GBItem> getFavoritesFromCacheForDetails(List<String> ids) {
        final List<GBItem> items = new ArrayList<>();
        if (ids == null) {
            return items;
        }
        for (String id : ids) {
            final GBItem item = getFavoriteItemByIdInCache(id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    // ############################################################################################
    // HTML pages
    // ############################################################################################

    /**
     * The html of a page url (custom sections, scratch screens); the copy on disk when the network
     * fails, null when there is none.
     */
    public String getHTML(String url) {
        final String absoluteUrl = getItemsAbsoluteUrl(url);
        if (!Utils.isStringValid(absoluteUrl)) {
            return null;
        }
        final String key = getPageKey(absoluteUrl);
        // Runs the request on the calling thread and writes the answer over the copy on disk.
        final HttpResult result = GBNetworkManager.instance().get(absoluteUrl, null);
        if (result.is2XX()) {
            final String html = result.getBody();
            mHtmlCache.saveText(html, key);
            return html;
        }
        GBLog.w(TAG, "Html not retrieved from " + absoluteUrl + " (" + result.getHTTPCode() + ")");
        // The copy from the last successful download, under the same key as the absolute url.
        return mHtmlCache.getText(key);
    }

    /**
     * The base url the scratch root screen loads its html with.
     */
    public String getRootScratchBaseUrl() {
        return getAppBaseUrl();
    }

    // ############################################################################################
    // Item images
    // ############################################################################################

    private static String getImageKey(String url) {
        // Built from the absolute url, so a relative and an absolute form of the same image share
        // one file.
        return "img_" + Integer.toHexString(url.hashCode()) + "_" + url.length();
    }

    /**
     * The file of an item image, downloaded if not on disk; null if it cannot be had.
     * Runs on the calling thread.
     */
    private File getItemImageFile(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        final String absoluteUrl = getItemsAbsoluteUrl(url);
        final String key = getImageKey(absoluteUrl);
        // An image on disk is never asked again, whatever the server now holds.
        final File file = mItemImagesCache.getFile(key, false);
        if (file.exists()) {
            return file;
        }
        // Runs on the calling thread; the public methods below call it from the pool.
        final HttpResult result = GBNetworkManager.instance().get(absoluteUrl, null);
        if (!result.is2XX()) {
            GBLog.w(TAG, "Image not retrieved from " + absoluteUrl + " (" + result.getHTTPCode() + ")");
            return null;
        }
        mItemImagesCache.saveData(result.getData(), key);
        return mItemImagesCache.getFile(key, false);
    }

    /**
     * Downloads an item image to a file; the listener gets its path (nothing when it fails).
     */
    public void getItemPhoto(final String imageId, final String url, final ImageListener listener, int width, int height) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = getItemImageFile(url);
                if (file == null) {
                    // On failure the listener is not called at all.
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageRetrieved(imageId, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap) {
        loadItemImage(url, imageView, defaultBitmap, false, true, false, null);
    }

    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap,
                              boolean noResize, boolean withFade, boolean withBlur) {
        loadItemImage(url, imageView, defaultBitmap, noResize, withFade, withBlur, null);
    }

    /**
     * Shows an item image in the view: the default bitmap at once, then the image when it has been
     * read or downloaded, unless the view was given another url meanwhile.
     *
     * @param noResize the image at its size, else subsampled to the view's size
     * @param withFade the image fades in
     * @param withBlur the image is blurred
     */
    public void loadItemImage(final String url, final ImageView imageView, final Bitmap defaultBitmap,
                              final boolean noResize, final boolean withFade, final boolean withBlur,
                              final OnLoadItemImageListener listener) {
        if (imageView == null) {
            return;
        }
        // Tagging the view first means that a load started earlier for this view finds another url
        // when it ends and leaves the view alone.
        imageView.setTag(R.id.GBImageRequestTag, url);
        if (defaultBitmap != null) {
            // The default bitmap is shown at once, blurred too when the image will be.
            imageView.setImageBitmap(withBlur ? BlurBuilderV2.blur(defaultBitmap, BLUR_RADIUS) : defaultBitmap);
        }
        // An invalid url leaves the default bitmap in place and reports the failure at once.
        if (!Utils.isStringValid(url)) {
            if (listener != null) {
                listener.onImageLoadedFailed();
            }
            return;
        }
        // The size is read on the calling thread; before layout it is 0, which asks for the image
        // at its own size like noResize.
        final int width = noResize ? 0 : imageView.getWidth();
        final int height = noResize ? 0 : imageView.getHeight();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decodeItemImage(url, width, height);
                // The blur runs on the worker thread, before the result goes to the main thread.
                if (bitmap != null && withBlur) {
                    bitmap = BlurBuilderV2.blur(bitmap, BLUR_RADIUS);
                }
                final Bitmap loaded = bitmap;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A view given another url, or reused for another item, since this load
                        // started is left as it is, and the listener is not called.
                        if (!url.equals(imageView.getTag(R.id.GBImageRequestTag))) {
                            return;
                        }
                        if (loaded == null) {
                            if (listener != null) {
                                listener.onImageLoadedFailed();
                            }
                            return;
                        }
                        imageView.setImageBitmap(loaded);
                        if (withFade) {
                            final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                            fadeIn.setDuration(FADE_DURATION);
                            imageView.startAnimation(fadeIn);
                        }
                        if (listener != null) {
                            listener.onImageLoadedSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads or downloads an image and gives it as a bitmap.
     */
    public void loadItemImageBitmap(final String url, final OnLoadItemImageBitmapListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Always decoded at its full size, with no view to fit.
                final Bitmap bitmap = decodeItemImage(url, 0, 0);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onImageLoaded(url, bitmap);
                        } else {
                            listener.onImageLoadFailed(url);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decodeItemImage(String url, int width, int height) {
        final File file = getItemImageFile(url);
        if (file == null) {
            return null;
        }
        // The key is built the same way as in getItemImageFile, so the bitmap is read from the
        // file just found or saved.
        return mItemImagesCache.getBitmap(getImageKey(getItemsAbsoluteUrl(url)), width, height);
    }

    // ############################################################################################
    // Pushes: the device's push history and its push subscriptions (push API, device token)

    private static final String PUSH_API_URL = "https://api.obvizo.net/pushapi/";

    private static Map<String, String> getPushParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("webzine_id", Settings.getWebzineid());
        // The device token comes from the stats preferences of the sandbox; without one an empty
        // token is sent.
        params.put("token", GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, 0).getString("deviceToken", ""));
        return params;
    }

    /**
     * A page of the push history: GET getPushs/?webzine_id=&token=&page=&limit= ->
     * {"pushs": [GBPush JSON], "nextPage": n or -1}.
     *
     * @param cacheFirst      the page kept on disk is shown first (when there is one), then the server's
     * @param useCache        fall back on the page kept on disk when the network fails
     * @param savePageInCache keep the page on disk
     */
    public void getPushs(final PushsListener listener, final String sectionId, final int page, final boolean isLoadMore,
                         final boolean cacheFirst, final boolean useCache, final boolean savePageInCache) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // One disk copy per section and page, such as "pushs/<sectionId>_2".
                final String cacheKey = "pushs/" + sectionId + "_" + page;
                final String cached = mItemsCache.getText(cacheKey);
                if (cacheFirst && cached != null) {
                    // With cacheFirst the listener can be called twice: first with the disk copy,
                    // then with the server's answer or its fallback.
                    deliverPushs(listener, parsePushs(cached, isLoadMore, true));
                }
                Map<String, String> params = getPushParams();
                params.put("page", String.valueOf(page));
                params.put("limit", "20");
                // Asks 20 pushes per page, with the push API's auth headers.
                HttpResult result = GBNetworkManager.instance().get(PUSH_API_URL + "getPushs/", params,
                        com.obvizo.v2.core.geopush.PushAPIUtils.getAuthHeaders(), -1);
                PushsContainer container = result.is2XX() ? parsePushs(result.getBody(), isLoadMore, false) : null;
                if (container != null && savePageInCache) {
                    // Saved only when the answer could be read.
                    mItemsCache.saveText(result.getBody(), cacheKey);
                }
                // After a failed request the disk copy is delivered again, marked as from cache;
                // without it, pushsNotRetrieved follows even if cacheFirst already delivered that
                // copy.
                if (container == null && useCache && cached != null) {
                    container = parsePushs(cached, isLoadMore, true);
                }
                deliverPushs(listener, container);
            }
        });
    }

    private static PushsContainer parsePushs(String body, boolean isLoadMore, boolean fromCache) {
        try {
            JSONObject json = new JSONObject(body);
            PushsContainer container = new PushsContainer();
            JSONArray pushs = json.optJSONArray("pushs");
            for (int i = 0; pushs != null && i < pushs.length(); i++) {
                // One entry that is not an object makes the whole page unreadable.
                container.pushs.add(new com.obvizo.v2.core.data.models.GBPush(pushs.getJSONObject(i)));
            }
            // A missing nextPage is taken as -1, no further page.
            container.nextPage = json.optInt("nextPage", -1);
            container.isLoadMore = isLoadMore;
            container.isFromCache = fromCache;
            return container;
        } catch (JSONException e) {
            GBLog.e(TAG, "Push history not readable", e);
            return null;
        }
    }

    private void deliverPushs(final PushsListener listener, final PushsContainer container) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    listener.pushsRetrieved(container);
                } else {
                    listener.pushsNotRetrieved();
                }
            }
        });
    }

    /**
     * The device's push subscriptions: GET getAutoPushSettings/?webzine_id=&token= ->
     * {"settings": [GBPushSetting JSON]}, given to the callback by section id.
     */
    public void loadProfilePushSettings(final PushSettingsCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().get(PUSH_API_URL + "getAutoPushSettings/", getPushParams(),
                        com.obvizo.v2.core.geopush.PushAPIUtils.getAuthHeaders(), -1);
                Map<String, List<com.obvizo.v2.core.data.models.GBPushSetting>> settings = null;
                if (result.is2XX()) {
                    try {
                        settings = new LinkedHashMap<>();
                        JSONArray array = new JSONObject(result.getBody()).optJSONArray("settings");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            com.obvizo.v2.core.data.models.GBPushSetting setting = new com.obvizo.v2.core.data.models.GBPushSetting(array.getJSONObject(i));
                            // Settings are grouped by section id, in the order each section first
                            // shows up.
                            if (!settings.containsKey(setting.getSectionId())) {
                                settings.put(setting.getSectionId(), new ArrayList<com.obvizo.v2.core.data.models.GBPushSetting>());
                            }
                            settings.get(setting.getSectionId()).add(setting);
                        }
                    } catch (JSONException e) {
                        GBLog.e(TAG, "Push settings not readable", e);
                        // An unreadable entry drops the whole answer, and the callback gets the
                        // error title instead.
                        settings = null;
                    }
                }
                final Map<String, List<com.obvizo.v2.core.data.models.GBPushSetting>> loaded = settings;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            callback.onSettingsLoaded(loaded);
                        } else {
                            callback.onError(com.obvizo.v2.core.data.languages.Languages.getErrorTitle());
                        }
                    }
                });
            }
        });
    }
}
