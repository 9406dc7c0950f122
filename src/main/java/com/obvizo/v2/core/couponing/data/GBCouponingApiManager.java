/*
 * Each public request can first answer from memory, synchronously, and then starts a
 * CouponingRequest. request() runs the HTTP call on the shared thread pool, and onAnswer() runs on
 * the main thread with a JSON body parsed only for 2xx answers. Successful answers update three
 * shared maps (coupons by id, last list answers, saved ids by section), which later calls and
 * isCouponFavorite read. Failed or unreadable answers reach onFailedResponse with the HTTP code,
 * or -1 when no answer came.
 */
package com.obvizo.v2.core.couponing.data;

import android.content.Context;
import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the couponing sections. The coupons a user can get come from the section's content
 * URL, paged; the user's saved coupons, redeemed coupons and single coupons come from the couponing
 * API of the app (base URL + "/couponapi/..."). Every coupon read is kept in memory by id until
 * clearCache, and the last answer of each list is kept so that a request asked "with cache" answers
 * it first (flag true) before the server's answer (flag false).
 */
public class GBCouponingApiManager {
    private static final String TAG = GBCouponingApiManager.class.getSimpleName();

    public static final String BROADCAST_ACTION_UPDATE_COUPONS = GBCouponingApiManager.class.getName() + ".BROADCAST_ACTION_UPDATE_COUPONS";

    /**
     * Items per page: sent as limit, and used to decide whether a further page exists.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 15 seconds, in milliseconds, given to each network call.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Passed back with every answer, so one listener can tell which call an answer belongs to.
     */
    public enum RequestType {
        GET_USER_AVAILABLE_COUPONS,
        GET_USER_FAVORITE_COUPONS,
        GET_USER_REDEEMED_COUPONS,
        GET_COUPON_DETAILS,
        POST_ADD_FAVORITE_COUPON,
        POST_REMOVE_FAVORITE_COUPON,
        POST_REDEEM_COUPON
    }

    public interface OnCouponingApiResponseListener {
        void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean fromCache);
        void onFailedResponse(RequestType requestType, GBCouponingResponse response);
    }

    public interface OnCouponIsFavoriteListener {
        void onCouponIsFavorite(boolean isFavorite);
    }

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static GBCouponingApiManager mInstance = null;

    /**
     * Keyed by String.valueOf(coupon.getId()), so lookups must use the same text form of the id.
     */
    private final Map<String, GBCoupon> mCouponsById = new HashMap<>();
    /**
     * The last answer of each list, keyed by the request type and its parameters joined with "|".
     */
    private final Map<String, GBCouponingResponse> mResponsesCache = new HashMap<>();
    /**
     * Ids of the saved coupons, by section, once they were read.
     */
    private final Map<String, List<String>> mFavoriteIds = new HashMap<>();

    private GBCouponingApiManager() {
    }

    /**
     * One manager for the whole app; the context is not kept.
     */
    public static synchronized GBCouponingApiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GBCouponingApiManager();
        }
        return mInstance;
    }

    //******************************************************************************************
    // Requests
    //******************************************************************************************

    private static String getApiUrl(String action, String sectionId) {
        // For example, action "favorites" and section "s1" give the base URL +
        // "/couponapi/favorites/s1/".
        return GBLinksManager.getAppBaseURL() + "/couponapi/" + action + "/" + sectionId + "/";
    }

    private static String getUserApiUrl(String action, String sectionId) {
        // The user id is read at each call, so a change of user applies to the next request.
        return getApiUrl(action, sectionId) + GBAppUser.instance().getUserId() + "/";
    }

    /**
     * Runs request() in the background; onAnswer() gets the answer, or null, on the main thread.
     */
    private abstract static class CouponingRequest extends AsyncTask<Void, Void, HttpResult> {
        @Override
        protected HttpResult doInBackground(Void... voids) {
            // Any exception from request() is logged and turned into a null result, which onAnswer
            // then receives as a failure with code -1.
            try {
                return request();
            } catch (Exception e) {
                GBLog.e(TAG, "Couponing request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            // Parsing is done here, so onAnswer gets the result and its JSON together. The JSON is
            // null when there was no answer, a non-2xx code, an empty body or unreadable JSON.
            onAnswer(result, parseBody(result));
        }

        protected abstract HttpResult request();

        protected abstract void onAnswer(HttpResult result, JSONObject json);

        void start() {
            // The thread pool executor lets several requests run at the same time, instead of
            // queuing them on AsyncTask's default serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static JSONObject parseBody(HttpResult result) {
        if (result == null || !result.is2XX() || result.getBody() == null) {
            return null;
        }
        try {
            return new JSONObject(result.getBody());
        } catch (JSONException e) {
            GBLog.e(TAG, "Unreadable couponing answer", e);
            return null;
        }
    }

    private static int getCode(HttpResult result) {
        // -1 marks a request that got no HTTP answer at all.
        return result != null ? result.getHTTPCode() : -1;
    }

    /**
     * Builds the coupons of the "items" array and remembers them by id.
     */
    private List<GBCoupon> readCoupons(JSONObject json) {
        List<GBCoupon> coupons = new ArrayList<>();
        // A missing "items" array gives an empty list, and entries that are not objects are
        // skipped. A coupon whose id was already read replaces the stored one.
        JSONArray items = json.optJSONArray("items");
        if (items == null) {
            return coupons;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                GBCoupon coupon = new GBCoupon(item);
                mCouponsById.put(String.valueOf(coupon.getId()), coupon);
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    private void answerFromCache(String cacheKey, boolean useCache, RequestType type, OnCouponingApiResponseListener listener) {
        GBCouponingResponse cached = mResponsesCache.get(cacheKey);
        // Nothing happens when the cache is not wanted, nothing is stored or there is no listener.
        // The cached answer is the object stored earlier, not a copy made here.
        if (useCache && cached != null && listener != null) {
            listener.onSuccessResponse(type, cached, true);
        }
    }

    //******************************************************************************************
    // Lists
    //******************************************************************************************

    /**
     * Reads a page of the coupons the user can get. nextPage below 1 asks for the first page; the
     * answer gives the page that follows, or -1 after the last one.
     */
    public void getUserAvailableCoupons(Context context, final String sectionId, final List<String> listCategories, boolean useCache, final String contentUrl, final String sortOrder, final OnCouponingApiResponseListener listener, int nextPage) {
        // For example, 0 or -3 both ask for page 1.
        final int page = nextPage < 1 ? 1 : nextPage;
        // The key holds the list's toString, so the same categories in another order make a
        // different entry, for example GET_USER_AVAILABLE_COUPONS|s1|url|[a, b]|order.
        final String cacheKey = RequestType.GET_USER_AVAILABLE_COUPONS + "|" + sectionId + "|" + contentUrl + "|" + listCategories + "|" + sortOrder;
        // Only the first page is ever answered from or stored in the cache.
        if (page == 1) {
            answerFromCache(cacheKey, useCache, RequestType.GET_USER_AVAILABLE_COUPONS, listener);
        }

        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("page", String.valueOf(page));
                params.put("limit", String.valueOf(PAGE_SIZE));
                if (listCategories != null && !listCategories.isEmpty()) {
                    // Categories are sent comma-joined, so [a, b] becomes category=a,b; the
                    // LinkedHashMap keeps the parameters in insertion order.
                    params.put("category", android.text.TextUtils.join(",", listCategories));
                }
                if (Utils.isStringValid(sortOrder)) {
                    params.put("order", sortOrder);
                }
                // user_id is sent only when a user id is known.
                if (Utils.isStringValid(GBAppUser.instance().getUserId())) {
                    params.put("user_id", GBAppUser.instance().getUserId());
                }
                return GBNetworkManager.instance().get(contentUrl, params, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                // The listener is called without a null check, so this method needs one.
                if (json == null) {
                    listener.onFailedResponse(RequestType.GET_USER_AVAILABLE_COUPONS, new GBCouponingResponse(getCode(result)));
                    return;
                }
                List<GBCoupon> coupons = readCoupons(json);
                int total = json.optInt("total", 0);
                GBCouponingResponse response = new GBCouponingResponse(getCode(result), coupons);
                // The next page is page + 1 while page * PAGE_SIZE < total. With total 45, page 2
                // (40 < 45) gives 3 and page 3 (60 ≥ 45) gives -1. A missing total counts as 0, so
                // page 1 already reports -1.
                response.setPaging(contentUrl, page == 1, page * PAGE_SIZE < total ? page + 1 : -1);
                if (page == 1) {
                    mResponsesCache.put(cacheKey, response);
                }
                listener.onSuccessResponse(RequestType.GET_USER_AVAILABLE_COUPONS, response, false);
            }
        }.start();
    }

    /**
     * The listener may be null here; the saved ids and the cached answer are stored either way.
     */
    public void getUserFavoriteCoupons(final String sectionId, Context context, boolean useCache, final OnCouponingApiResponseListener listener) {
        final String cacheKey = RequestType.GET_USER_FAVORITE_COUPONS + "|" + sectionId;
        answerFromCache(cacheKey, useCache, RequestType.GET_USER_FAVORITE_COUPONS, listener);

        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                return GBNetworkManager.instance().get(getUserApiUrl("favorites", sectionId), null, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                if (json == null) {
                    if (listener != null) {
                        listener.onFailedResponse(RequestType.GET_USER_FAVORITE_COUPONS, new GBCouponingResponse(getCode(result)));
                    }
                    return;
                }
                // This also records the section's saved ids, which isCouponFavorite reads.
                GBCouponingResponse response = storeFavorites(sectionId, getCode(result), readCoupons(json));
                mResponsesCache.put(cacheKey, response);
                if (listener != null) {
                    listener.onSuccessResponse(RequestType.GET_USER_FAVORITE_COUPONS, response, false);
                }
            }
        }.start();
    }

    private GBCouponingResponse storeFavorites(String sectionId, int code, List<GBCoupon> coupons) {
        List<String> ids = new ArrayList<>();
        for (GBCoupon coupon : coupons) {
            ids.add(String.valueOf(coupon.getId()));
        }
        mFavoriteIds.put(sectionId, ids);
        return new GBCouponingResponse(code, coupons);
    }

    /**
     * The listener is called without a null check, so this method needs one.
     */
    public void getUserRedeemedCoupons(final String sectionId, boolean useCache, final OnCouponingApiResponseListener listener) {
        final String cacheKey = RequestType.GET_USER_REDEEMED_COUPONS + "|" + sectionId;
        answerFromCache(cacheKey, useCache, RequestType.GET_USER_REDEEMED_COUPONS, listener);

        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                return GBNetworkManager.instance().get(getUserApiUrl("redeemed", sectionId), null, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                if (json == null) {
                    listener.onFailedResponse(RequestType.GET_USER_REDEEMED_COUPONS, new GBCouponingResponse(getCode(result)));
                    return;
                }
                GBCouponingResponse response = new GBCouponingResponse(getCode(result), readCoupons(json));
                mResponsesCache.put(cacheKey, response);
                listener.onSuccessResponse(RequestType.GET_USER_REDEEMED_COUPONS, response, false);
            }
        }.start();
    }

    /**
     * The coupons already read with these ids, in the same order; unknown ids are skipped.
     */
    public List<GBCoupon> getCouponsFromCache(List<String> couponIds) {
        List<GBCoupon> coupons = new ArrayList<>();
        if (couponIds == null) {
            return coupons;
        }
        // Ids are matched in the String.valueOf form used when coupons were stored.
        for (String id : couponIds) {
            GBCoupon coupon = mCouponsById.get(id);
            if (coupon != null) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    //******************************************************************************************
    // Single coupon and favorites
    //******************************************************************************************

    public void getCouponDetails(final String sectionId, final String couponId, boolean useCache, final OnCouponingApiResponseListener listener) {
        GBCoupon cached = mCouponsById.get(couponId);
        // Any coupon read by a list or a detail request can answer here. The cached answer carries
        // code 200 and is followed by the server's answer.
        if (useCache && cached != null) {
            listener.onSuccessResponse(RequestType.GET_COUPON_DETAILS, new GBCouponingResponse(200, cached), true);
        }

        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                // The URL has no user id: the base URL + "/couponapi/coupon/" + section + "/" +
                // couponId + "/".
                return GBNetworkManager.instance().get(getApiUrl("coupon", sectionId) + couponId + "/", null, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                // The coupon has to be under "item"; an answer without it fails even with a 2xx
                // code.
                JSONObject item = json != null ? json.optJSONObject("item") : null;
                if (item == null) {
                    listener.onFailedResponse(RequestType.GET_COUPON_DETAILS, new GBCouponingResponse(getCode(result)));
                    return;
                }
                GBCoupon coupon = new GBCoupon(item);
                mCouponsById.put(String.valueOf(coupon.getId()), coupon);
                listener.onSuccessResponse(RequestType.GET_COUPON_DETAILS, new GBCouponingResponse(getCode(result), coupon), false);
            }
        }.start();
    }

    /**
     * Answers at once when the saved coupons of the section are known, otherwise after reading
     * them; a failed read answers false.
     */
    public void isCouponFavorite(Context context, final String sectionId, final String couponId, final OnCouponIsFavoriteListener listener) {
        // When the saved ids are known, the answer comes synchronously, before this method
        // returns.
        List<String> ids = mFavoriteIds.get(sectionId);
        if (ids != null) {
            listener.onCouponIsFavorite(ids.contains(couponId));
            return;
        }
        // Without a user id no request is made, and the answer is false.
        if (!Utils.isStringValid(GBAppUser.instance().getUserId())) {
            listener.onCouponIsFavorite(false);
            return;
        }
        // The cache is off, so the listener gets only the server's answer. The result is read back
        // from mFavoriteIds, which storeFavorites filled just before the success callback.
        getUserFavoriteCoupons(sectionId, context, false, new OnCouponingApiResponseListener() {
            @Override
            public void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean fromCache) {
                List<String> favoriteIds = mFavoriteIds.get(sectionId);
                listener.onCouponIsFavorite(favoriteIds != null && favoriteIds.contains(couponId));
            }

            @Override
            public void onFailedResponse(RequestType requestType, GBCouponingResponse response) {
                listener.onCouponIsFavorite(false);
            }
        });
    }

    public void postAddFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        postFavoriteChange(RequestType.POST_ADD_FAVORITE_COUPON, "add", sectionId, couponId, listener);
    }

    public void postRemoveFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        postFavoriteChange(RequestType.POST_REMOVE_FAVORITE_COUPON, "remove", sectionId, couponId, listener);
    }

    /**
     * The server answers with the saved coupons after the change, which replace the known ones.
     */
    private void postFavoriteChange(final RequestType type, final String action, final String sectionId, final String couponId, final OnCouponingApiResponseListener listener) {
        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                // coupon_id is the only body parameter; section, user and action are in the URL,
                // as in the base URL + "/couponapi/favorites/" + section + "/" + user + "/add/".
                Map<String, String> params = new HashMap<>();
                params.put("coupon_id", couponId);
                return GBNetworkManager.instance().post(getUserApiUrl("favorites", sectionId) + action + "/", params, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                if (json == null) {
                    listener.onFailedResponse(type, new GBCouponingResponse(getCode(result)));
                    return;
                }
                // The returned list replaces both the saved ids and the cached favourites answer,
                // so the next cached read shows the change.
                GBCouponingResponse response = storeFavorites(sectionId, getCode(result), readCoupons(json));
                mResponsesCache.put(RequestType.GET_USER_FAVORITE_COUPONS + "|" + sectionId, response);
                listener.onSuccessResponse(type, response, false);
            }
        }.start();
    }

    /**
     * Redeems the coupon (POST redeem/&lt;section&gt;/&lt;user&gt;/ {coupon_id}); the answer holds the redeemed
     * coupon. The redeemed history is read again next time.
     */
    public void postRedeemCoupon(final String sectionId, final String couponId, final OnCouponingApiResponseListener listener) {
        new CouponingRequest() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("coupon_id", couponId);
                return GBNetworkManager.instance().post(getUserApiUrl("redeem", sectionId), params, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result, JSONObject json) {
                JSONObject item = json != null ? json.optJSONObject("item") : null;
                if (item == null) {
                    listener.onFailedResponse(RequestType.POST_REDEEM_COUPON, new GBCouponingResponse(getCode(result)));
                    return;
                }
                // Only the cached redeemed list is dropped; any copy of the coupon in mCouponsById
                // stays as it was.
                mResponsesCache.remove(RequestType.GET_USER_REDEEMED_COUPONS + "|" + sectionId);
                // The redeemed coupon is built from the answer but is not stored by id.
                listener.onSuccessResponse(RequestType.POST_REDEEM_COUPON, new GBCouponingResponse(getCode(result), new GBCoupon(item)), false);
            }
        }.start();
    }

    /**
     * Forgets everything read for the user (used at logout).
     */
    public void clearCache() {
        // All three maps are emptied. Requests still running store their answers again when they
        // finish.
        mCouponsById.clear();
        mResponsesCache.clear();
        mFavoriteIds.clear();
    }
}
