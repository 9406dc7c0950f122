/*
 * A full-screen login activity that either starts the normal login fragment or, for a
 * "reset-password" deep link, a forgot-password fragment from the commerce or classic V3 module.
 * The static startActivity overloads all end in the six-argument version, which does nothing if a
 * user is already valid; otherwise it puts the link scheme, section id, webview flag and,
 * optionally, the caller's class and extras into the intent as a "next action". Once the user is
 * valid (checked in onStart and in loginSuccessful), the next action is relaunched and the
 * activity finishes. The overridden finish may send the app to the profile screen when the
 * activity was opened from a link.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class GBLoginActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {

    private static final int LAYOUT_ID = R.layout.gb_login_activity;

    /**
     * The shorter overloads fill in defaults: needToFinish false, linkScheme null, an empty
     * sectionId and fromWebviewBundle false.
     */
    public static void startActivity(Context context, int requestCode) {
        GBLoginActivity.startActivity(context, requestCode, false);
    }

    public static void startActivity(Context context, int requestCode, boolean needToFinish) {
        GBLoginActivity.startActivity(context, requestCode, needToFinish, null);
    }

    public static void startActivity(Context context, int requestCode, boolean needToFinish, GBLinkScheme linkScheme) {
        startActivity(context, requestCode, needToFinish, linkScheme, "", false);
    }

    public static void startActivity(Context context, int requestCode, boolean needToFinish, GBLinkScheme linkScheme, String sectionId, boolean fromWebviewBundle) {
        // An already-valid user means nothing is started, so the caller receives no
        // onActivityResult for requestCode.
        if (GBAppUser.instance().isValid()) {
            // Login OK, on ignore
            return;
        }
        Intent intent = new Intent(context, GBLoginActivity.class);
        if (linkScheme != null) intent.putExtra("EXTRA_LINK_SCHEME", linkScheme);
        if (Utils.isStringValid(sectionId)) intent.putExtra("sectionId",sectionId);
        // The context must be an Activity here because it is cast; the caller's class and extras
        // are stored so checkNextAction can reopen it after login.
        if (needToFinish) initNextActivityIntent((Activity) context, intent);

        intent.putExtra("FROM_WEBVIEW_BUNDLE",fromWebviewBundle);
        // Only an Activity can receive a result and run the slide-up animation; any other context
        // needs FLAG_ACTIVITY_NEW_TASK and gets no result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * The result goes to the fragment's onActivityResult. No extras are added, so neither a next
     * action nor the profile navigation in finish applies.
     */
    public static void startActivityFromFragment(Activity activity, Fragment fragment, int requestCode) {
        if (GBAppUser.instance().isValid()) {
            // Login OK, on ignore
            return;
        }
        Intent intent = new Intent(activity, GBLoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_ID);

        ImageView imageButton = (ImageView) findViewById(R.id.login_cross);
        // The close icon is tinted with the login title font colour, and tapping it only calls
        // finish, which still runs the link-scheme check.
        imageButton.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()));
        imageButton.setContentDescription(Languages.getAccessibilityLoginBoxCloseButton());
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (isResetPassword()){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Non-null here, because isResetPassword returned true only after checking the scheme.
            GBLinkScheme gbLinkScheme = (GBLinkScheme) getIntent().getSerializableExtra("EXTRA_LINK_SCHEME");

            // The two modules read the user id from different query keys, "user_id" for commerce
            // and "JWT-USER-ID" for classic V3, and both take the token from "JWT".
            if(!GBApiUserHelper.INSTANCE.isClassicV3()){
                SimpleNavbarFragment loginFragment =  GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceUserLoginV2()
                        .createForgotPasswordFragment(gbLinkScheme.getQparams().get("user_id"),gbLinkScheme.getQparams().get("JWT"));
                fragmentTransaction.add(R.id.login_fragment_container, loginFragment);
            } else {
                SimpleNavbarFragment loginFragment =  GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin()
                        .createForgotPasswordFragment(gbLinkScheme.getQparams().get("JWT-USER-ID"),gbLinkScheme.getQparams().get("JWT"));
                fragmentTransaction.add(R.id.login_fragment_container, loginFragment);
            }


            fragmentTransaction.commit();

        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // This activity is passed as the listener, so the fragment reports success through
            // loginSuccessful.
            SimpleNavbarFragment loginFragment = FragmentFactory.createLoginFragment("gbLoginActivity",this,false);
            fragmentTransaction.add(R.id.login_fragment_container, loginFragment);
            fragmentTransaction.commit();
        }

        
        // With this activity as lifecycle owner, both observers stop when it is destroyed. A true
        // value from either a login or a skip goes through loginSuccessful, which still requires
        // GBAppUser to be valid before finishing.
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            //Observe v3 user logged
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserLoggedInLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean user) {
                    if (user){
                        loginSuccessful();
                    }
                }
            });
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserSkippedLoginLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean skipped) {
                    if (skipped){
                        loginSuccessful();
                    }
                }
            });
        }

    }

    /**
     * Returns true only when the first extra path parameter is exactly "reset-password"; a missing
     * scheme or null or empty path parameters give false.
     */
    private boolean isResetPassword() {
        boolean result = false;
        GBLinkScheme gbLinkScheme = (GBLinkScheme) getIntent().getSerializableExtra("EXTRA_LINK_SCHEME");

        if (gbLinkScheme != null && gbLinkScheme.getExtraPathParams() != null && gbLinkScheme.getExtraPathParams().size() > 0) {

            if (gbLinkScheme.getExtraPathParams().get(0).equals("reset-password")) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        // Checked before super.onStart, so a user who became valid while another screen was in
        // front gets the next action run and this screen closed as soon as it is shown again.
        if (GBAppUser.instance().isValid()) {
            checkNextAction();
            finish();
        }

        super.onStart();
    }

    @Override
    public void loginSuccessful() {
        if (GBAppUser.instance().isValid()) {
            checkNextAction();
            finish();
        }
    }

    @Override
    public void finish() {
        // Every way of closing goes through here. With a link scheme present, the app navigates to
        // the profile unless the section is a valid PLUGIN section or the launch came from a
        // webview bundle. For example, a link with no sectionId and the webview flag false leads
        // to the profile.
        if (getIntent().getSerializableExtra("EXTRA_LINK_SCHEME") != null) {

            String sectionId = getIntent().getStringExtra("sectionId");

            if((!Utils.isStringValid(sectionId)
                    || (Settings.getGbsettingsSectionsType(sectionId) != SettingsConstants.ModuleType.PLUGIN))
                        && !(getIntent().getBooleanExtra("FROM_WEBVIEW_BUNDLE",false))){
                GBLinksManager.instance().navigateToProfile(this);
            }

        }
        super.finish();
        // Passing 0 as the enter animation keeps the screen beneath from animating while this one
        // slides down.
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    private void checkNextAction() {
        // "nextaction" is set only by initNextActivityIntent, so only launches made with
        // needToFinish true reopen a caller here.
        if (getIntent().getSerializableExtra("nextaction") != null) {
            Intent i = new Intent(this, (Class<?>) getIntent().getSerializableExtra("nextaction"));
            if (getIntent().getBundleExtra("TAG_NEXT_ACTION_BUNDLE") != null) i.putExtras(getIntent().getBundleExtra("TAG_NEXT_ACTION_BUNDLE"));
            startActivity(i);
        }
    }

    private static void initNextActivityIntent(Activity currentActivity, Intent loginIntent) {
        loginIntent.putExtra("TAG_NEXT_ACTION_BUNDLE", currentActivity.getIntent().getExtras());
        loginIntent.putExtra("nextaction", currentActivity.getClass());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the Facebook callback manager so a Facebook login started from
        // the login fragment can complete.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
