package com.obvizo.v2.core.data.sharing;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.LoginTwitterActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * The app's Twitter account link: the OAuth keys the app is built with (none here, so the login is
 * not available), the tokens of LoginTwitterActivity, and the Twitter web intents of a tweet.
 */
public class TwitterSharer {

    private static TwitterSharer instance;

    /**
     * These are held only in memory on the singleton, and are lost when the process ends.
     */
    private Token mRequestToken;
    private Token mAccessToken;
    private OAuthService mService;

    public static synchronized TwitterSharer getInstance() {
        if (instance == null) {
            instance = new TwitterSharer();
        }
        return instance;
    }

    /** True when the settings allow the Twitter login and the app has its OAuth keys. */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        // Both are needed: the settings switch on, and a valid consumer key and secret in the
        // app's resources.
        return Settings.getGbsettingsLoginTwitterenabled() && Utils.areStringValid(getInstance().getTwitterConsumerKey(), getInstance().getTwitterConsumerSecret());
    }

    /**
     * The id goes into the query unencoded, so it must already be URL-safe.
     */
    public static String getReplyUrlForActionView(String tweetId) {
        return "https://twitter.com/intent/tweet?in_reply_to=" + tweetId;
    }

    public static String getRetweetUrlForActionView(String tweetId) {
        return "https://twitter.com/intent/retweet?tweet_id=" + tweetId;
    }

    /**
     * userId and screenName are joined unencoded, so both must already be URL-safe.
     */
    public static String getFollowUrlForActionView(String userId, String screenName) {
        return "https://twitter.com/intent/follow?user_id=" + userId + "&screen_name=" + screenName;
    }

    public String getTwitterConsumerKey() {
        return GBApplication.getAppContext().getString(R.string.twitter_consumer_key);
    }

    public String getTwitterConsumerSecret() {
        return GBApplication.getAppContext().getString(R.string.twitter_consumer_secret);
    }

    public String getCallbackUrlforTwitter() {
        // The OAuth redirect uses the app's deep-link scheme with the host "twittercallback".
        return GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "://twittercallback";
    }

    public Token getTwitterRequestToken() {
        return mRequestToken;
    }

    public Token getTwitterAccessToken() {
        return mAccessToken;
    }

    /**
     * Sets all three together; passing nulls forgets the account.
     */
    public void setTwitterdata(Token accessToken, OAuthService service, Token requestToken) {
        mAccessToken = accessToken;
        mService = service;
        mRequestToken = requestToken;
    }

    /** Opens the Twitter login page, or says that the login is not available. */
    public void doLoginToTwitter(Context context) {
        if (hasValidCredentialsAndAuthEnabled()) {
            context.startActivity(new Intent(context, LoginTwitterActivity.class));
        } else {
            // Only the generic error title is shown, giving no reason why the login is
            // unavailable.
            Toast.makeText(context, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    }
}
