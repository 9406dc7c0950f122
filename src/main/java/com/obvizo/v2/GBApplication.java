package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.music.GBTransversalPlayerManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.io.File;

/**
 * The Application: keeps the application context and resources for the static helpers, the
 * activity currently in the foreground, the counter of started activities (0 means the app is in
 * the background) and the navigation depth.
 */
public class GBApplication extends Application {

    private static final String TAG = "GBApplication";

    /**
     * Name of the file, in the sandbox folder, holding the splashscreen of the previewed app.
     */
    private static final String SANDBOX_SPLASHSCREEN_FILE = "splashscreen.png";

    /**
     * These are set in onCreate; the static getters below can be used only after that.
     */
    public static GBApplication application;
    public static Context appContext;
    public static Resources appResources;
    /**
     * Null from the destruction of the foreground activity until the next activity starts.
     */
    public static Activity foregroundActivity;

    /**
     * Number of started activities, raised in onStart and lowered in onStop of each screen.
     */
    private static int sCounterStateForBackground = 0;
    /**
     * Number of screens stacked since the root (raised in onCreate, lowered in onDestroy).
     */
    private static int sNavigationDepth = 0;

    /**
     * Holds no value until the first screen starts.
     */
    private static final MutableLiveData<Boolean> sDidAppEnterForeground = new MutableLiveData<>();
    private static final MutableLiveData<String> sForegroundFragmentNameLive = new MutableLiveData<>();

    /**
     * A sandbox app previews the apps of other webzines: it keeps their files and preferences
     * apart under a prefix. This build is the app itself.
     */
    private static boolean sIsSandboxApp = false;
    /**
     * Always false here; nothing in this class sets it.
     */
    private static boolean sIsStaging = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        // Set before the tracker is registered, so the static helpers have a context from the
        // first activity on.
        appResources = appContext.getResources();

        // Covers every activity, so the foreground activity and fragment name are tracked without
        // code in each screen.
        registerActivityLifecycleCallbacks(new ForegroundActivityTracker());
    }

    // ############################################################################################
    // Context and resources
    // ############################################################################################

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return appResources;
    }

    public static AssetManager getAppAssetManager() {
        return appContext.getAssets();
    }

    public static String getApplicationPackageName() {
        return appContext.getPackageName();
    }

    /**
     * The package the store knows the app under; for a sandbox app, it is the package of the
     * previewed app, whose id is the application id of this build.
     */
    public static String getApplicationPackageNameForPlayStore() {
        // Same as the package name, since this build is not a sandbox app.
        return getApplicationPackageName();
    }

    public static String getAppName() {
        return appContext.getString(R.string.app_name);
    }

    public static Bitmap getAppIcon() {
        final ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        final Drawable icon = appContext.getPackageManager().getApplicationIcon(applicationInfo);
        // Null when no icon drawable is returned.
        return icon != null ? UiUtils.drawableToBitmap(icon) : null;
    }

    /**
     * The base url of the app's API, without its trailing slash, so that paths like
     * "/apiv3/..." can be appended.
     */
    public static String getAppBaseUrl() {
        String baseUrl = appContext.getString(R.string.base_url);
        // Removes every trailing slash, e.g. "base//" becomes "base".
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    public static String getApiKey() {
        return appContext.getString(R.string.wm_api_key);
    }

    public static String getApiSecretKey() {
        return appContext.getString(R.string.wm_api_secret);
    }

    // ############################################################################################
    // Sandbox
    // ############################################################################################

    public static boolean isSandboxApp() {
        return sIsSandboxApp;
    }

    public static boolean isStaging() {
        return sIsStaging;
    }

    /**
     * Prefix of the cache folders and shared preferences: empty for the app itself, the webzine id
     * for a sandbox app.
     */
    public static String getSandboxDirPrefix() {
        if (isSandboxApp()) {
            // For example, webzine id "42" gives "42_", so a file named x is stored as "42_x".
            return appContext.getString(R.string.wm_webzine) + "_";
        }
        return "";
    }

    /**
     * The splashscreen of the app previewed in the sandbox, saved in its folder; null when there
     * is none.
     */
    public static Bitmap getAppSplashscreen() {
        final File splashFile = new File(appContext.getFilesDir(), getSandboxDirPrefix() + SANDBOX_SPLASHSCREEN_FILE);
        if (splashFile.exists()) {
            // decodeFile returns null when the file cannot be decoded as an image.
            return BitmapFactory.decodeFile(splashFile.getAbsolutePath());
        }
        return null;
    }

    /**
     * Whether the app may run. Nothing switches it off: an inactive app version is caught earlier
     * by the version check (AppUpdateManager), which opens the gone-fishing screen.
     */
    public static boolean isAppActive() {
        return true;
    }

    // ############################################################################################
    // Foreground / background
    // ############################################################################################

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static void incrementCounter() {
        // LiveData.setValue below must be called on the main thread, so this method must be called
        // there too.
        sCounterStateForBackground++;
        // The first started screen after the background brings the app to the foreground
        if (sCounterStateForBackground == 1) {
            sDidAppEnterForeground.setValue(true);
        }
    }

    public static void decrementCounter() {
        // Never drops below 0, so an extra stop cannot cancel out a later start.
        if (sCounterStateForBackground > 0) {
            sCounterStateForBackground--;
        }
        if (sCounterStateForBackground == 0) {
            sDidAppEnterForeground.setValue(false);
        }
    }

    public static int getCounterStateForBackground() {
        return sCounterStateForBackground;
    }

    /**
     * True each time the app comes back to the foreground, false when its last screen stops.
     */
    public static LiveData<Boolean> getDidAppEnterForeground() {
        return sDidAppEnterForeground;
    }

    /**
     * The simple class name of the last fragment resumed.
     */
    public static LiveData<String> getForegroundFragmentNameLive() {
        return sForegroundFragmentNameLive;
    }

    // ############################################################################################
    // Navigation depth
    // ############################################################################################

    public static void initNavigationDepth(int navigationDepth) {
        sNavigationDepth = navigationDepth;
    }

    public static void incrementNavigationDepth() {
        sNavigationDepth++;
    }

    public static void decrementNavigationDepth() {
        // Floored at 0, since the depth counts screens above the root.
        if (sNavigationDepth > 0) {
            sNavigationDepth--;
        }
    }

    public static int getNavigationDepth() {
        return sNavigationDepth;
    }

    /**
     * Keeps foregroundActivity on the started, then resumed activity and reports the resumed fragments.
     */
    private static class ForegroundActivityTracker implements ActivityLifecycleCallbacks {

        private final FragmentManager.FragmentLifecycleCallbacks mFragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Runs on the main thread, where fragment callbacks are delivered. Observers get
                // only the latest name.
                sForegroundFragmentNameLive.setValue(f.getClass().getSimpleName());
            }
        };

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // Registered recursively, so child fragments report their resume too. A plain Activity
            // has no support fragment manager and is skipped.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(mFragmentCallbacks, true);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // already the foreground one for the insets its views read when they start
            foregroundActivity = activity;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Set again on resume because another activity may have started after this one while
            // this one is the one resumed.
            foregroundActivity = activity;
            GBLog.d(TAG, "Foreground activity " + activity.getClass().getSimpleName());
            // the mini player follows the user from screen to screen
            GBTransversalPlayerManager.INSTANCE.onLifeCycleResume(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            GBTransversalPlayerManager.INSTANCE.onActivityLifeCycleDestroyed(activity);
            // Cleared only when the destroyed activity is still the stored one; a newer activity
            // may already have replaced it.
            if (foregroundActivity == activity) {
                foregroundActivity = null;
            }
        }
    }
}
