/*
 * Wraps the loyalty add-on's REST calls and keeps in-memory copies of their answers in one
 * process-wide instance. Each public request builds an anonymous LoyaltyRequest: its request()
 * runs on AsyncTask's thread pool, and its onAnswer() runs on the main thread, where it updates
 * the matching cache and calls the listener with the request type. The caches are the only state
 * shared between requests. Punch and redeem answers drop the rewards list, and clearCache drops
 * all three caches. mIsAddonDeactivated is rewritten by every finished request, whatever its type.
 */
package com.obvizo.v2.core.loyalty.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the loyalty add-on (base URL + "/loyaltyapi/..."): the user's punch card and punches,
 * club card, and rewards (gifts) with their redeeming. The last answers are kept in memory until
 * clearCache; a request asked "with cache" answers them first (flag true) before the server's
 * answer (flag false). An answer 410 means the add-on is deactivated.
 */
public class LoyaltyManager {
    private static final String TAG = LoyaltyManager.class.getSimpleName();

    /**
     * Action of the broadcast sent after a successful punch. The intent carries no extras.
     */
    public static final String BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS = LoyaltyManager.class.getName() + ".BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS";

    /**
     * Timeout in milliseconds for every GET and POST here, that is 15 s.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Tells a listener which request an answer belongs to, since one listener can serve several
     * requests.
     */
    public enum GBLoyaltyApiRequestType {
        GET_PUNCHCARD_DETAILS,
        DO_PUNCHCARD_PUNCH,
        GET_USER_CLUBCARD_DETAILS,
        GET_USERREWARD_LIST,
        GET_USERREWARD_DETAILS,
        DO_USERREWARD_REDEEM
    }

    /**
     * Single objects come through onRequestSuccess and the rewards list through
     * onRequestListSuccess. isResponseFromCache is true only for the copy delivered before the
     * request starts. onRequestFailed receives the server's "message" or a generic localized text.
     */
    public interface GBLoyaltyApiListener {
        void onRequestSuccess(GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean isResponseFromCache);
        void onRequestListSuccess(GBLoyaltyApiRequestType requestType, List<GBBaseModel> data, boolean isResponseFromCache);
        void onRequestFailed(GBLoyaltyApiRequestType requestType, String error);
    }

    /**
     * Created on the first call to instance() and kept for the life of the process.
     */
    private static LoyaltyManager mInstance = null;

    /**
     * Last punch card the server returned. It is null before any answer, or when a read answer had
     * no "punchcard".
     */
    private GBPunchCard mPunchCardCache = null;
    /**
     * Last club card the server returned, null when none has been read.
     */
    private GBUserClubCard mUserClubCardCache = null;
    /**
     * Unfiltered rewards list. Null means unknown, while an empty list means the user has no
     * reward.
     */
    private List<GBGiftDetail> mRewardsCache = null;
    /**
     * Set by every finished request of any type.
     */
    private boolean mIsAddonDeactivated = false;

    private LoyaltyManager() {
    }

    /**
     * Synchronized, so two threads calling it at the same time for the first time still share one
     * instance.
     */
    public static synchronized LoyaltyManager instance() {
        if (mInstance == null) {
            mInstance = new LoyaltyManager();
        }
        return mInstance;
    }

    //******************************************************************************************
    // Requests
    //******************************************************************************************

    private static String getUserUrl(String action) {
        // For action "rewards", webzine id 12 and user 7, this gives
        // <base>/loyaltyapi/rewards/12/7/. The user id is read when the URL is built, inside
        // request() on the background thread.
        return GBLinksManager.getAppBaseURL() + "/loyaltyapi/" + action + "/" + Settings.getWebzineid() + "/" + GBAppUser.instance().getUserId() + "/";
    }

    /**
     * Runs request() in the background; on the main thread, a JSON answer goes to onAnswer() and
     * anything else to the listener's onRequestFailed.
     */
    private abstract class LoyaltyRequest extends AsyncTask<Void, Void, HttpResult> {
        private final GBLoyaltyApiRequestType mType;
        private final GBLoyaltyApiListener mListener;

        LoyaltyRequest(GBLoyaltyApiRequestType type, GBLoyaltyApiListener listener) {
            mType = type;
            mListener = listener;
        }

        @Override
        protected HttpResult doInBackground(Void... voids) {
            try {
                // Any exception during the request becomes a null result, which onPostExecute
                // reports as a failure.
                return request();
            } catch (Exception e) {
                GBLog.e(TAG, "Loyalty request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            // Recomputed on each answer, so any later answer other than 410, including a failure
            // with no result, sets it back to false.
            mIsAddonDeactivated = result != null && result.getHTTPCode() == 410;
            JSONObject json = null;
            // A body that is not a JSON object leaves json null.
            if (result != null && result.getBody() != null) {
                try {
                    json = new JSONObject(result.getBody());
                } catch (JSONException e) {
                    GBLog.e(TAG, "Unreadable loyalty answer", e);
                }
            }
            // Success needs both a 2XX code and a JSON object body, so a 2XX with an unreadable
            // body is reported as a failure. Without a listener, a failure is dropped.
            if (result != null && result.is2XX() && json != null) {
                onAnswer(json);
            } else if (mListener != null) {
                // An error body may carry a "message" that is passed on as is. Otherwise the
                // generic localized text is used.
                String message = json != null ? json.optString("message", null) : null;
                mListener.onRequestFailed(mType, Utils.isStringValid(message) ? message : Languages.getSomethingWrongHappened());
            }
        }

        protected abstract HttpResult request();

        protected abstract void onAnswer(JSONObject json);

        void start() {
            // The shared thread pool lets several loyalty requests run at once instead of queuing
            // on AsyncTask's serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private HttpResult httpGet(String url) {
        // No query params, and each call gets its own empty header map.
        return GBNetworkManager.instance().get(url, null, new HashMap<String, String>(), TIMEOUT);
    }

    private HttpResult httpPost(String url, Map<String, String> params) {
        return GBNetworkManager.instance().post(url, params, new HashMap<String, String>(), TIMEOUT);
    }

    //******************************************************************************************
    // Punch card
    //******************************************************************************************

    public void getPunchcardDetails(Context context, final GBLoyaltyApiListener listener, boolean withCache) {
        // With a cached card, the listener is called twice: first at once with the cache (flag
        // true), then with the server's answer (flag false) or a failure.
        if (withCache && mPunchCardCache != null && listener != null) {
            listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, mPunchCardCache, true);
        }
        new LoyaltyRequest(GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, listener) {
            @Override
            protected HttpResult request() {
                return httpGet(getUserUrl("punchcard"));
            }

            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject punchCard = json.optJSONObject("punchcard");
                // A successful answer without "punchcard" clears the cache and passes null to the
                // listener.
                mPunchCardCache = punchCard != null ? new GBPunchCard(punchCard) : null;
                if (listener != null) {
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, mPunchCardCache, false);
                }
            }
        }.start();
    }

    /**
     * Sends the code read from the staff's QR code. The server answers with the punch card after
     * the punch; the other screens are told through BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS.
     */
    public void doPunchRequest(Context context, final GBLoyaltyApiListener listener, final GBPunchCard punchCard, final String code, final String sectionId) {
        new LoyaltyRequest(GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, listener) {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                // section_id is sent only when one is given.
                if (sectionId != null) {
                    params.put("section_id", sectionId);
                }
                return httpPost(getUserUrl("punch"), params);
            }

            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject punchCardJson = json.optJSONObject("punchcard");
                // Unlike the read request, an answer without a punch card keeps the previously
                // cached card.
                if (punchCardJson != null) {
                    mPunchCardCache = new GBPunchCard(punchCardJson);
                }
                // A punch can bring a new reward or club card: they are read again next time.
                mRewardsCache = null;
                Context appContext = GBApplication.getAppContext();
                // setPackage limits delivery to receivers of this app.
                appContext.sendBroadcast(new Intent(BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS).setPackage(appContext.getPackageName()));
                if (listener != null) {
                    // If the answer had no punch card, the listener receives the older cached
                    // card, or null.
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, mPunchCardCache, false);
                }
            }
        }.start();
    }

    //******************************************************************************************
    // Club card
    //******************************************************************************************

    public void getUserClubCardDetails(Context context, final GBLoyaltyApiListener listener, boolean withCache) {
        // Same cache-then-server order as the punch card.
        if (withCache && mUserClubCardCache != null && listener != null) {
            listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_USER_CLUBCARD_DETAILS, mUserClubCardCache, true);
        }
        new LoyaltyRequest(GBLoyaltyApiRequestType.GET_USER_CLUBCARD_DETAILS, listener) {
            @Override
            protected HttpResult request() {
                return httpGet(getUserUrl("clubcard"));
            }

            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject clubCard = json.optJSONObject("clubcard");
                // An answer without "clubcard" clears the cache and passes null to the listener.
                mUserClubCardCache = clubCard != null ? new GBUserClubCard(clubCard) : null;
                if (listener != null) {
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_USER_CLUBCARD_DETAILS, mUserClubCardCache, false);
                }
            }
        }.start();
    }

    public GBUserClubCard getUserClubCardDetailsCache() {
        return mUserClubCardCache;
    }

    /**
     * Name of the club card the user holds, or null when there is none (or it was not read yet).
     */
    public String getUserCurrentClubCardMemberNameCache() {
        // Null both before the first club card answer and when the user's club card holds no club
        // card.
        if (mUserClubCardCache == null || mUserClubCardCache.getClubCard() == null) {
            return null;
        }
        return mUserClubCardCache.getClubCard().getName();
    }

    //******************************************************************************************
    // Rewards
    //******************************************************************************************

    public void getUserRewardList(Context context, GBLoyaltyApiListener listener, boolean withCache, boolean onlyAvailable) {
        // refresh defaults to true, so the server is asked on every call.
        getUserRewardList(context, listener, withCache, onlyAvailable, true);
    }

    /**
     * Rewards of the user; onlyAvailable keeps those not redeemed yet. Without refresh the server is
     * only asked when nothing is known yet.
     */
    public void getUserRewardList(Context context, final GBLoyaltyApiListener listener, boolean withCache, final boolean onlyAvailable, boolean refresh) {
        if (withCache && mRewardsCache != null && listener != null) {
            // The cached list is filtered per call, so one cache serves both the available-only
            // list and the full list.
            listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, filterRewards(mRewardsCache, onlyAvailable), true);
        }
        // With a cache and refresh false, the caller gets only the cached list and no request is
        // made. With no cache yet, the request goes out whatever refresh says.
        if (!refresh && mRewardsCache != null) {
            return;
        }
        new LoyaltyRequest(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, listener) {
            @Override
            protected HttpResult request() {
                return httpGet(getUserUrl("rewards"));
            }

            @Override
            protected void onAnswer(JSONObject json) {
                List<GBGiftDetail> rewards = new ArrayList<>();
                JSONArray array = json.optJSONArray("rewards");
                if (array != null) {
                    // Entries that are not objects are skipped. A missing "rewards" array caches
                    // an empty list, not null.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject reward = array.optJSONObject(i);
                        if (reward != null) {
                            rewards.add(new GBGiftDetail(reward));
                        }
                    }
                }
                // Cached unfiltered, so a later call with a different onlyAvailable still sees
                // every reward.
                mRewardsCache = rewards;
                if (listener != null) {
                    listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_LIST, filterRewards(rewards, onlyAvailable), false);
                }
            }
        }.start();
    }

    /**
     * Always builds a new list, so the cache itself is never handed out. For 3 rewards with one
     * redeemed, onlyAvailable true gives 2 and false gives 3.
     */
    private static List<GBBaseModel> filterRewards(List<GBGiftDetail> rewards, boolean onlyAvailable) {
        List<GBBaseModel> list = new ArrayList<>();
        for (GBGiftDetail reward : rewards) {
            if (!onlyAvailable || !isRedeemed(reward)) {
                list.add(reward);
            }
        }
        return list;
    }

    private static boolean isRedeemed(GBGiftDetail reward) {
        // A reward counts as redeemed when redeemedOn is neither null nor empty.
        return reward.getRedeemedOn() != null && !reward.getRedeemedOn().isEmpty();
    }

    /**
     * Number of rewards not redeemed yet among the last ones read (0 when none were read).
     */
    public int getUserRewardsListNumberCache() {
        // Counts from the cache only, without a request. For example, 3 cached rewards with 1
        // redeemed gives 2.
        return mRewardsCache != null ? filterRewards(mRewardsCache, true).size() : 0;
    }

    public void getUserRewardDetails(Context context, final GBLoyaltyApiListener listener, final String giftId) {
        new LoyaltyRequest(GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS, listener) {
            @Override
            protected HttpResult request() {
                // The gift id follows the user URL's final slash, as in …/rewards/12/7/<giftId>/.
                // The answer is not cached.
                return httpGet(getUserUrl("rewards") + giftId + "/");
            }

            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject reward = json.optJSONObject("reward");
                if (listener != null) {
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS, reward != null ? new GBGiftDetail(reward) : null, false);
                }
            }
        }.start();
    }

    /**
     * Redeems the reward; the server answers with the reward as redeemed.
     */
    public void doUserRewardRedeem(Context context, final GBLoyaltyApiListener listener, final GBGiftDetail giftDetail) {
        new LoyaltyRequest(GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM, listener) {
            @Override
            protected HttpResult request() {
                // A POST with no params to …/rewards/<webzine>/<user>/<giftId>/redeem/.
                return httpPost(getUserUrl("rewards") + giftDetail.getId() + "/redeem/", null);
            }

            @Override
            protected void onAnswer(JSONObject json) {
                JSONObject reward = json.optJSONObject("reward");
                // The list changed on the server: it is read again next time.
                mRewardsCache = null;
                if (listener != null) {
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM, reward != null ? new GBGiftDetail(reward) : null, false);
                }
            }
        }.start();
    }

    //******************************************************************************************
    // State
    //******************************************************************************************

    /**
     * True when the last answer of the loyalty API was 410 (add-on deactivated for the app).
     */
    public boolean isAddonDeactivated() {
        // Reflects only the last request that finished.
        return mIsAddonDeactivated;
    }

    /**
     * Forgets everything read for the user (used at logout).
     */
    public void clearCache(Context context) {
        // mIsAddonDeactivated is left as it is. Requests still running can fill the caches again
        // when they answer.
        mPunchCardCache = null;
        mUserClubCardCache = null;
        mRewardsCache = null;
    }
}
