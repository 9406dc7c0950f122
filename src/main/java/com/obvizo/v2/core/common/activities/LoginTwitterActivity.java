/*
 * Runs the Twitter OAuth 1.0a sign-in in a full-screen WebView using the Scribe library, storing
 * the result in the shared TwitterSharer singleton. onCreate builds the OAuthService from the
 * sharer's consumer key, secret and callback, then either reuses a stored request token or fetches
 * a fresh one on a background AsyncTask. The WebView loads the authorization page and intercepts
 * the redirect to the callback URL. Its oauth_verifier is exchanged for an access token on a
 * second AsyncTask, which hands the tokens and service to the sharer and closes the activity.
 * onStart and onStop keep the app-wide activity counter and statistics tracking in step.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.lang.ref.WeakReference;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TwitterApi;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class LoginTwitterActivity extends Activity
{

    private static final String TAG = LoginTwitterActivity.class.getSimpleName();

    /**
     * Built once in onCreate and shared by openWebView and both AsyncTasks, whose doInBackground
     * methods use it from worker threads.
     */
    private OAuthService 	mService;
    /**
     * Written on the worker thread by AccessTokenAsyncTask and read back in its onPostExecute,
     * which runs only after doInBackground has returned.
     */
    private Token 			mAccessToken;    
    /**
     * Request token that both the authorization URL and the access-token exchange are built from;
     * it starts as the sharer's stored token and is replaced when RequestTokenAsyncTask succeeds.
     */
    private Token			mReqToken;

    private TwitterSharer   mTwitterSharer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mTwitterSharer = TwitterSharer.getInstance();
        mReqToken = mTwitterSharer.getTwitterRequestToken();

        // TwitterApi.Authenticate selects Twitter's authenticate endpoint for the authorization
        // URL; the callback set here is the same string the WebView client later matches to detect
        // the redirect.
        mService = new ServiceBuilder().provider(TwitterApi.Authenticate.class)
                .apiKey(mTwitterSharer.getTwitterConsumerKey())
                .apiSecret(mTwitterSharer.getTwitterConsumerSecret())
                .callback(mTwitterSharer.getCallbackUrlforTwitter()).build();

        // A stored request token is reused only while no access token exists. With no request
        // token, or with an access token already present, a new request token is fetched first, so
        // a repeat login starts a fresh authorization.
        if(mReqToken != null && TwitterSharer.getInstance().getTwitterAccessToken() == null)
            openWebView();
        else
        {
            try 
            {
                // Network calls cannot run on the main thread, so the token request goes to a
                // background task whose onPostExecute opens the WebView.
                RequestTokenAsyncTask getRequestTokenTask = new RequestTokenAsyncTask(this);
                getRequestTokenTask.execute();
            } 
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Tracking
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart()
    {
        // Pairs with the decrement in onStop; global tracking starts only if it is not already
        // running, so moving between activities does not restart it.
        GBApplication.incrementCounter();

        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();

        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        GBApplication.decrementCounter();

        // Zero after the decrement means no counted activity is started any more, so global
        // tracking stops; the per-activity extern tracking below stops either way.
        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();


        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    // //////////////////////////////////////////////////////////////////////////
    // create a web view and open the authorization page
    // /////////////////////////////////////////////////////////////////////////

    private void openWebView()
    {
        GBLog.e(TAG, "openWebView");
        // Needs mReqToken to be non-null; it is reached only after a request token was found in
        // the sharer or fetched successfully.
        String url = mService.getAuthorizationUrl(mReqToken);
        try 
        {
            ObservableWebView webView = new ObservableWebView(this);
            // JavaScript is enabled for the sign-in page, while the client below registers no
            // JavaScript interface names.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new CustomWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) 
                {
                    GBLog.e(TAG, "shouldOverrideUrlLoading ");
                    // Substring match, so the callback URL followed by its oauth_token and
                    // oauth_verifier query parameters still matches. Returning true stops the
                    // WebView from loading the callback itself, and any other URL loads normally.
                    if (url.contains(mTwitterSharer.getCallbackUrlforTwitter())) 
                    {
                        Uri uri = Uri.parse(url);
                        finishLoginForTwitter(uri);
                        return true;
                    }
                    return false;
                }
                @Override
                protected String[] getJavascriptInterfaceNames() 
                {
                    return new String[] { };
                }
            });

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The WebView becomes the whole screen; no layout resource is used.
            setContentView(webView, layoutParams);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.loadUrl(url);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    // //////////////////////////////////////////////////////////////////////////
    // set Authorization
    // /////////////////////////////////////////////////////////////////////////

    /**
     * @param uri : The Uri obtain by intercepting the twitter page redirect
     */
    public void finishLoginForTwitter(Uri uri) 
    {
        // If the redirect carries no oauth_verifier, null is passed on as is; any failure in the
        // exchange ends in the error dialog.
        String oauthVerifier = uri.getQueryParameter("oauth_verifier");
        AccessTokenAsyncTask getAccessTokenTask = new AccessTokenAsyncTask(this);
        getAccessTokenTask.execute(oauthVerifier);
    }

    // //////////////////////////////////////////////////////////////////////////
    // AsyncTasks
    // /////////////////////////////////////////////////////////////////////////

    /**
     * A simple Asynctask that will be necessary to continue the twitter authentication
     */
    private class RequestTokenAsyncTask extends AsyncTask<Void, Void, Boolean> 
    {
        private final WeakReference<LoginTwitterActivity> loginActivityWeakRef;

        public RequestTokenAsyncTask(LoginTwitterActivity context) 
        {
            loginActivityWeakRef = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) 
        {
            GBLog.e(TAG, "RequestTokenAsyncTask ");
            try 
            {
                // Runs on the worker thread and writes the outer field, which openWebView then
                // reads on the main thread from onPostExecute.
                mReqToken = mService.getRequestToken();
            }
            catch (OAuthException e) 
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) 
        {
            // On success the WebView takes over. On failure, the OK button finishes the activity
            // rather than leaving an empty screen.
            if(success)
            {
                openWebView();
            }
            else
            {
                // The dialog is built only while the activity is still referenced and not
                // finishing, since an AlertDialog needs a live activity window.
                if (loginActivityWeakRef.get() != null && !loginActivityWeakRef.get().isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivityWeakRef.get());
                    builder.setTitle(Languages.getErrorTitle());
                    builder.setNeutralButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * A simple Asynctask that will be necessary to continue the twitter authentication
     */
    private class AccessTokenAsyncTask extends AsyncTask<String, Void, Boolean>
    {
        private final WeakReference<LoginTwitterActivity> loginActivityWeakRef;

        public AccessTokenAsyncTask(LoginTwitterActivity context) {
            loginActivityWeakRef = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(String... oAuthParams) 
        {
            GBLog.e(TAG, "AccessTokenAsyncTask ");
            try
            {
                // oAuthParams[0] is the verifier string passed by finishLoginForTwitter; any
                // exception, including a rejected verifier, is reported as failure.
                Verifier verifier =  new Verifier(oAuthParams[0]);
                mAccessToken = mService.getAccessToken(mReqToken, verifier);
            } 
            catch (Exception e) { e.printStackTrace(); return false; }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) 
        {
            if(success)
            {
                // Hands the access token, service and request token to the shared TwitterSharer.
                mTwitterSharer.setTwitterdata(mAccessToken, mService, mReqToken);
            }
            else
            {
                if (loginActivityWeakRef.get() != null && !loginActivityWeakRef.get().isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivityWeakRef.get());
                    builder.setTitle(Languages.getErrorTitle());
                    builder.setNeutralButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            // Runs on both paths, so the activity closes after the access-token exchange whether
            // it succeeded or failed.
            finish();
        }
    }
}
