/*
 * A process-wide registry, reached through getInstance, holding one LiveData per banner id. A
 * BannerMessageView calls attachBannerView to get the LiveData it observes and detachBannerView
 * when it leaves; hideMessage and hideBanner post null into it, which hides the banner. Ids
 * attached as static even once stay registered for the life of the process, so their last message
 * is still there for the next view.
 */
package com.obvizo.v2.core.common.banner_message;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, per banner id, the message its BannerMessageView shows (null = hidden). Static banners keep
 * their message when their view is detached.
 */
public class BannerMessageManager {

    public enum BannerMessageType {
        SUCCESS, WARNING, ORANGE_WARNING, ERROR
    }

    public static class BannerMessageData {
        private final BannerMessageType mType;
        private final String mMessage;
        private final long mTimeout;

        public BannerMessageData(BannerMessageType type, String message, long timeout) {
            mType = type;
            mMessage = message;
            mTimeout = timeout;
        }

        public BannerMessageType getType() {
            return mType;
        }

        public String getMessage() {
            return mMessage;
        }

        public long getTimeout() {
            return mTimeout;
        }

        public boolean isDifferentMessage(BannerMessageData other) {
            // Timeout is not compared, and String.valueOf lets null messages compare without a
            // null check: the same type and text with another timeout is not a different message.
            return other == null || mType != other.mType || !String.valueOf(mMessage).equals(String.valueOf(other.mMessage));
        }
    }

    private static BannerMessageManager sInstance;

    private final Map<String, MutableLiveData<BannerMessageData>> mBanners = new HashMap<>();
    /**
     * Ids are only ever added here, so a banner attached once as static stays static even if it is
     * later attached with isStatic false.
     */
    private final Map<String, Boolean> mStaticBanners = new HashMap<>();

    public static synchronized BannerMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new BannerMessageManager();
        }
        return sInstance;
    }

    public MutableLiveData<BannerMessageData> attachBannerView(String bannerId) {
        return attachBannerView(bannerId, false);
    }

    public MutableLiveData<BannerMessageData> attachBannerView(String bannerId, boolean isStatic) {
        // Attaching an id that is still registered returns the same LiveData, so the new view
        // receives the last value set.
        MutableLiveData<BannerMessageData> liveData = mBanners.get(bannerId);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mBanners.put(bannerId, liveData);
        }
        if (isStatic) {
            mStaticBanners.put(bannerId, true);
        }
        return liveData;
    }

    public void detachBannerView(String bannerId) {
        // A non-static banner loses its LiveData, so its next attach starts with no message.
        if (!mStaticBanners.containsKey(bannerId)) {
            mBanners.remove(bannerId);
        }
    }

    public void hideMessage(String bannerId) {
        MutableLiveData<BannerMessageData> liveData = mBanners.get(bannerId);
        if (liveData != null) {
            // postValue allows calls from any thread; the null reaches observers on the main
            // thread.
            liveData.postValue(null);
        }
    }

    /** Hides every banner shown. */
    public void hideBanner() {
        for (String bannerId : mBanners.keySet()) {
            hideMessage(bannerId);
        }
    }
}
