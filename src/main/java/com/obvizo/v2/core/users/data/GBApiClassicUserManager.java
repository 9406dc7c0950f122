/*
 * Implements the GBApiUserManager operations over HTTP. Each operation builds a parameter map, and
 * getUrl or getUserUrl appends the action, the webzine id and, for user calls, the current user
 * id. UserRequestTask runs the request off the main thread. The answer is then handled by
 * doUserRequest, where success must carry a user, which is then logged in, or by doSimpleRequest,
 * where a 2XX status is enough. Availability, deletion and logout have their own handlers. On
 * failure the server message, or the generic error text, is shown and passed to the listener.
 */
package com.obvizo.v2.core.users.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * User manager of the classic users API (api.appbuilder.example/userapi/app/...). Every call that
 * answers with a user object ({"user": {...}, "token": "..."}) replaces the current GBAppUser,
 * saves it in the cache and stores the session token; requests of a logged user carry that token
 * as a bearer header.
 */
public class GBApiClassicUserManager extends GBApiUserManager {
    private static final String TAG = GBApiClassicUserManager.class.getSimpleName();

    private static final String API_BASE_URL = "https://api.appbuilder.example/userapi/app/";
    /**
     * Fifteen seconds in milliseconds, the timeout given to each GET and POST.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Holds the session token in jwt.txt. processUserAnswer writes it, and getAuthHeaders reads it
     * before each request.
     */
    private final DiskCache mTokenCache;

    protected GBApiClassicUserManager() {
        super();
        // Same folder and file as the ones GBApiUserManager empties on logout.
        mTokenCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "user");
    }

    // ------------------------------------------------------------------------------------------
    // Requests
    // ------------------------------------------------------------------------------------------

    private static String getUrl(String action) {
        // Example: action login with webzine id 42 gives the base followed by login/42/.
        return API_BASE_URL + action + "/" + Settings.getWebzineid() + "/";
    }

    private static String getUserUrl(String action) {
        // Adds the current user id as the last path segment, so action delete for webzine 42 and
        // user 7 ends in delete/42/7/.
        return getUrl(action) + GBAppUser.instance().getUserId() + "/";
    }

    private Map<String, String> getAuthHeaders() {
        // A new map is built for each request. With no valid token stored it stays empty, and the
        // request carries no Authorization header.
        Map<String, String> headers = new HashMap<>();
        String token = mTokenCache.getText("jwt.txt");
        if (Utils.isStringValid(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    private HttpResult httpPost(String url, Map<String, String> params) {
        // Both helpers return the HttpResult directly, so they block and must run off the main
        // thread, as UserRequestTask and doGetuserAsync do.
        return GBNetworkManager.instance().post(url, params, getAuthHeaders(), TIMEOUT);
    }

    private HttpResult httpGet(String url, Map<String, String> params) {
        return GBNetworkManager.instance().get(url, params, getAuthHeaders(), TIMEOUT);
    }

    /**
     * The server's "message" when it sent one, otherwise the generic error title.
     */
    private String getErrorMessage(HttpResult result) {
        JSONObject json = parseBody(result);
        // The null fallback of optString makes a missing key fail the validity check rather than
        // yield text.
        if (json != null && Utils.isStringValid(json.optString("message", null))) {
            return json.optString("message");
        }
        // Covers a null result, a body that is not JSON, and a body with no usable message.
        return getErrorString();
    }

    private static JSONObject parseBody(HttpResult result) {
        // A null result is what UserRequestTask passes on when the request threw.
        if (result == null || result.getBody() == null) {
            return null;
        }
        try {
            // Any parse failure, such as a body that is a JSON array, is logged and treated like
            // no body.
            return new JSONObject(result.getBody());
        } catch (Exception e) {
            GBLog.e(TAG, "Unreadable answer from the users API", e);
            return null;
        }
    }

    /**
     * Applies a user answer: the user and its token are stored and the session becomes logged in.
     * Returns false when the answer holds no user.
     */
    private boolean processUserAnswer(HttpResult result) {
        JSONObject json = parseBody(result);
        // A 2XX answer without a user object is reported as false, and nothing is stored.
        if (json == null || json.optJSONObject("user") == null) {
            return false;
        }
        // The token is optional. An answer with a user but no token leaves the stored token in
        // place.
        if (json.has("token")) {
            mTokenCache.saveText(json.optString("token"), "jwt.txt");
        }
        refreshUserWithJson(json.optJSONObject("user"));
        return true;
    }

    /**
     * Runs a request in the background; the answer goes to handleResult on the main thread.
     */
    private abstract static class UserRequestTask extends AsyncTask<Void, Void, HttpResult> {
        @Override
        protected HttpResult doInBackground(Void... voids) {
            try {
                // An exception thrown by request() is logged and turned into a null result, so
                // every handleResult must accept null.
                return request();
            } catch (Exception e) {
                GBLog.e(TAG, "Users API request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            handleResult(result);
        }

        /**
         * Runs on the background thread, so blocking network calls belong here.
         */
        protected abstract HttpResult request();

        protected abstract void handleResult(HttpResult result);
    }

    /**
     * Sends a request whose successful answer is a user, then logs that user in.
     */
    private void doUserRequest(final String url, final Map<String, String> params, final GBApiUserListener listener) {
        new UserRequestTask() {
            @Override
            protected HttpResult request() {
                return httpPost(url, params);
            }

            @Override
            protected void handleResult(HttpResult result) {
                // Both checks matter: a 2XX answer that holds no user object still takes the
                // failure path.
                if (result != null && result.is2XX() && processUserAnswer(result)) {
                    // The logged-in state is set before the listener hears of success.
                    putInLoggedInState();
                    if (listener != null) {
                        listener.onRequestSuccess();
                    }
                } else {
                    // The same text is shown on screen and passed to the listener.
                    String message = getErrorMessage(result);
                    showMessage(message);
                    if (listener != null) {
                        listener.onRequestFailed(message);
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends a request whose answer only says whether it worked.
     */
    private void doSimpleRequest(final String url, final Map<String, String> params, final GBApiUserListener listener) {
        new UserRequestTask() {
            @Override
            protected HttpResult request() {
                return httpPost(url, params);
            }

            @Override
            protected void handleResult(HttpResult result) {
                // Only the status is checked. The body of a successful answer is ignored.
                if (result != null && result.is2XX()) {
                    if (listener != null) {
                        listener.onRequestSuccess();
                    }
                } else {
                    String message = getErrorMessage(result);
                    showMessage(message);
                    if (listener != null) {
                        listener.onRequestFailed(message);
                    }
                }
            }
        }.execute();
    }

    // ------------------------------------------------------------------------------------------
    // GBApiUserManager
    // ------------------------------------------------------------------------------------------

    @Override
    public void doIsAvailable(final Context ctx, final String login, final GBApiUserListener listener) {
        new UserRequestTask() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("login", login);
                // Uses getUrl without a user id, so the check needs no stored user. The login is
                // the only parameter.
                return httpGet(getUrl("isAvailable"), params);
            }

            @Override
            protected void handleResult(HttpResult result) {
                JSONObject json = parseBody(result);
                // A 2XX status is not enough: the body must hold available set to true. A missing
                // or false flag is reported with the server message or the generic error.
                if (result != null && result.is2XX() && json != null && json.optBoolean("available", false)) {
                    listener.onRequestSuccess();
                } else {
                    String message = getErrorMessage(result);
                    showMessage(message);
                    listener.onRequestFailed(message);
                }
            }
        }.execute();
    }

    @Override
    public void doInternLogin(final Context ctx, final String login, final String password, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        // Goes through doUserRequest, so a successful answer logs the user in directly.
        doUserRequest(getUrl("login"), params, listener);
    }

    @Override
    public void doInternCreate(final Context ctx, final String login, final String email, final String password, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("email", email);
        params.put("password", password);
        // Sign-up uses the create action and, on success, leaves the user logged in just as a
        // login does.
        doUserRequest(getUrl("create"), params, listener);
    }

    /**
     * The sign-up screen passes, in this order, the name, the e-mail, the password, the profile
     * fields, the profile picture (base64), the description and the location.
     */
    @Override
    public void doInternCreateWithAttribs(final Context ctx, final String login, final String email, final String password, final JSONObject attribs, final String picture, final String description, final String location, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("email", email);
        params.put("password", password);
        // Optional fields that are null are left out of the map, and attribs is sent as its JSON
        // text.
        if (attribs != null) {
            params.put("attribs", attribs.toString());
        }
        if (picture != null) {
            params.put("picture", picture);
        }
        if (description != null) {
            params.put("description", description);
        }
        if (location != null) {
            params.put("location", location);
        }
        doUserRequest(getUrl("create"), params, listener);
    }

    /**
     * Social sign-in services are not available in this build, so every social login fails.
     */
    @Override
    public void doFacebookSocialLogin(final Context ctx, final GBApiUserListener listener, FacebookManager.GBUserFacebookProfile socialProfile) {
        listener.onRequestFailed(getErrorString());
    }

    @Override
    public void doFacebookSocialLoginWithMandatoryFields(final Context ctx, final GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile socialProfile) {
        // The social variants report failure through onSocialRequestFailed, which carries no
        // message.
        listener.onSocialRequestFailed();
    }

    @Override
    public void doTwitterLogin(final Context ctx, final GBApiUserListener listener) {
        listener.onRequestFailed(getErrorString());
    }

    @Override
    public void doTwitterSocialLoginWithMandatoryFields(final Context ctx, final GBSocialLoginApiUserListener listener) {
        listener.onSocialRequestFailed();
    }

    @Override
    public void doSocialLoginWithMandatoryFieldsSecondStep(final Context ctx, final String socialCredentials, final String description, final String location, final JSONObject attribs, final String picture, final GBApiUserListener listener) {
        listener.onRequestFailed(getErrorString());
    }

    @Override
    public void doGetuserAsync(final GBApiUserResponseListener listener) {
        new AsyncTask<Void, Void, GBUserAPIResponse>() {
            @Override
            protected GBUserAPIResponse doInBackground(Void... voids) {
                return doGetUserAndGetError();
            }

            @Override
            protected void onPostExecute(GBUserAPIResponse response) {
                // The listener is checked only after the request, so a null listener still
                // triggers the reload and its update of the stored user.
                if (listener == null) {
                    return;
                }
                // Success depends only on the code range: 204 succeeds, while 304 and 401 fail.
                if (response.httpCode >= 200 && response.httpCode < 300) {
                    listener.onRequestSuccess(response);
                } else {
                    listener.onRequestFailed(response);
                }
            }
        }.execute();
    }

    /**
     * Reloads the current user on the calling thread. The answer's code and body are returned; a
     * 2XX answer also replaces the stored user.
     */
    @Override
    public GBUserAPIResponse doGetUserAndGetError() {
        GBUserAPIResponse response = new GBUserAPIResponse();
        // Without a user id no request is sent, and the response keeps its default fields.
        if (!Utils.isStringValid(GBAppUser.instance().getUserId())) {
            return response;
        }
        try {
            HttpResult result = httpGet(getUserUrl("user"), null);
            // Code and body are copied before the 2XX check, so the caller also gets the error
            // body when the request fails.
            response.httpCode = result.getHTTPCode();
            response.response = result.getBody();
            if (result.is2XX()) {
                // A 2XX answer that has no user object leaves the stored user as it was.
                processUserAnswer(result);
            }
        } catch (Exception e) {
            // After an exception, the response keeps whatever fields were already set.
            GBLog.e(TAG, "Unable to get the user", e);
        }
        return response;
    }

    /**
     * Sends the last known position of the device; null when there is none or no permission.
     */
    @Override
    protected String doUpdateGeoloc() {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // The network provider is tried first, then GPS. Both return cached fixes only,
                // and no new fix is requested.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            // Without location permission, getLastKnownLocation throws SecurityException, which is
            // logged and treated as no location.
            GBLog.d(TAG, "No location permission");
        }
        if (location == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent as decimal text, for example 48.85 and 2.35.
        params.put("lat", String.valueOf(location.getLatitude()));
        params.put("lng", String.valueOf(location.getLongitude()));
        try {
            HttpResult result = httpPost(getUserUrl("geoloc"), params);
            // The body is returned only for a 2XX answer. Anything else gives null.
            return result.is2XX() ? result.getBody() : null;
        } catch (Exception e) {
            GBLog.e(TAG, "Unable to send the location", e);
            return null;
        }
    }

    @Override
    protected boolean shouldGetUser() {
        // All three must hold: a logged-in session, a valid user id and an available network.
        return mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().getUserId()) && GBNetworkManager.isNetworkAvailable();
    }

    @Override
    public void doDelete(final Context ctx, final GBApiUserListener listener) {
        new UserRequestTask() {
            @Override
            protected HttpResult request() {
                return httpPost(getUserUrl("delete"), null);
            }

            @Override
            protected void handleResult(HttpResult result) {
                if (result != null && result.is2XX()) {
                    // The local session ends only after the server confirms the deletion. On
                    // failure the user stays logged in.
                    doLocalLogout();
                    if (listener != null) {
                        listener.onRequestSuccess();
                    }
                } else {
                    String message = getErrorMessage(result);
                    showMessage(message);
                    if (listener != null) {
                        listener.onRequestFailed(message);
                    }
                }
            }
        }.execute();
    }

    /**
     * The local session ends whatever the server answers.
     */
    @Override
    public void doLogout(final Context ctx, final GBApiUserListener listener) {
        new UserRequestTask() {
            @Override
            protected HttpResult request() {
                return httpPost(getUserUrl("logout"), null);
            }

            @Override
            protected void handleResult(HttpResult result) {
                // The result is not read here, so the listener never hears of a failed logout.
                doLocalLogout();
                if (listener != null) {
                    listener.onRequestSuccess();
                }
            }
        }.execute();
    }

    @Override
    public void doUpdatePassword(final Context ctx, final String oldPass, final String newPass, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPass);
        params.put("new_password", newPass);
        // A password change uses doSimpleRequest, so the stored user is not refreshed from the
        // answer.
        doSimpleRequest(getUserUrl("password"), params, listener);
    }

    @Override
    public void doUpdateUserAndUpdatePhoto(final Context ctx, final String pseudo, final String lang, final String password, final JSONObject json, final JSONObject jsonImage, final String gender, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        // Each field is optional, and a null one is left out of the request. The JSON objects are
        // sent as text, and the answer replaces the stored user.
        if (pseudo != null) {
            params.put("displayName", pseudo);
        }
        if (lang != null) {
            params.put("lang", lang);
        }
        if (password != null) {
            params.put("password", password);
        }
        if (json != null) {
            params.put("attribs", json.toString());
        }
        if (jsonImage != null) {
            params.put("picture", jsonImage.toString());
        }
        if (gender != null) {
            params.put("gender", gender);
        }
        doUserRequest(getUserUrl("update"), params, listener);
    }

    @Override
    public void doForgotPassword(final Context ctx, final String login, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        // Uses getUrl without a user id, so it needs no stored user.
        doSimpleRequest(getUrl("forgotPassword"), params, listener);
    }

    @Override
    public void doSaveProfileSettings(final Context ctx, final String network, final String address, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("network", network);
        params.put("address", address);
        // Goes through doUserRequest, so the answer must hold the user, which then replaces the
        // stored one.
        doUserRequest(getUserUrl("socialAccount"), params, listener);
    }

    /**
     * Asks for the login or e-mail, sends the reset request and reports the result in a toast.
     */
    @Override
    public void showAndManageForgotPasswordDialog(final Context ctx) {
        final EditText input = new EditText(ctx);
        // Plain text with the e-mail keyboard variant, since either a login or an e-mail is
        // accepted.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(Languages.getUserNameOrEmail());
        // The field is prefilled with the last valid login when one exists.
        String lastLogin = getLastValidLogin();
        if (Utils.isStringValid(lastLogin)) {
            input.setText(lastLogin);
        }

        new AlertDialog.Builder(ctx)
                .setTitle(Languages.getForgotPassword())
                .setView(input)
                .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String login = input.getText().toString().trim();
                        // Input is trimmed, and an empty entry closes the dialog without sending
                        // anything.
                        if (!Utils.isStringValid(login)) {
                            return;
                        }
                        doForgotPassword(ctx, login, new GBApiUserListener() {
                            @Override
                            public void onRequestSuccess() {
                                // Success is shown as a toast on the application context.
                                Toast.makeText(GBApplication.getAppContext(), Languages.getSuccessfulSend(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRequestFailed(String message) {
                                showMessage(message);
                            }
                        });
                    }
                })
                .setNegativeButton(Languages.getCancel(), null)
                .show();
    }
}
