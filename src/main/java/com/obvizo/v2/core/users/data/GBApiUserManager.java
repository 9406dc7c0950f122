/*
 * Holds the app's single user-account manager. A lazily created instance picks either the commerce
 * bridge implementation or the classic one, and subclasses supply every server call. The base
 * class keeps the logged-in and skipped flags and mirrors them into a LiveData of login events
 * that a UserStateChangeObservable watches. It also persists the current GBAppUser as JSON in a
 * disk cache, so a session survives restarts. Subclasses call refreshUserWithJson after fetching a
 * user, and putInLoggedInState or putInLogoutState on each transition. A 4XX answer to a
 * background user refresh only sets a flag; manageShouldLogout performs the local logout later.
 */
package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.observables.UserStateChangeObservable;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager;

import org.json.JSONObject;

public abstract class GBApiUserManager {
    private static final String TAG = GBApiUserManager.class.getSimpleName();

    public interface GBApiUserListener {
        void onRequestSuccess();
        void onRequestFailed(String message);
    }

    public interface GBApiUserResponseListener {
        void onRequestSuccess(GBUserAPIResponse response);
        void onRequestFailed(GBUserAPIResponse response);
    }

    public interface GBSocialLoginApiUserListener {
        void onSocialRequestSuccess(boolean isUserComplete);
        void onSocialRequestFailed();
    }

    private DiskCache mUserCache;
    /**
     * Shared by every subclass and assigned once by instance(); the implementation chosen then
     * stays for the life of the process.
     */
    protected static GBApiUserManager mInstance = null;
    /**
     * Set by the failure callback in doGetuserAsynchronously and consumed and cleared by
     * manageShouldLogout, which splits detection from the actual logout.
     */
    protected boolean mShouldLogout = false;

    protected boolean mIsLoggedIn = false;
    protected boolean mHasSkipped = false;
    /**
     * Updated with postValue, so state changes may come from background threads; the latest posted
     * value wins if several arrive before the main thread runs.
     */
    protected MutableLiveData<GBApiUserHelper.UserEventType> mUserEvent = new MutableLiveData<>();

    public static class GBUserAPIResponse {
        public String response = null;
        /**
         * -1 means no HTTP status was recorded, and is4XX treats it as not a client error.
         */
        public int httpCode = -1;

        public boolean is4XX(){
            // For example, 401 gives true, while 500 and -1 give false.
            return httpCode >= 400 && httpCode < 500;
        }
    }

    public abstract void doIsAvailable(final Context ctx, final String login, final GBApiUserListener listener);
    public abstract void doInternLogin(final Context ctx, final String login, final String password, final GBApiUserListener listener);
    public abstract void doInternCreate(final Context ctx, final String login, final String email, final String password, final GBApiUserListener listener);
    public abstract void doInternCreateWithAttribs(final Context ctx, final String login, final String email, final String password, final JSONObject attribs, final String firstName, final String lastName, final String gender, final GBApiUserListener listener);
    public abstract void doFacebookSocialLogin(final Context ctx, final GBApiUserListener listener, FacebookManager.GBUserFacebookProfile socialProfile);
    public abstract void doFacebookSocialLoginWithMandatoryFields(final Context ctx, final GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile socialProfile);
    public abstract void doTwitterLogin(final Context ctx, final GBApiUserListener listener);
    public abstract void doTwitterSocialLoginWithMandatoryFields(final Context ctx, final GBSocialLoginApiUserListener listener);
    public abstract void doSocialLoginWithMandatoryFieldsSecondStep(final Context ctx, final String login, final String email, final String password, final JSONObject attribs, final String gender, final GBApiUserListener listener);
    public abstract void doGetuserAsync(final GBApiUserResponseListener listener);
    public abstract GBUserAPIResponse doGetUserAndGetError();
    protected abstract String doUpdateGeoloc();
    protected abstract boolean shouldGetUser();
    public abstract void doDelete(final Context ctx, final GBApiUserListener listener);
    public abstract void doLogout(final Context ctx, final GBApiUserListener listener);
    public abstract void doUpdatePassword(final Context ctx, final String oldPass, final String newPass, final GBApiUserListener listener);
    public abstract void doUpdateUserAndUpdatePhoto(final Context ctx, final String pseudo, final String lang, final String password, final JSONObject json, final JSONObject jsonImage, final String gender, final GBApiUserListener listener);
    public abstract void doForgotPassword(final Context ctx, final String login, final GBApiUserListener listener);
    public abstract void doSaveProfileSettings(final Context ctx, final String network, final String address, final GBApiUserListener listener);
    public abstract void showAndManageForgotPasswordDialog(final Context ctx);

    protected GBApiUserManager() {
        // observeForever must run on the main thread, so it is posted to the main looper; the
        // observer is never removed and lives as long as this singleton.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mUserEvent.observeForever(new UserStateChangeObservable());
            }
        });

        // Field initializers have already run here, so mIsLoggedIn is still false and LOGGEDOUT is
        // posted; restoreGBUserFromCache below posts again with the restored state.
        if (mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().getUserId())){
            mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDIN);
        }else{
            mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDOUT);
        }

        // The cache folder is the sandbox prefix plus "user", and it must be created before the
        // restore call that reads it.
        mUserCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "user");
        restoreGBUserFromCache();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later settings changes
     * do not switch the implementation.
     */
    public static synchronized GBApiUserManager instance(){
        if (mInstance == null) {
            if (isCommerceAPI() && GBCommerceModuleManager.getInstance().isModuleActivated()) {
                mInstance = GBCommerceModuleManager.getInstance().getBridgeImplementation().generateAPIUserManager();
            } else {
                mInstance = new GBApiClassicUserManager();
            }
        }
        return mInstance;
    }

    public static boolean isCommerceAPI(){
        // Commerce applies when the login type is COMMERCE or a section ID is configured for the
        // commerce bag module, and either condition is enough.
        return Settings.getGbsettingsLoginType() == SettingsConstants.UserApiType.COMMERCE
                || Utils.isStringValid(Settings.getSectionIdForModule(SettingsConstants.ModuleType.COMMERCE_BAG));
    }

    @Deprecated
    public LiveData<GBApiUserHelper.UserEventType> getUserEventLiveData() {
        // Returns the helper's LiveData, not the mUserEvent field posted to in this class.
        return GBApiUserHelper.INSTANCE.getUserEventLiveData();
    }

    @Deprecated
    public boolean isLoggedIn() {
        return GBApiUserHelper.INSTANCE.isLoggedIn();
    }

    @Deprecated
    public boolean showLoginViewForSection(String sectionId) {
        return GBApiUserHelper.INSTANCE.showLoginViewForSection(sectionId);
    }

    @Deprecated
    public boolean showRootLoginView() {
        return GBApiUserHelper.INSTANCE.showRootLoginView();
    }

    @Deprecated
    public boolean showUnauthorizedScreen(String sectionId) {
        return GBApiUserHelper.INSTANCE.showUnauthorizedScreen(sectionId);
    }

    protected void putInLogoutState(){
        // Both state setters clear the skip flag, so any real login or logout overrides an earlier
        // skip.
        mHasSkipped = false;
        mIsLoggedIn = false;
        mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDOUT);
    }

    protected void putInLoggedInState(){
        mHasSkipped = false;
        mIsLoggedIn = true;
        mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDIN);
    }

    /**
     * Restores the user saved in the local cache
     */
    private void restoreGBUserFromCache() {
        try {
            final String userJson = mUserCache.getText("userInfos.json");
            if (Utils.isStringValid(userJson)) {
                JSONObject json = new JSONObject(userJson);
                GBAppUser.instance().refreshUserFromJson(json);
                if (GBAppUser.instance().isValid()) {
                    mIsLoggedIn = true;
                }else {
                    GBAppUser.instance().resetUser();
                }
            }
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        if (mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().getUserId())){
            mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDIN);
        }else{
            mUserEvent.postValue(GBApiUserHelper.UserEventType.LOGGEDOUT);
        }
    }

    /**
     * Writes the whole JSON held by GBAppUser, which is only set once a refresh has run, so call
     * this only after refreshUserWithJson or an equivalent refresh.
     */
    protected void saveUserInCache() {
        mUserCache.saveText(GBAppUser.instance().getJsonString(), "userInfos.json");
    }

    /**
     * The user JSON and the token file are overwritten rather than deleted; module caches are
     * cleared only for the modules present in settings.
     */
    private void removeUserAndAssociatedDataFromCache() {
        mUserCache.saveText("", "userInfos.json");

        mUserCache.saveText("", "jwt.txt");

        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT)) {
            GBChatApiManager.instance().flushChatCache();
        }

        if (Settings.isModulePresent(SettingsConstants.ModuleType.LOYALTY)) {
            LoyaltyManager.instance().clearCache(GBApplication.getAppContext());
        }

        if (Settings.isModulePresent(SettingsConstants.ModuleType.COUPONING)) {
            GBCouponingApiManager.getInstance(GBApplication.getAppContext()).clearCache();
        }
    }

    /**
     * Logs out locally, without calling the server
     */
    public void doLocalLogout() {
        GBAppUser.instance().resetUser();
        putInLogoutState();
        removeUserAndAssociatedDataFromCache();

        if (ExternalStatsModuleManager.INSTANCE.isModuleActivated()){
            ExternalStatsModuleManager.INSTANCE.getBridgeImplementation().trackLogout();
        }
    }

    public void doUpdateGeolocAsync() {
        // Checks login through the deprecated helper delegate, and the subclass's doUpdateGeoloc
        // then runs on an AsyncTask worker thread with its result ignored.
        if (!isLoggedIn()) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... params) {
                return doUpdateGeoloc();
            }

            @Override
            protected void onPostExecute(String result) {
            }
        }.execute();
    }

    /**
     * Refreshes memory before saving, so the cache receives the new JSON. The last valid login is
     * the classic login when the classic profile is valid, otherwise the email.
     */
    protected void refreshUserWithJson(JSONObject json) {
        GBAppUser.instance().refreshUserFromJson(json);
        saveUserInCache();
        setLastValidLogin(GBAppUser.instance().getLogin());
        setLastRefreshUserTimeToNow();
    }

    protected void showMessage(String message) {
        // This one message key is suppressed, matched case-insensitively; message must be non-null
        // or the comparison throws.
        if(message.equalsIgnoreCase("GB_TXT_USER_DO_NEEDED")) {
            return;
        }

        Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean hasSkipped() {
        return mHasSkipped;
    }

    @Deprecated
    public String getLastValidLogin() {
        return GBApiUserHelper.INSTANCE.getLastValidLogin();
    }

    @Deprecated
    private void setLastValidLogin(String lastValidLogin) {
        GBApiUserHelper.INSTANCE.setLastValidLogin(lastValidLogin);
    }

    @Deprecated
    public long getLastRefreshUserTime() {
        return GBApiUserHelper.INSTANCE.getLastRefreshUserTime();
    }

    @Deprecated
    private void setLastRefreshUserTimeToNow() {
        GBApiUserHelper.INSTANCE.setLastRefreshUserTimeToNow();
    }

    public void setHasSkipped(boolean hasSkipped) {
        mHasSkipped = hasSkipped;
    }

    /**
     * Refreshes the user; a 4XX answer marks the user for logout
     */
    public void doGetuserAsynchronously() {
        if (!shouldGetUser()) {
            return;
        }

        GBApiUserManager.instance().doGetuserAsync(new GBApiUserResponseListener() {
            @Override
            public void onRequestSuccess(GBUserAPIResponse response) {
            }

            @Override
            public void onRequestFailed(GBUserAPIResponse response) {
                if (response.is4XX()){
                    mShouldLogout = true;
                }
            }
        });
    }

    public void manageShouldLogout() {
        // Does nothing unless a 4XX was seen, and it clears the flag afterwards so that each flag
        // triggers one local logout.
        if (mShouldLogout) {
            // Erase local user data in local but does not logout in server
            doLocalLogout();
            mShouldLogout = false;
        }
    }

    protected String getErrorString() {
        return Languages.getErrorTitle();
    }
}
