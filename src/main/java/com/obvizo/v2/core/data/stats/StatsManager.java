/*
 * Works as a pipeline with two inputs that must both arrive before anything is sent: a location
 * outcome from getLocation or its callbacks, and a push-token outcome from initPush or
 * setDeviceToken. Each input sets a static flag, and checkIfTokenAndLocationAreReadyForPing starts
 * doStatsPing once both are true, clearing them first. The ping task fills device fields,
 * reverse-geocodes, signs and posts the parameters, then parses the first line of the reply. On
 * success initAfterSendingRequest nulls the sent fields, rebases the counters and saves them, so
 * each report covers only what happened since the last accepted one. startTracking and
 * stopTracking bracket each foreground span and move the counters between memory and storage.
 */
package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.TimeoutableLocationListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.FirebaseMessagingManager;
import com.obvizo.v2.core.data.commerce.models.GBOrder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemForStats;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager;
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface;
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects usage counters, device details and location, and posts them as one "obvizo.ping"
 * request. It also forwards page views and events to the external stats module when that module is
 * activated. Almost all state is static and shared by the singleton, and counters survive restarts
 * through SharedPreferences and the disk cache.
 */
public class StatsManager implements TimeoutableLocationListener.GeolocationListener {

    // CLASS
    private static String TAG = "StatsManager";

    // PINGTYPES
    private final static int PING_TYPE_NORMAL = 0;
    /**
     * Chosen by initPingTypeForStats when no "pingType" preference exists, meaning a first launch
     * or cleared preferences; it stays stored until a reply carries pingType "ok".
     */
    private final static int PING_TYPE_NEW_INSTALL = 1;
    /**
     * Chosen when the stored type is normal and isAppUpgrade finds the installed versionCode
     * higher than the stored "AppVersionCode".
     */
    private final static int PING_TYPE_APP_JUST_UPDATED = 2;

    /**
     * Handed to TimeoutableLocationListener as its timeout in milliseconds; the listener reports
     * expiry through onLocationFailed, which takes the same path as any other location failure.
     */
    private final static long LOCATION_TIMEOUT_TIME = 10000L;
    /**
     * Key used both to save mItems into statsCache and to read it back in extractGBItemsFromCache.
     */
    private final static String CACHE_KEY_STATS_ITEM = "cachedStatsItems";

    // Placeholder values meaning that Firebase is not configured
    private final static String FAKE_GOOGLE_APP_ID = "000000000";
    private final static String FAKE_SENDER_ID = "00000000";
    private final static String FAKE_GOOGLE_API_KEY = "none";
    private final static String FAKE_PROJECT_ID = "00000000";

    // INTERNAL MANAGER VALUES
    private boolean isTracking;
    /**
     * Assigned only in getInstance; setDeviceInfos and setUdidAndDeviceToken check it for null,
     * but the getPrevious* readers and the instance methods use it directly, so getInstance must
     * have run first.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Lazily created singleton; getInstance also does the one-time UDID and session-count setup
     * when it creates it.
     */
    private static StatsManager singleStatsManager;
    /**
     * Start of the current foreground span, or null while stopped; stopTracking adds now minus
     * this to mSessionTime.
     */
    private static GregorianCalendar mSessionStartGregorianCalendar;

    // REPORT VALUES
    private static String mUdid;
    /**
     * Empty in sandbox mode or after unregistration, and set to null by initAfterSendingRequest
     * until setUdidAndDeviceToken reloads it from the "deviceToken" preference.
     */
    private static String mDeviceToken;
    /**
     * The fields from here to mTimezone are filled by setDeviceInfos and reverseGeocode just
     * before a ping and set back to null by initAfterSendingRequest.
     */
    private static String mBinaryVersion;
    private static String mJsonVersion;
    private static String mOsVersion;
    private static String mDeviceName;
    private static String mLanguage;
    private static String mCountry;
    private static String mCity;
    /**
     * A pair of exactly 0 for both lat and lng means no location; reverseGeocode and
     * getHttpParamsObviZoPing skip location work in that case.
     */
    private static double mLat;
    private static double mLng;
    /**
     * Offset string from SimpleDateFormat pattern "Z", for example "+0200", taken for the current
     * date.
     */
    private static String mTimezone;
    /**
     * Foreground time in milliseconds summed over spans, persisted as "sessionTime" and divided by
     * the session count in createEventsObject.
     */
    private static long mSessionTime;
    /**
     * These counters are loaded from preferences in startTracking, raised by the tracking methods
     * and written back by saveSessionValues.
     */
    private static int mNbComments;
    private static int mNbSharings;
    private static int mNbPageViews;
    /**
     * Set to the stored count plus one in getInstance, raised after a background stay longer than
     * ten seconds, and set to 1 after a successful ping.
     */
    private static int mNbSessions = 0;
    /**
     * Wall-clock time of the last stopTracking, or 0 before the first stop; startTracking uses it
     * to decide whether a new session began.
     */
    private static long mTimeInBackground = 0;
    /**
     * 0 normal, 1 new install, 2 just updated; reloaded from preferences by setDeviceInfos before
     * each ping.
     */
    private static int mPingType;
    /**
     * Per-item stats keyed by item id plus section id; the lookup helpers remove a match so
     * callers re-append it, and the list is persisted in statsCache.
     */
    private static List<GBItemForStats> mItems = new ArrayList<>();
    /**
     * Last screen name forwarded by trackPageView, used to drop a repeated root "Section" view;
     * empty after a null screen name.
     */
    private static String mTrackRootPageViewed = "";

    /**
     * Both flags must be true before checkIfTokenAndLocationAreReadyForPing starts a ping; they
     * are reset after the ping starts, on failure, and in initAfterSendingRequest.
     */
    private static boolean mGotLocation;
    private static boolean mGotToken;
    /**
     * Disk cache holding the serialized mItems list between runs.
     */
    private DiskCache statsCache;

    // SOCIAL STUFF
    private static GBSocialUser mFBSocialUser;
    private static GBSocialUser mTWSocialUser;
    private static boolean mGotFBSocialUser;

    /**
     * Kept from the last getLocation call, which also uses it to register the location listener.
     */
    private static LocationManager mLocationManager;

    //**********************************************************************//
    //  Instantiation and preferences extraction
    //**********************************************************************//

    private StatsManager() {

        // The cache directory name carries the sandbox prefix, like the preferences file, so each
        // prefix keeps separate stats.
        statsCache = new DiskCache(GBApplication.getSandboxDirPrefix()+"stats");
    }

    /**
     * synchronized, so the first-call setup runs once even with concurrent callers; that setup
     * opens preferences, creates the UDID if missing, marks AppWasKilled and advances the stored
     * session count.
     */
    public static synchronized StatsManager getInstance() {

        if (singleStatsManager == null) {

            // The preferences file name carries the sandbox prefix, so each prefix keeps its own
            // UDID, counters and ping type.
            mSharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            if (mSharedPreferences.getString("UDID", null) == null) {
                // Despite its name, this variable holds the SDK level; it is only one input to the
                // UDID hash.
                long time = Build.VERSION.SDK_INT;
                UUID random = UUID.randomUUID();
                long timestamp = System.currentTimeMillis();
                String androidId = android.provider.Settings.Secure.getString(GBApplication.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // The UDID is a SHA-1 of the Android ID, SDK level, a random UUID and the current
                // time; the random part makes it differ per install, and it is stored once and
                // reused afterwards.
                String uuid = CryptoHelper.toSHA1(androidId + time + random + timestamp);
                GBLog.important(TAG, "generated uuid = " + uuid);
                editor.putString("UDID", uuid);
            }
            // Set true on every process start; setAppHasStarted clears it, so a true value read
            // elsewhere means start-up did not reach that call.
            editor.putBoolean("AppWasKilled", true);
            // commit writes synchronously, so the UDID is stored before getDeviceUdid can read it.
            editor.commit();
            int previousNbSessions = getPreviousNBSessions();

            mGotLocation = false;
            mGotToken = false;
            mGotFBSocialUser = false;

            // Example: 4 stored sessions give 5 here, and saveSessionValues later writes 5 back.
            mNbSessions = previousNbSessions + 1;
            singleStatsManager = new StatsManager();
        }
        return singleStatsManager;
    }

    //**********************************************************************//
    //  Social user setter
    //**********************************************************************//

    public static void setSocialUserWithServiceName(String serviceName, GBSocialUser mUser) {

        // serviceName must be non-null because contentEquals is called on it; names other than the
        // two service types are ignored.
        if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_FACEBOOK)) {
            mFBSocialUser = mUser;
        } else if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_TWITTER)) {
            mTWSocialUser = mUser;
        }
    }

    //**********************************************************************//
    //  Device value extraction
    //**********************************************************************//
    private static void initPingTypeAfterPingRequest() {
        // Stores normal without recording the version code; reached when a ping reply contains
        // pingType "ok".
        getInstance().setPingType(PING_TYPE_NORMAL, false);
    }

    /**
     * These getters read the last saved values from preferences, not the in-memory counters, so a
     * report shows what saveSessionValues last wrote.
     */
    private static int getPreviousNBSessions() {
        return mSharedPreferences.getInt("nbSessions", 0);
    }

    private static int getPreviousNBComments() {
        return mSharedPreferences.getInt("nbComments", 0);
    }

    private static int getPreviousNBSharing() {
        return mSharedPreferences.getInt("nbSharings", 0);
    }

    private static int getPreviousPageViews() {
        return mSharedPreferences.getInt("nbPageViews", 0);
    }

    private static long getPreviousSessionTime() {
        return mSharedPreferences.getLong("sessionTime", 0);
    }

    /**
     * Geocoder lookups block, so this runs inside the ping task's background work; country and
     * city stay empty when there is no location, no address or an IOException.
     */
    private static void reverseGeocode() {

        mCountry = "";
        mCity = "";

        if ((mLng != 0) || (mLat != 0)) {
            Geocoder gcd = new Geocoder(GBApplication.getAppContext(), Locale.US);
            List<Address> addresses;
            try {
                // Asks for at most one address; the locale is fixed to US while the country code
                // is read.
                addresses = gcd.getFromLocation(mLat, mLng, 1);
                if (addresses.size() != 0) {
                    mCountry = addresses.get(0).getCountryCode();
                    // getLocality may return null; the ping then sends an empty city because null
                    // values are sent as empty.
                    mCity = addresses.get(0).getLocality();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private static void setDeviceInfos() {

        // Returns before touching any field when getInstance has not opened preferences yet.
        if (mSharedPreferences == null) return;

        //init udidAndDevice token here
        setUdidAndDeviceToken();

        try {
            mBinaryVersion = String.valueOf(GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback version string used when the package lookup throws.
            mBinaryVersion = "10";
        }

        // The settings timestamp from DataManager is reported as json_version.
        mJsonVersion = String.valueOf(DataManager.instance().getSettingsTimestamp());
        mOsVersion = Build.VERSION.RELEASE;
        mDeviceName = Build.MODEL;
        mLanguage = Locale.getDefault().getLanguage();
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        mTimezone = new SimpleDateFormat("Z", Locale.US).format(cal.getTime());
        // Reread from storage so a type saved by setPingType on another path is the one sent.
        mPingType = mSharedPreferences.getInt("pingType", 0);
    }

    //**********************************************************************//
    //  DOING STATS PING
    //**********************************************************************//
    public static void doStatsPing() {

        // Sandbox builds never send the ping, and no listener runs, so the readiness flags stay
        // cleared.
        if (GBApplication.isSandboxApp()) return;

        // AsyncTask runs doInBackground on a worker thread and the listener callbacks on the main
        // thread.
        new StatsManagerPingAsyncTask(new PingListener() {

            @Override
            public void onPingSuccessful() {

                GBLog.important(TAG, "pingSuccessful");
                // Success rebases the counters and saves them, so the same counts are not reported
                // twice.
                getInstance().initAfterSendingRequest();
            }

            @Override
            public void onPingFailed() {
                GBLog.important(TAG, "ping Failed");
                // Failure clears only the readiness flags; counters and items are kept for the
                // next attempt, which again needs both a location and a token signal.
                mGotLocation = false;
                mGotToken = false;
            }

        }).execute();
    }

    /**
     * Receives the outcome of one ping on the main thread; doStatsPing passes the only
     * implementation shown.
     */
    public interface PingListener {

        void onPingSuccessful();
        void onPingFailed();
    }

    //**********************************************************************//
    // Events Stats Ping asynchronous task
    //**********************************************************************//
    public static class StatsManagerPingAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * May be null, in which case onPostExecute drops the result.
         */
        private PingListener listener;

        public StatsManagerPingAsyncTask(PingListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... unused) {

            GBLog.important(TAG, "stats process begins");
            // Device fields are filled before reverse geocoding, and both must finish before
            // getHttpParamsObviZoPing reads the static fields.
            setDeviceInfos();
            reverseGeocode();

            try {
                // Building the map also logs the encoded body with the signature masked.
                Map<String, String> params = getHttpParamsObviZoPing();

                HttpResult result = GBNetworkManager.instance().post("https://api.stats-service.example/statsapi/stats/v2/",params);
                // Any non-2XX status counts as failure without reading the body.
                if (!result.is2XX()) {
                    GBLog.w(TAG,"Impossible to submit POST request");
                    return false;
                }

                // Simple response
                BufferedReader br = new BufferedReader(new InputStreamReader(result.getDownloadStream()));
                // Only the first line of the body is read, so the reply is expected to be JSON on
                // a single line.
                String inputLine = br.readLine();
                br.close();

                GBLog.important(TAG, "String received : " + inputLine);
                // The parsed status decides success; it can also reset the stored ping type as a
                // side effect.
                return getResponseStatusBoolean(inputLine);

            } catch (Exception e) {

                // Any exception from building, posting or reading falls through to the false
                // result.
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            GBLog.i(TAG, "PING onPostExecute result: " + result);
            // Routes the boolean to the matching callback; a null result from doInBackground is
            // not produced by the code shown.
            if (listener != null) {
                if (result) listener.onPingSuccessful();
                else listener.onPingFailed();
            }
        }
    }

    //**********************************************************************//
    // Ping Url Params
    //**********************************************************************//
    public static Map<String, String> getTokenUpdateParams() {
        // Uses getDeviceUdid, which reads preferences directly, rather than mUdid, because mUdid
        // is null after each successful ping.
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("webzine_id"    , CommonConstants.APP_ID);
        paramsMap.put("udid"          , getDeviceUdid());
        paramsMap.put("token"         , mDeviceToken);

        if(GBAppUser.instance().isValidClassicUser()) {
            paramsMap.put("user_id"     , GBAppUser.instance().getUserId());
        }
        else{
            // Sends the literal text "null" when there is no valid classic user.
            paramsMap.put("user_id"     , "null");
        }

        return paramsMap;
    }

    /**
     * Builds the unencoded form fields for obvizo.ping from the static report fields; call it
     * after setDeviceInfos and reverseGeocode or most values will be null.
     */
    public static Map<String, String> getHttpParamsObviZoPing() {

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("api_key", getWmApiKey());
        // Signature is the lowercase MD5 of secret, key and method name concatenated in that
        // order.
        paramsMap.put("api_sig", getApiSigWithMethodName("obvizo.ping"));
        paramsMap.put("format", "json");
        paramsMap.put("method", "obvizo.ping");
        paramsMap.put("webzine_id", CommonConstants.APP_ID);
        paramsMap.put("udid", mUdid);
        paramsMap.put("token", mDeviceToken);
        paramsMap.put("platform", "android");
        paramsMap.put("binary_version", mBinaryVersion);
        paramsMap.put("json_version", mJsonVersion);

        // Reported as "1" or "0" from the installer package check.
        if(isFromStore()) paramsMap.put("fromStore", "1");
        else paramsMap.put("fromStore", "0");

        paramsMap.put("os_version", mOsVersion);
        paramsMap.put("device_name", mDeviceName);
        paramsMap.put("language", mLanguage);
        paramsMap.put("country", mCountry);
        paramsMap.put("city", mCity);

        // Coordinates are sent only when at least one is non-zero, matching the no-location
        // marker.
        if((mLng != 0) || (mLat!=0)) {
            paramsMap.put("lat", String.valueOf(mLat));
            paramsMap.put("lng", String.valueOf(mLng));
        }

        paramsMap.put("timezone", mTimezone);
        paramsMap.put("ping_type", String.valueOf(mPingType));
        // Sent as "0" for every device.
        paramsMap.put("tablet", "0");

        // Unlike getTokenUpdateParams, user_id is omitted here rather than sent as "null" when no
        // valid user exists.
        if (GBAppUser.instance().isValidClassicUser()||GBAppUser.instance().isValidClassicUserV3()) {
            paramsMap.put("user_id", GBAppUser.instance().getUserId());
        }

        // The events field carries a JSON string built from the stored counters and the item list.
        String events = createEventsObject();
        paramsMap.put("events", events);

        // This loop only builds a log line; it never changes paramsMap, and any failure is logged
        // and ignored. HashMap iteration order makes the key order in the log arbitrary.
        try {
            if(!paramsMap.isEmpty()) {

                StringBuilder bodyBuilder = new StringBuilder();
                Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String valueEncoded = "";

                    // Null values appear as empty in the logged body.
                    if(entry.getValue()==null) valueEncoded = URLEncoder.encode("", "UTF-8");
                    else valueEncoded = URLEncoder.encode((entry.getValue()), "UTF-8");

                    // The request signature is not written to the log
                    if ("api_sig".equals(entry.getKey())) valueEncoded = "***";

                    bodyBuilder.append(entry.getKey());
                    bodyBuilder.append('=');
                    bodyBuilder.append(valueEncoded);
                    // Separator goes between entries only, so there is no trailing '&'.
                    if (iter.hasNext()) {
                        bodyBuilder.append('&');
                    }
                }

                GBLog.bigStringImportant(TAG, bodyBuilder);
            }
        }
        catch (Exception e) {
            GBLog.e(TAG, "problem on loggin ping params");
        }

        return paramsMap;
    }

    /**
     * Each counter is wrapped as an array of one object with a string "value", and page_view is
     * added only when items exist; counters come from preferences, so unsaved increments are not
     * included.
     */
    private static String createEventsObject() {

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode eventsNode = mapper.createObjectNode();
        ArrayNode eventValue;

        long sessionTimeAverage;
        int nbSessions = getPreviousNBSessions();

        // Treats zero stored sessions as one so the average below never divides by zero.
        if (nbSessions == 0) {
            nbSessions = 1;
        }

        // Milliseconds per session, truncated to seconds; example: 90000 ms over 3 sessions gives
        // 30000 ms, then 30.
        sessionTimeAverage = (getPreviousSessionTime() / nbSessions) / 1000;

        // Nb session
        eventValue = getSimpleInformationValueFormatted(String.valueOf(nbSessions));
        // The event keys are the names the stats endpoint receives; changing them changes the
        // report.
        eventsNode.set("nb_launchs", eventValue);

        // page views
        eventValue = getSimpleInformationValueFormatted(String.valueOf(getPreviousPageViews()));
        eventsNode.set("page_views", eventValue);

        // EVENT TIME
        eventValue = getSimpleInformationValueFormatted(String.valueOf(sessionTimeAverage));
        eventsNode.set("session_time", eventValue);

        // comments
        eventValue = getSimpleInformationValueFormatted(String.valueOf(getPreviousNBComments()));
        eventsNode.set("nb_comments", eventValue);

        // sharings
        eventValue = getSimpleInformationValueFormatted(String.valueOf(getPreviousNBSharing()));
        eventsNode.set("sharings", eventValue);

        // objects if they exists
        if (!mItems.isEmpty()) {

            // Each item becomes one object in the page_view array, in list order.
            ArrayNode arrayNode = JsonNodeFactory.instance.arrayNode();
            GBItemForStats mStatsItemForList;

            for (int i = 0; i < mItems.size(); i++) {

                mStatsItemForList = mItems.get(i);
                JsonNode itemNode = createPageViewItem(mStatsItemForList);

                arrayNode.add(itemNode);
            }

            eventsNode.set("page_view", arrayNode);
        }

        return eventsNode.toString();
    }

    /**
     * Copies the per-item fields and counters into one JSON object with the fixed keys the report
     * uses.
     */
    private static JsonNode createPageViewItem(GBItemForStats statsItem) {

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode jsonNode = mapper.createObjectNode();
        jsonNode.put("item_id", statsItem.getGBItemId());
        jsonNode.put("section_id", statsItem.getItemSectionId());
        jsonNode.put("titre", statsItem.getGBItemTitle());
        jsonNode.put("url", statsItem.getGBItemUrl());
        jsonNode.put("thumb_url", statsItem.getGBItemThumbUrl());
        jsonNode.put("date", statsItem.getGBItemDate());
        jsonNode.put("nb_vues", statsItem.getItemNbViews());
        jsonNode.put("nb_sharings", statsItem.getItemNbSharings());
        jsonNode.put("nb_favoris", statsItem.getItemNbFavorites());
        jsonNode.put("nb_comments", statsItem.getItemNbComments());

        return jsonNode;
    }

    /**
     * Example: "5" becomes [{"value":"5"}].
     */
    private static ArrayNode getSimpleInformationValueFormatted(String value) {

        JsonNodeFactory factory = JsonNodeFactory.instance;
        ObjectNode jsonNode = factory.objectNode();

        jsonNode.put("value", value);

        ArrayNode valueArray = factory.arrayNode();
        valueArray.add(jsonNode);

        return valueArray;
    }

    /**
     * Reports true when the installer package name contains "com.android.vending", the Google Play
     * Store installer; a null installer, as with sideloaded installs, gives false.
     */
    private static boolean isFromStore() {

        Context context = GBApplication.getAppContext();
        final String appPackageName = context.getPackageName();

        String packageManage = context.getPackageManager().getInstallerPackageName(appPackageName);

        if (packageManage != null && packageManage.contains("com.android.vending")) {
            GBLog.important("FROMSTORE", "true");
            return true;
        }
        else {
            GBLog.important("FROMSTORE", "false");
            return false;
        }
    }

    //**********************************************************************//
    //  HTTP PARAMS
    //**********************************************************************//
    private static String getApiSigWithMethodName(String methodName) {
        // Must match the server's signing rule; the method name passed in must equal the "method"
        // parameter sent.
        return CryptoHelper.md5(getWmApiSecret() + getWmApiKey() + methodName).toLowerCase();
    }

    private static String getWmApiKey() {
        return GBApplication.getApiKey();
    }

    private static String getWmApiSecret() {
        return GBApplication.getApiSecretKey();
    }

    //**********************************************************************//
    //  RESPONSE PROCESS
    //**********************************************************************//
    private static boolean getResponseStatusBoolean(String responseString) {

        // Null gives false; a reply without "stat" or with stat "fail" gives false; any other stat
        // gives true. A body that fails JSON parsing or reading also gives true, so only a
        // readable reply can reject a ping.
        if (responseString != null) {

            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = mapper.getFactory();

            JsonNode response;

            try {
                // Parses the whole line into a tree; JSON syntax errors land in the
                // JsonParseException branch.
                response = mapper.readTree(factory.createJsonParser(responseString));

                if (!response.has("stat")) return false;

                if (response.get("stat").textValue().contentEquals("fail")) return false;

                else {
                    // Example: {"stat":"ok","pingType":"ok"} returns true and stores the normal
                    // ping type.
                    if (response.has("pingType")) {
                        if (response.get("pingType").textValue().contentEquals("ok")) {
                            initPingTypeAfterPingRequest();
                        }
                    }
                    return true;
                }

            } catch (JsonParseException e) {
                e.printStackTrace();
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        }

        // Reached only for a null line, meaning an empty body.
        return false;
    }

    //**********************************************************************//
    //  UDID
    //**********************************************************************//
    private static void setUdidAndDeviceToken() {

        // Token defaults to empty and UDID to null when missing.
        if (mSharedPreferences != null) {

            mDeviceToken = mSharedPreferences.getString("deviceToken", "");
            mUdid = mSharedPreferences.getString("UDID", null);
        }
    }

    /**
     * Opens the preferences file itself, so it answers even when mUdid has been cleared; it
     * returns null if no UDID has ever been generated.
     */
    public static String getDeviceUdid() {
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString("UDID", null);
    }

    /**
     * Returns null when the external stats module is not activated, so callers must check.
     */
    public ICommerceStatsInterface getCommerceStatsManager() {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface statsModuleInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            return statsModuleInterface.getCommerceStatsManager();
        } else {
            return null;
        }
    }

//**********************************************************************//
//  UPDATE ANALYTICS VALUES
//**********************************************************************//

    public void setGotLocation(boolean gotLocation) {
        // Besides the log, this only sets the static flag; readiness checks happen in the callers.
        GBLog.important(TAG, "gotLocation" + gotLocation);
        mGotLocation = gotLocation;
    }

    public void setGotPushToken(boolean gotToken) {
        GBLog.important(TAG, " got device token for push " + gotToken);
        mGotToken = gotToken;
    }

    public void setGotFbSocialUser(boolean gotFBSocialUser) {
        mGotFBSocialUser = gotFBSocialUser;
    }

    /**
     * Called after a successful ping: nulls the sent device fields, zeroes comments and sharings,
     * subtracts the reported page views, restarts session time and the item list, then saves and
     * stamps the request time.
     */
    public void initAfterSendingRequest() {

        // init data sended
        mUdid = null;
        mDeviceToken = null;
        mBinaryVersion = null;
        mJsonVersion = null;
        mOsVersion = null;
        mDeviceName = null;
        mLanguage = null;
        mCountry = null;
        mCity = null;
        mLat = 0;
        mLng = 0;
        mTimezone = null;

        // init session analytics values
        mNbComments = 0;
        mNbSharings = 0;
        // Keeps only views made after the last save; example: 45 in memory with 40 stored and sent
        // leaves 5.
        mNbPageViews -= getPreviousPageViews();

        // Clamps to zero when the stored value exceeds the in-memory one.
        if (mNbPageViews < 0) {
            mNbPageViews = 0;
        }

        // When the app is stopped there is no span, so a fresh calendar makes the elapsed time
        // below about zero.
        if (mSessionStartGregorianCalendar == null) {
            mSessionStartGregorianCalendar = new GregorianCalendar();
        }

        // Replaces the total with the time elapsed since the current span began.
        mSessionTime = System.currentTimeMillis() - mSessionStartGregorianCalendar.getTimeInMillis();
        // Counts the running session as the first of the next report.
        mNbSessions = 1;
        mItems.clear();

        mGotLocation = false;
        mGotToken = false;

        // Persists the rebased counters and the empty item list so they are not resent.
        saveSessionValues();

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Starts the 24-hour window checked by checkIfWeCanSendPingAfterBackgroundReturnAndDoIt.
        editor.putLong("lastPingRequestDate", System.currentTimeMillis());
        editor.commit();

        GBLog.d(TAG, "init after request OK");
    }

    //**********************************************************************//
    // STATS TRACKING
    //**********************************************************************//

    public void startTracking() {
        // Marks tracking, counts a new session after a long background stay, reloads stored
        // counters, may start a location request, then opens a new foreground span.
        isTracking = true;

        long time = System.currentTimeMillis() - mTimeInBackground;
        // Example: 15000 ms in background exceeds 10000, so a session is added; 5000 ms does not.
        if((mTimeInBackground != 0) && (time > 10 * 1000)) { //check if the app has returned from the background and the time of inactivity was more then 10 seconds
            mNbSessions++;
        }

        // Overwrites the in-memory counters with the last saved ones, so stopTracking must have
        // saved them first.
        getDefaultValuesFromLastSession();
        // May start getLocation, which later can lead to a ping.
        checkIfWeCanSendPingAfterBackgroundReturnAndDoIt();
        // The span starts after the reload so the session time loaded from storage is not reset by
        // it.
        mSessionStartGregorianCalendar = new GregorianCalendar();
        mSessionStartGregorianCalendar.setTimeInMillis(System.currentTimeMillis());

        GBLog.d(TAG, "is now tracking");
    }

    public void stopTracking() {
        // Adds the span to mSessionTime, saves everything and records when the background stay
        // began.
        isTracking = false;

        // A missing span start, as after a second stop, adds nothing.
        if (mSessionStartGregorianCalendar != null) {
            mSessionTime += System.currentTimeMillis() - mSessionStartGregorianCalendar.getTimeInMillis();
        }

        // Cleared so a later stop without a start adds no time.
        mSessionStartGregorianCalendar = null;
        saveSessionValues();

        mTimeInBackground = System.currentTimeMillis();

        GBLog.d(TAG, "sessionTime " + String.valueOf(mSessionTime));
        GBLog.d(TAG, "not tracking anymore");
    }

    /**
     * Raises the shared-content counter and forwards the item to the external module;
     * trackItemShared is the caller shown.
     */
    private void trackSharing(SharedStatsItem params) {

        mNbSharings += 1;

        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackSharingExternalStats(params);
        }

        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
    }

    public void trackComments(String articleTitle) {

        // Reported to the external module with category "item" and action "Commented".
        String category = "item";
        String action = "Commented";

        mNbComments += 1;
        trackEvent(category, action, articleTitle);
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
    }

    //**********************************************************************//
    // Init trackers
    //**********************************************************************//
    private void initTrackers() {
        // Initialises external providers only when the module is activated; called first in
        // initStats.
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.initExternalProviders();
        }
    }

    /**
     * Hands the activity to the external module for its own start hook; a no-op when the module is
     * off.
     */
    public void startTrackingExternStats(Activity activity) {
      if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
        IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
        externalStatsInterface.startTrackingExternalStats(activity);
      }
    }

    /**
     * Forwards with a null category.
     */
    public void trackPageView(String screenName) {
        trackPageView(screenName, null);
    }

    //**********************************************************************//
    // Track a screen based on the section ID
    //**********************************************************************//
    public void trackPageViewForSectionId(String sectionId) {
        // Converts the section id to its configured title before tracking, with a null category.
        String sectionName = com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(sectionId);
        trackPageView(sectionName, null);
    }

    public void trackPageView(String screenName, String category) {
        // Counted before the duplicate check, so a skipped repeat of the root section still
        // increases the page-view total.
        mNbPageViews += 1;

        // Check for duplicated screen names
        if (screenName != null && screenName.equals("Section")) {
            // A "Section" name is replaced by the title of the root's first section.
            String firstSectionId = BrowsingSettings.getRootFirstSectionSectionId();
            screenName = com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(firstSectionId);

            // Example: two "Section" views in a row forward the first and skip the second, because
            // the title matches the last forwarded name.
            if (mTrackRootPageViewed.equals(screenName)) {
                return;
            }
        }

        // A null name resets the remembered name, so the next root view is forwarded again.
        if (screenName != null) {
            mTrackRootPageViewed = screenName;
        } else {
            mTrackRootPageViewed = "";
        }

        // Only the external module receives page views; the internal report uses the counter only.
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackPageView(screenName, category);
        }
    }

    /**
     * Passes the name and map unchanged to the external module when activated.
     */
    public void trackEventCustomParams(String eventName, HashMap<String, String> customParams) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackEventWithCustomParams(eventName, customParams);
        }
    }

    /**
     * Used internally for comments and item detail views as well as by outside callers.
     */
    public void trackEvent(String category, String action, String name) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackEventExternalStats(category, action, name);
        }
    }

    /**
     * Counterpart of startTrackingExternStats for the same activity.
     */
    public void stopTrackingExternStats(Activity activity) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.stopTrackingExternalStats(activity);
        }
    }

    /**
     * Forwards an accepted fix to the external module; called from onLocationChanged.
     */
    private void trackLocation(Location location) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackLocation(location);
        }
    }

    /**
     * Sends the event's label with an empty parameter map.
     */
    public void trackWalkthroughEvent(WalkthroughEvent event) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            IExternalStatsModuleInterface externalStatsModuleInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsModuleInterface.trackEventWithCustomParams(event.eventLabel, new HashMap<>());
        }
    }

    /**
     * The step number is sent as a string under "step_number".
     */
    public void trackWalkthroughStepEvent(int stepNumber) {
        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()) {
            HashMap<String, String> customParams = new HashMap<>();
            customParams.put("step_number", String.valueOf(stepNumber));
            IExternalStatsModuleInterface externalStatsInterface = ExternalStatsModuleManager.INSTANCE.getBridgeImplementation();
            externalStatsInterface.trackEventWithCustomParams("walkthrough_step", customParams);
        }
    }

    //**********************************************************************//
    // Internal Stats Preferences Handling
    //**********************************************************************//
    private void getDefaultValuesFromLastSession() {

        // Marks tracking in storage, then loads counters and items saved by the last
        // saveSessionValues.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isTracking", true);
        editor.commit();

        mNbComments = mSharedPreferences.getInt("nbComments", 0);
        mNbSharings = mSharedPreferences.getInt("nbSharings", 0);
        mNbPageViews = mSharedPreferences.getInt("nbPageViews", 0);
        mSessionTime = mSharedPreferences.getLong("sessionTime", 0);
        // Replaces the list object, so references to the previous list no longer reflect new
        // items.
        mItems = extractGBItemsFromCache();

        GBLog.d(TAG, "preferences extracted");
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
        GBLog.d(TAG, "nbPageViews: " + String.valueOf(mNbPageViews));
        GBLog.d(TAG, "sessionTime: " + String.valueOf(mSessionTime));
    }

    /**
     * Writes the counters, the session count and an isTracking false marker, then saves the item
     * list to disk.
     */
    private void saveSessionValues() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isTracking", false);

        editor.putInt("nbComments", mNbComments);
        editor.putInt("nbPageViews", mNbPageViews);
        editor.putInt("nbSharings", mNbSharings);
        editor.putLong("sessionTime", mSessionTime);
        editor.putInt("nbSessions", mNbSessions);

        editor.commit();
        // Items go to the disk cache rather than preferences, because the list is stored as a
        // serialized object.
        writeStatsGBitemsToCache();

        GBLog.d(TAG, "preferences saved");
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
        GBLog.d(TAG, "nbPageViews: " + String.valueOf(mNbPageViews));
        GBLog.d(TAG, "nbSessions: " + String.valueOf(mNbSessions));
    }

    //**********************************************************************//
    //  Checking time interval from last after return from background
    //**********************************************************************//
    private void checkIfWeCanSendPingAfterBackgroundReturnAndDoIt() {

        // First launch only records the current time and requests no location, so the first report
        // needs a later call that passes the 24-hour check or a direct getLocation call.
        if (!mSharedPreferences.contains("lastPingRequestDate")) {

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong("lastPingRequestDate", System.currentTimeMillis());
            editor.commit();
            return;

        } else {

            // The stored time comes from this first-launch branch or from initAfterSendingRequest.
            long lastRequestTime = mSharedPreferences.getLong("lastPingRequestDate", 0);
            long nowTime = System.currentTimeMillis();

            GBLog.d(TAG, "time for between now and last request" + String.valueOf(nowTime - lastRequestTime));

            // Example: a last ping 25 hours ago gives 90,000,000 ms, above 86,400,000, so a
            // location request starts.
            if ((nowTime - lastRequestTime) > 1000 * 60 * 60 * 24)  {
                getLocation();
            }

            return;
        }
    }

    //**********************************************************************//
    //  Handling of extracted cachedStatsFile from Cache
    //**********************************************************************//
    @SuppressWarnings("unchecked")
    private List<GBItemForStats> extractGBItemsFromCache() {

        // The unchecked cast assumes the cache holds what writeStatsGBitemsToCache saved under the
        // same key.
        List<GBItemForStats> itemsList = (List<GBItemForStats>) statsCache.getObject(CACHE_KEY_STATS_ITEM);

        // Missing cache data yields a new empty list instead of null.
        if (itemsList==null) return new ArrayList<>();
            else               return itemsList;
    }

    private void writeStatsGBitemsToCache() {

        // A null list is stored as an empty one so later reads get a list.
        if (mItems != null) statsCache.saveObject(mItems, CACHE_KEY_STATS_ITEM);
        else                statsCache.saveObject(new ArrayList<GBItemForStats>(), CACHE_KEY_STATS_ITEM);
    }

    //**********************************************************************//
    //  Location handling
    //**********************************************************************//
    public void getLocation() {
        // Every failure path ends in locationFailed, which still counts as a location outcome, so
        // the ping can go out without coordinates.
        if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
            // Check permissions
            boolean foregroundPermissionGranted = GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted();
            // Without foreground permission no updates are requested.
            if (!foregroundPermissionGranted) {
                locationFailed();
                return;
            }
            // Kept in the static field and used for the listener registrations below.
            mLocationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);

            try {
                // The listener times out after LOCATION_TIMEOUT_TIME and reports back to this
                // manager through the GeolocationListener callbacks.
                TimeoutableLocationListener listener = new TimeoutableLocationListener(mLocationManager, LOCATION_TIMEOUT_TIME, this);
                boolean isGPSProviderEnabled = false;
                boolean isNetworkProviderEnabled = false;

                // Updates no more often than every 1000 ms or every 100 m; both providers share
                // the same listener.
                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100.0f, listener);
                    GBLog.i(TAG, "GPS Provider OK");
                    isGPSProviderEnabled = true;
                }

                if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // The network provider is registered as well, so either source can deliver a
                    // fix.
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100.0f, listener);
                    GBLog.i(TAG, "Network Provider OK");
                    isNetworkProviderEnabled = true;
                }

                // --Checking providers availability--
                boolean isProviderEnabled = isGPSProviderEnabled || isNetworkProviderEnabled;

                // --Abandon if no provider available--
                if (!isProviderEnabled) {
                    GBLog.important(TAG, "not located: no provider available");
                    // No enabled provider means no callback will ever arrive, so failure is
                    // reported at once.
                    locationFailed();
                }

            } catch (Exception e) {
                // Any exception here, such as a SecurityException, is treated as no location.
                GBLog.i(TAG, "not located");
                locationFailed();
            }
        } else {
            locationFailed();
        }
    }

    /**
     * Reflects the last startTracking or stopTracking call on this instance.
     */
    public boolean getIfStatManagerIsTracking() {
        return isTracking;
    }

    /**
     * Called on timeout and handled like every other failure.
     */
    @Override
    public void onLocationFailed(String providerName) {

        GBLog.important(TAG, "not located : time out");
        locationFailed();
    }

    /**
     * Accepts fixes with accuracy under 5000 m and not 0, since 0 means no accuracy is known;
     * example: 6000 m is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

        GBLog.important(TAG, "Location changed");

        // Accepted coordinates stay in the static fields until initAfterSendingRequest or
        // locationFailed zeroes them.
        if ((location.getAccuracy() < 5000) && (location.getAccuracy() != 0)) {

            mLat = location.getLatitude();
            mLng = location.getLongitude();
            GBLog.important(TAG, "Accuracy of position ok");
            trackLocation(location);
            setGotLocation(true);
            checkIfTokenAndLocationAreReadyForPing();
        }
    }

    private void locationFailed() {
        GBLog.important(TAG, "location failed");
        // Zeroes the coordinates so the ping omits them and reverseGeocode skips lookup.
        mLat = 0;
        mLng = 0;
        // Marks the location step done despite the failure, so a missing location never blocks the
        // ping.
        setGotLocation(true);
        checkIfTokenAndLocationAreReadyForPing();
    }

    //**********************************************************************//
    //  Set ping type to send with ping Request
    //**********************************************************************//
    private void setPingType(int pingType, boolean setAppVersion) {

        // Updates memory and storage; with setAppVersion true it also records the current
        // versionCode that isAppUpgrade compares against later.
        mPingType = pingType;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("pingType", pingType);

        // Only the new-install and upgrade paths store the version code.
        if (setAppVersion) {
            int versionCode = setAppVersion();
            editor.putInt("AppVersionCode", versionCode);
        }

        editor.commit();
        GBLog.important(TAG, "pingType = "+String.valueOf(pingType));
    }

    public int getPingType() {
        // Defaults to 1 when nothing is stored, while setDeviceInfos defaults to 0.
        return mSharedPreferences.getInt("pingType", 1);
    }

    private int setAppVersion() {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;

        try {
            versionCode = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        GBLog.d(TAG, "AppVersionCode = "+String.valueOf(versionCode));
        return versionCode;
    }

    //**********************************************************************//
    //  handling stats for list of item
    //**********************************************************************//
    // STATS TRACK ITEM DETAIL EVENT
    public void checkListAndAddItemForStats(GBItem article, String section_title, String section_id){

        // Matches on item id and section id; a found entry is removed from the list by the lookup.
        GBItemForStats checkedItem = getItemIfItAlreadyExistInStatItemsList(article, section_id);

        if (checkedItem == null) {
            GBItemForStats newItemStats = new GBItemForStats(article, section_id, section_title);
            // A first view creates a fresh stats entry; its starting counts come from the
            // GBItemForStats constructor.
            mItems.add(newItemStats);
        } else {
            checkedItem.addItemNbViews();
            // Re-appends the entry removed by the lookup, so recently touched items move to the
            // end.
            mItems.add(checkedItem);
        }

        // Forwards an item detail view event with the article title.
        getInstance().trackEvent("item_detail_view", "Did Appear", article.getTitle());
    }

    public void trackItemShared(SharedStatsItem sharedStatsItem) {

        // Always raises the global sharing counter, while the per-item count rises only for items
        // already in the list; no entry is created here.
        trackSharing(sharedStatsItem);
        GBItemForStats checkedItem = getItemIfItAlreadyExistInStatItemsList(sharedStatsItem.itemId, sharedStatsItem.sectionId);

        // The entry was removed by the lookup, so it must be added back or it is lost.
        if (checkedItem != null) {
            checkedItem.addItemNbSharings();
            mItems.add(checkedItem);
        }
    }

    public void trackItemCommented(String itemId, String sectionId, String itemName) {

        // Same pattern as sharing: global counter always, per-item count only for listed items.
        trackComments(itemName);
        GBItemForStats checkedItem = getItemIfItAlreadyExistInStatItemsList(itemId, sectionId);

        if (checkedItem != null) {
            checkedItem.addItemNbComments();
            mItems.add(checkedItem);
        }
    }

    public void trackItemFavorite(GBItem item, String itemSectionId, String itemSectionTitle) {

        // Unlike sharing and comments, a favorite creates an entry when none exists.
        GBItemForStats checkedItem = getItemIfItAlreadyExistInStatItemsList(item, itemSectionId);

        if (checkedItem != null) {
            checkedItem.addItemNbFavorites();
            mItems.add(checkedItem);
        } else {
            // New entry gets one favorite before being added.
            GBItemForStats statsItem = new GBItemForStats(item, itemSectionId, itemSectionTitle);
            statsItem.addItemNbFavorites();
            mItems.add(statsItem);
        }
    }

    /**
     * Linear scan that removes and returns the first entry whose item id and section id both
     * match; returns null when none match or the list is empty. Callers must re-add the returned
     * entry.
     */
    private GBItemForStats getItemIfItAlreadyExistInStatItemsList(GBItem item, String sectionId){

        GBLog.v(TAG, "checkItem");
        GBItemForStats statItem;
        boolean stillChecking = true;
        int count = 0;

        // Empty list returns at once without reading the item.
        if (mItems.size() == 0) {
            return null;
        }

        if (stillChecking) {
            while (stillChecking && (count < mItems.size()) ) {

                statItem = mItems.get(count);
                String id = statItem.getGBItemId();
                String id2 = item.getId();

                if (id.contentEquals(id2)) {

                    String sectionId2 = statItem.getItemSectionId();

                    if (sectionId2.contentEquals(sectionId)) {
                        stillChecking = false;
                        // Removal before return keeps the list free of duplicates once the caller
                        // re-appends.
                        mItems.remove(count);
                        return statItem;
                    }

                    else {
                        count++;
                    }
                }
                else {
                    count++;
                }
            }
        }

        return null;
    }

    private GBItemForStats getItemIfItAlreadyExistInStatItemsList(String itemId, String itemSectionId){

        // Same scan as the GBItem overload, for callers that have only id strings.
        GBLog.v(TAG, "checkItem");
        GBItemForStats statItem;
        boolean stillChecking = true;
        int count = 0;

        if (mItems.size() == 0) {
            return null;
        }

        if (stillChecking) {

            while (stillChecking && (count < mItems.size()) ) {

                statItem = mItems.get(count);
                String id = statItem.getGBItemId();
                String id2 = itemId;

                if (id.contentEquals(id2)) {

                    String sectionId2 = statItem.getItemSectionId();

                    if (sectionId2.contentEquals(itemSectionId)) {
                        stillChecking = false;
                        mItems.remove(count);
                        return statItem;
                    }

                    else {
                        count++;
                    }
                }

                else{
                    count++;
                }
            }
        }

        return null;
    }

    //**********************************************************************//
    //  Checking if token an locations have been set and do ping if are both ok
    //**********************************************************************//
    private void checkIfTokenAndLocationAreReadyForPing() {

        // Both outcomes are needed; whichever arrives second triggers the ping.
        if (mGotLocation && mGotToken) {
            // Flags are cleared before the ping starts, so repeated signals do not start more
            // pings until both are set again.
            mGotLocation = false;
            mGotToken = false;
            doStatsPing();
        }
    }

    //**********************************************************************//
    //  ApplicationStartedValues
    //**********************************************************************//
    public void setAppHasStarted() {

        // Clears the marker set in getInstance to record that start-up reached this point.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("AppWasKilled", false);
        editor.commit();
    }

    //**********************************************************************//
    //  Handling of App Started
    //**********************************************************************//
    public void initStats(Context context){

        // Order: external providers, then push setup, which may set the token flag, then ping type
        // selection.
        initTrackers();
        initPush(context);
        initPingTypeForStats(context);
    }

    //**********************************************************************//
    // PingType init and selection
    // 0    -> no specific action ( Any normal session )
    // 1    -> New Install ( Assign when application is started for the first time )
    // 2    -> Upgrade     ( Assign when application is re start and version code has changed )
    //**********************************************************************//
    private void initPingTypeForStats(Context context) {

        // Ping Type is not set yet
        if (!mSharedPreferences.contains("pingType")) getInstance().setPingType(PING_TYPE_NEW_INSTALL, true); // is first launch or value has been deleted

        else {

            // The fallback 1 is never used here because the key is known to exist.
            int pingStored = mSharedPreferences.getInt("pingType", 1);

            // Previous Pingtype is set on 'no specific action'
            // Check for Upgrade
            if (pingStored == PING_TYPE_NORMAL) {

                // Example: stored AppVersionCode 41 and installed 42 store type 2 and version 42;
                // types 1 and 2 are left until a reply acknowledges them.
                if (isAppUpgrade(context)) getInstance().setPingType(PING_TYPE_APP_JUST_UPDATED, true);
                else                       getInstance().setPingType(PING_TYPE_NORMAL, false);
            }

            // Previous pingType is new install
            // Ping Request has not been sent yet
        }
    }

    private boolean isAppUpgrade(Context context) {

        // Upgrade means the stored version code is lower than the installed one.
        boolean hasUpgraded = false;
        // A missing value reads as 0, so any positive installed version counts as an upgrade.
        int appVersionUsedForLastPingRequest = mSharedPreferences.getInt("AppVersionCode", 0);
        int currentVersionCode = 0;

        try {

            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed lookup leaves the current code at 0, which never counts as an upgrade.
        if (appVersionUsedForLastPingRequest < currentVersionCode) hasUpgraded = true;     // App Just Updated

        return hasUpgraded;
    }

    //**********************************************************************//
    //  Registering for push notifications.
    //**********************************************************************//
    private void initPush(final Context context) {

        // First handling for SANDBOX mode
        if (GBApplication.isSandboxApp()||mSharedPreferences.getBoolean("deviceUnregistered", false)) {
            // Sandbox apps and unregistered devices send an empty token and mark the token step
            // done so the ping is not held back.
            mDeviceToken = "";
            setGotPushToken(true);
        }

        else {

            // Check Token
            String pushDeviceToken = mSharedPreferences.getString("deviceToken", "");
            // A usable stored token is kept unless the app version changed.
            boolean tokenIsValid = Utils.isStringValid(pushDeviceToken);

            // if token is already valid for use and no update has occurred
            if((tokenIsValid)&&(!isAppUpgrade(context))){

                GBLog.d(TAG, "PUSH: no registration");
                setGotPushToken(true);
            }

            else {

                // Here we have to make sure the registered token is up-to-date (FCM token)
                setGotPushToken(false);
                // Handler() binds to the calling thread's Looper, so initStats must run on a
                // thread that has one, such as the main thread.
                Handler handler = new Handler();
                // Registration starts after one second; the token flag stays false until
                // setDeviceToken is called.
                handler.postDelayed(() -> StatsManager.getInstance().registerDeviceForPush(true), 1000);
            }
        }
    }
    public void registerDeviceForPush(boolean responseRequired) {
        try {
            // Exceptions from registration are logged and not thrown, so callers continue.
            GBLog.important(TAG, "PUSH: registering");

            FirebaseMessagingManager.INSTANCE.registerDeviceToken(responseRequired);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    public void unregisterDeviceForPush() {
        try {
            // Failures are logged, not thrown.
            GBLog.important(TAG, "PUSH: unregistering");

            FirebaseMessagingManager.INSTANCE.unregisterDeviceToken();
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    // SETTER FOR DEVICE TOKEN
    public void setDeviceToken(String token) {
        // Only memory is updated; setDeviceInfos reloads mDeviceToken from the "deviceToken"
        // preference before a ping, so that stored value is what gets sent.
        mDeviceToken = token;

        setGotPushToken(true);
        GBLog.important(TAG, "device token for push: " + mDeviceToken);

        // Setting the token may complete the pair and start the ping.
        checkIfTokenAndLocationAreReadyForPing();
   }

    public boolean isFirebaseMessagingConfigured() {
        // All four values come from string resources.
        String googleAppId = GBApplication.getAppContext().getResources().getString(R.string.google_app_id);
        String gcmSenderId = GBApplication.getAppContext().getResources().getString(R.string.gcm_sender_id);
        String googleApiKey = GBApplication.getAppContext().getResources().getString(R.string.google_api_key);
        String projectId = GBApplication.getAppContext().getResources().getString(R.string.project_id);

        // True only when all four resources are valid and none equals its placeholder.
        return Utils.isStringValid(googleAppId) &&
                Utils.isStringValid(gcmSenderId) &&
                Utils.isStringValid(googleApiKey) &&
                Utils.isStringValid(projectId) &&
                !googleAppId.contentEquals(FAKE_GOOGLE_APP_ID) &&
                !gcmSenderId.contentEquals(FAKE_SENDER_ID) &&
                !googleApiKey.contentEquals(FAKE_GOOGLE_API_KEY) &&
                !projectId.contentEquals(FAKE_PROJECT_ID);
    }

    //**********************************************************************//
    //  Mainly Getter
    //**********************************************************************//
    public long getTimeInBackground() {
        // Wall-clock time of the last stopTracking, or 0 before any stop.
        return mTimeInBackground;
    }

    public String getContextUUID(String context) {
        // MD5 of the stored UDID concatenated with the given text, so the result is stable per
        // device for each text.
        return CryptoHelper.toMD5(getDeviceUdid() + context);
    }

    //**********************************************************************//
    //  ANALYTICS OBJECTS
    //**********************************************************************//
    public static class SharedStatsItem {
        /**
         * itemId and sectionId drive the per-item lookup in trackItemShared; the whole object goes
         * to the external module.
         */
        public String method;
        public String itemName;
        public String itemId;
        public String contentType;
        public String sectionId;
    }

    public static class SearchStatsItem{
        /**
         * Defaults mean an unsuccessful search with empty terms until a caller sets them.
         */
        public boolean success = false;
        public String searchTerms = "";
        public String contentType = "";
    }

    public enum LoginOrSignupMethod {
        /**
         * valueName holds the string form used for each method.
         */
        STANDARD("standard"),
        FACEBOOK("facebook"),
        TWITTER("twitter"),
        APPLE("apple");

        public String valueName;

        LoginOrSignupMethod(String valueName) {
            this.valueName = valueName;
        }
    }

    public enum CheckoutPath {
        /**
         * path_name holds the string form of each checkout path.
         */
        ONE_CLICK("1clic"),
        REGULAR("regular");

        public String path_name;

        CheckoutPath(String value) {
            path_name = value;
        }
    }

    public enum PaymentMethod {
        /**
         * payment_name holds the string form of each method.
         */
        GOOGLE_PAY("google_pay"),
        MERCADOPAGO("mercado"),
        PAYPAL( "paypal"),
        CREDIT_CARD( "credit_card"),
        OFFLINE( "offline"),
        TEST( "test_gateway"),
        STRIPE_ELEMENTS("stripe_elements");

        public String payment_name;

        PaymentMethod(String value) {
            payment_name = value;
        }
    }

    /**
     * Copies order totals, id, tax, shipping and promo code into one object.
     */
    public static class OrderStatsInfos implements Serializable {

        private double total;
        private String id;
        private double taxAmount;
        private double shippingCost;
        private String promoCode;

        public OrderStatsInfos(GBOrder order) {

            // Values are read once at construction, so later changes to the order are not
            // reflected.
            this.total = order.total;
            this.id = order.orderNumber;
            this.taxAmount = 0.0;
            this.taxAmount = order.pricingDetails.taxAmount;
            this.shippingCost = 0.0;
            this.shippingCost = order.getShippingCost();
            this.promoCode = order.promoCode;
        }

        public double getTotal() {
            return this.total;
        }

        public String getId() {
            return this.id;
        }

        public double getTaxAmount() {
            return this.taxAmount;
        }

        public double getShippingCost() {
            return this.shippingCost;
        }

        public String getPromoCode() {
            return this.promoCode;
        }
    }

    public enum ContentType {
        /**
         * Plain constants with no string form attached.
         */
        PRODUCT, COLLECTION, COUPON
     }

    public enum WalkthroughEvent {
        /**
         * eventLabel is sent as the event name by trackWalkthroughEvent.
         */
        DISPLAYED("walkthrough_displayed"),
        SKIPPED("walkthrough_skipped"),
        COMPLETED("walkthrough_completed");

        public final String eventLabel;

        WalkthroughEvent(String eventLabel) {
            this.eventLabel = eventLabel;
        }
    }

    //**********************************************************************//
    //  ASYNC TASK for Users V1
    //**********************************************************************//
    public static void updateUserV1PushToken() {
        // Sandbox builds skip the token update entirely.
        if (!GBApplication.isSandboxApp()) {
            PushTokenUserV1UpdateTask myTask = new PushTokenUserV1UpdateTask();
            myTask.execute();
        }
    }

    private static class PushTokenUserV1UpdateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The result is logged only; nothing is retried and the task returns no value.
            HttpResult result = GBNetworkManager.instance().post("https://api.stats-service.example/statsapi/update_token/", getTokenUpdateParams());
            if (result.is2XX()) {
                // Interpretation of the result
                try {
                    String pushReturn = Utils.getTextFromStream(result.getDownloadStream());
                    JSONObject jsonReturn = new JSONObject(pushReturn);
                    // Only a stat of "ok" counts as accepted; a missing stat or invalid JSON is
                    // logged as failure.
                    if (jsonReturn.optString("stat").contentEquals("ok")) {
                        GBLog.d(TAG, "The push token has been sent to API.");
                    } else {
                        GBLog.w(TAG, "Token update to API has failed.");
                    }

                } catch (JSONException e) {
                    GBLog.w(TAG, "Token update to API has failed.");
                }
            } else {
                GBLog.w(TAG, "Token update to API has failed.");
            }
            return null;
        }
    }
}
