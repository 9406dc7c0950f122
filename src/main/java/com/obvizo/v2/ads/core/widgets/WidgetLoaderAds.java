/*
 * Base widget loader that fills a widget with a single ad view. The constructor maps the
 * configured ad format to a handler format string and subscribes to the hosting activity's
 * lifecycle and to the app's foreground signal, which together toggle shouldLoadAd.
 * buildGBWidgetItems either empties the widget, asks adHandler for content in the background on
 * its first run, or refreshes the ad on later runs. The handler answers through the
 * AdsHandlerListener callbacks, where didGetBanner replaces the widget's items with one ad item
 * and notifies listeners on the UI thread.
 */
package com.obvizo.v2.ads.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

public abstract class WidgetLoaderAds extends WidgetLoader implements AdsHandlerListener, LifecycleObserver {

    protected AbstractAdHandler adHandler;
    protected int mWidgetAdsFormat;
    protected String handlerFormatString;
    private static final String TAG = WidgetLoaderAds.class.getSimpleName();
    /**
     * Cleared when the app returns to the foreground while an app-open ad is available, and set
     * again on ON_STOP; while false, buildGBWidgetItems empties the widget instead of loading.
     */
    private boolean shouldLoadAd = true;
    /**
     * Makes only the first buildGBWidgetItems call that passes the checks fetch content; later
     * calls refresh instead.
     */
    private boolean firstTime = true;

    public WidgetLoaderAds(Context aContext, String aWidgetId, WidgetLoaderListener listener) {
        super(aContext, aWidgetId, listener);

        mWidgetAdsFormat = WidgetsSettings.getGbsettingsWidgetsCampainAndroidFormat(aWidgetId);

        // Format 1 maps to "homeBanner" and 2 to "homeRectangle"; any other value, such as 0 or 3,
        // falls back to "homeBanner".
        switch (mWidgetAdsFormat) {
            case 1:
                handlerFormatString = "homeBanner";
                break;
            case 2:
                handlerFormatString = "homeRectangle";
                break;
            default:
                handlerFormatString = "homeBanner";
                break;
        }

        // The activity found for the context must implement LifecycleOwner, or this cast throws;
        // registering here is what delivers onStop to this loader.
        final LifecycleOwner lifecycleOwner = (LifecycleOwner) Utils.getActivityFromContext(aContext);
        lifecycleOwner.getLifecycle().addObserver(this);

        GBApplication.getDidAppEnterForeground().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value with an app-open ad available blocks loading; a false value
                // leaves the flag unchanged.
                if (aBoolean && AdsAppOpenManager.INSTANCE.checkOpenAdAvailability())
                    shouldLoadAd = false;
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        shouldLoadAd = true;
    }


    @Override
    public void buildGBWidgetItems() {
        // Any of three conditions empties the widget: loading blocked by shouldLoadAd, the
        // app-open ad manager refusing home ads, or ads disabled for the cached user. The list is
        // cleared and listeners notified on the UI thread, which needs mContext to be an Activity
        // for the cast to hold.
        if (!shouldLoadAd || !AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().shouldDisplayHomeAds() || GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser()) {
            adHandler.stop();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWidgetItems.clear();
                    notifyDataRefreshed();
                }
            });

            return;
        }

        // firstTime is cleared before the fetch starts, so a later call refreshes even if this
        // first fetch has not answered yet.
        if (firstTime) {
            firstTime = false;
        } else {
            refreshAds(adHandler);
            return;
        }

        // The content request runs off the main thread and is skipped when adHandler is null or
        // mContext is not an Activity.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (adHandler != null) {
                    if (mContext instanceof Activity) {
                        adHandler.getWidgetAdContent((Activity) mContext, handlerFormatString);
                    }
                }

                return null;
            }
        };

        task.execute();
    }

    /**
     * Asks the given handler, on a background thread, to refresh its ad for handlerFormatString;
     * does nothing without a handler or when mContext is not an Activity.
     */
    protected void refreshAds(final AbstractAdHandler adHandler) {
        if (adHandler != null) {
            if (mContext instanceof Activity) {
                AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... strings) {
                        adHandler.refreshAdWidget(((Activity) mContext), handlerFormatString);
                        return null;
                    }
                };

                task.execute();
            }
        }
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    @Override
    public void didGetSplash(final View view, boolean clickable, boolean transition, AbstractAdHandler aAbstractAdHandler) {
    }

    @Override
    public void didFailGetSplash() {
    }

    @Override
    public void didGetBanner(final View v) {
        // Nothing is added when ads are disabled for the parent section, and a null view only
        // logs, leaving the current items in place.
        if (!Settings.getGbsettingsSectionsAdsDisabled(mParentSectionWidgetId)) {
            // a banner was received; place it within the widget's view
            if (v != null) {
                mWidgetItems.clear();
                GBLog.d(TAG, "didGetBanner");

                // The list was cleared first, so after this call the widget holds exactly this ad
                // item; type 75 is the one AdsWidgetFactoryModule maps to GBWidgetAdsIndicator,
                // and the id is the widget id with "_AD" appended.
                mWidgetItems.add(new GBWidgetAds.Builder(mWidgetId, 75)
                        .setAdView(v)
                        .setId(mWidgetId + "_AD")
                        .setParentWidgetSectionId(mParentSectionWidgetId)
                        .build());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataRefreshed();
                    }
                });
            } else {
                GBLog.i(TAG, "Didn't get ad view");
            }
        }
    }

    @Override
    public void didFailGetBanner() {
        GBLog.d(TAG, "didFailGetBanner");
    }

}
