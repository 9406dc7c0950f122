/*
 * A trampoline activity for incoming view links that shows no UI and finishes at the end of
 * onCreate. If the link's path does not start with any blocked prefix, the intent is forwarded,
 * with its extras and data, to the startup activity the subclass supplies. A sign-in-with-Apple
 * redirect path goes to GBAppleExternalSigninActivity. Other blocked links under the app's base
 * URL are handed to other installed apps, a chooser, or a browser.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.activities.GBAppleExternalSigninActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Router class for urls that have to be opened in the app.
 */
public abstract class AbsExternalOpeningActivity extends Activity {

    /**
     * Matched with startsWith against the URI path, so "/api/" blocks "/api/items/1" but not
     * "/apis". Any single match blocks the path, so the order of entries does not affect the
     * result.
     */
    private static final String prefixPathBlackList[] = new String[]{
            "/admin/",
            "/manage/",
            "/apiv3/",
            "/apiv4/",
            "/phalcon/",
            "/_public/",
            "/apps/",
            "/front/",
            "/back/",
            "/userapi/",
            "/couponapi/",
            "/loyaltyapi/",
            "/statsapi/",
            "/pushapi/",
            "/resizeapi/",
            "/xml/",
            "/upload/",
            "/upload2010/",
            "/cgi-bin/",
            "/svideo/",
            "/video/",
            "/_adminV5/",
            "/_images/",
            "/fileuploader/",
            "/api/",
            "/superstatic/",
            "/loyalty/",
            "/ads/",
            "/docs/",
            "/oauth/",
            "/gbpreviewv4/",
            "/pview/",
            "/front-js/",
            "/front-css/",
            "/null/",
            "/.well-known/",
            "/payment_callback/",
            "/signinwithapple/redirect/",
            "/signinwithapple/",
            "/deletewithapple/",
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectToSplashscreen()) {
            Intent startupActivityIntent = getStartupActivityIntent();

            //if intent contains some extras append them
            if (getIntent().getExtras() != null) {
                startupActivityIntent.putExtras(getIntent().getExtras());
            }
            startupActivityIntent.setData(getIntent().getData());
            startActivity(startupActivityIntent);
        } else if (getIntent().getData().getPath().startsWith("/signinwithapple/redirect")) {
            GBAppleExternalSigninActivity.Companion.startActivity(getIntent().getData());
        } else {
            openAppExceptCurrentApp();
        }
        // Every branch ends here, so this activity never stays on screen.
        finish();
    }

    /**
     * Returns true (open in the app) when there is no URI, when its path fails
     * Utils.isStringValid, or when no prefix matches. For example, "/news/42" gives true and
     * "/video/42" gives false.
     */
    private boolean redirectToSplashscreen() {
        Uri uri = getIntent().getData();
        if (uri != null && Utils.isStringValid(uri.getPath())) {
            for (String prefix : prefixPathBlackList) {
                if (uri.getPath().startsWith(prefix)) {
                    //blocked
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If there are other apps (except current one) open url in the other app
     */
    public void openAppExceptCurrentApp() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (uri.toString().startsWith(GBLinksManager.getAppBaseURL())) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(uri);
                List<ResolveInfo> possibleActivities = getPackageManager().queryIntentActivities(viewIntent, 0);
                String currentApplicationPackage = GBApplication.getAppContext().getPackageName();
                ArrayList<Intent> possibleActivitiesIntents = new ArrayList<>();
                for (ResolveInfo activityInfo : possibleActivities) {
                    String packageName = activityInfo.activityInfo.packageName;
                    if (!currentApplicationPackage.equals(packageName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(getIntent().getData());
                        intent.setPackage(packageName);
                        possibleActivitiesIntents.add(intent);
                    }
                }
                if (possibleActivitiesIntents.size() == 1) {
                    startActivity(possibleActivitiesIntents.get(0));
                } else if (possibleActivitiesIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(possibleActivitiesIntents.remove(0), Languages.getChooseAnApp());
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, possibleActivitiesIntents.toArray(new Parcelable[0]));
                    startActivity(chooserIntent);
                } else {
                    // Last use case, no app was found that can handle the link. Let's try to open it with a browser.
                    if (URLUtil.isValidUrl(uri.toString())) {
                        // Use CATEGORY_APP_BROWSER to avoid opening the app though deeplinks
                        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                        intent.setData(Uri.parse(uri.toString()));

                        // The browser is only launched if Utils.canResolveIntent reports a
                        // handler; otherwise a toast is shown.
                        if (Utils.canResolveIntent(this, intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, Languages.getCantOpenLink(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, Languages.getCantOpenLink(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Supplies the app's entry activity. onCreate copies the incoming extras and data onto it
     * before starting it.
     */
    protected abstract Intent getStartupActivityIntent();
}
