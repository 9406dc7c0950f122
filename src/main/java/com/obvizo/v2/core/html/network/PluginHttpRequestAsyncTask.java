/*
 * Performs an HTTP GET or POST on behalf of a plugin page and routes the outcome to the callback
 * names the page supplied. The constructor only stores the raw texts. doInBackground turns the
 * "params" and "headers" JSON texts into string maps and calls GBNetworkManager. onPostExecute, on
 * the main thread, chooses the success or error callback from the result and passes the body or
 * the status code.
 */
package com.obvizo.v2.core.html.network;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP request a plugin page asks the app to make (its "params" and "headers" are JSON
 * texts); the answer goes back to the page's success or error callback.
 */
public class PluginHttpRequestAsyncTask extends AsyncTask<Void, Void, HttpResult> {

    public interface PluginHttpRequestCallback {
        void onPluginHttpRequestSuccess(String successCallback, String response);

        void onPluginHttpRequestError(String errorCallback, String error);
    }

    private final String mUrl;
    private final String mHeaders;
    private final String mParams;
    private final String mMethod;
    private final String mSuccessCallback;
    private final String mErrorCallback;
    private final PluginHttpRequestCallback mListener;

    public PluginHttpRequestAsyncTask(String url, String headers, String params, String method, String successCallback,
                                      String errorCallback, PluginHttpRequestCallback listener) {
        mUrl = url;
        mHeaders = headers;
        mParams = params;
        mMethod = method;
        mSuccessCallback = successCallback;
        mErrorCallback = errorCallback;
        mListener = listener;
    }

    @Override
    protected HttpResult doInBackground(Void... voids) {
        if (!Utils.isStringValid(mUrl)) {
            // An invalid url makes no request, and the null result becomes the "invalid url" error
            // in onPostExecute.
            return null;
        }
        final Map<String, String> params = toMap(mParams);
        final Map<String, String> headers = toMap(mHeaders);
        // "post", "Post" and "POST" all post. Any other method, null included, is sent as a GET.
        if ("POST".equalsIgnoreCase(mMethod)) {
            return GBNetworkManager.instance().post(mUrl, params, headers, -1);
        }
        return GBNetworkManager.instance().get(mUrl, params, headers, -1);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        if (mListener == null) {
            return;
        }
        // Only a 2XX answer counts as success. For example, a 404 gives the error callback the
        // text "404", and a null result gives "invalid url".
        if (result != null && result.is2XX()) {
            mListener.onPluginHttpRequestSuccess(mSuccessCallback, result.getBody());
        } else {
            mListener.onPluginHttpRequestError(mErrorCallback, result != null ? String.valueOf(result.getHTTPCode()) : "invalid url");
        }
    }

    /**
     * Flattens a JSON object text into a map, in the order keys() yields them. Every value goes
     * through optString, so {"a":1,"b":true} becomes a→"1" and b→"true". An invalid text, or one
     * that is not an object, gives an empty map, and the request then goes out without params or
     * headers.
     */
    private static Map<String, String> toMap(String json) {
        final Map<String, String> map = new LinkedHashMap<>();
        if (!Utils.isStringValid(json)) {
            return map;
        }
        try {
            final JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not a JSON object: nothing to send
        }
        return map;
    }
}
