/*
 * Hosts the login and signup flow as one screen that slides up from the bottom and back down on
 * close. It paints a close cross and a background from the login settings. It then shows either
 * the first-step form or, when a user is already valid during signup, a second step that collects
 * extra profile fields. Callbacks from the user API and from social login decide whether to move
 * to that second step or close. Stats tracking is tied to start/stop through an application-wide
 * counter.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.fragments.LoginNextStepFragment;
import com.obvizo.v2.core.users.v1.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class LoginOrSignupActivity extends AppCompatActivity implements GBApiUserManager.GBApiUserListener, GBApiUserManager.GBSocialLoginApiUserListener {

    private static final int ID = R.layout.login_second_step_login_or_register;

    private String mProfileSectionId;
    private boolean mIsSignup;

    /**
     * fromProfile is stored as the "isSignup" extra that onCreate reads back. The stay animation
     * keeps the caller still while this screen slides in.
     */
    public static void startActivity(Activity parentActivity, boolean fromProfile) {
        Intent intent = new Intent(parentActivity, LoginOrSignupActivity.class);
        intent.putExtra("isSignup", fromProfile);
        parentActivity.startActivity(intent);
        parentActivity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every way of closing slides the screen down, mirroring the
        // entry animation.
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ID);

        // The profile section id is read once and reused by hasNextStep and by both second-step
        // fragments.
        mProfileSectionId = Settings.getProfileSectionId();

        // Croix de fermeture
        final ImageView close = (ImageView) findViewById(R.id.login_cross);
        final Bitmap decodedCross = UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor());
        close.setImageBitmap(decodedCross);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Background
        final ImageView background = (ImageView) findViewById(R.id.login_background);

        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A transparent login colour is replaced by white, so the screen behind never shows
        // through.
        if (backgroundColor == Color.TRANSPARENT) backgroundColor = Color.WHITE;

        // The settings image is the foreground of the ImageView. The gradient or plain colour sits
        // behind it as the view background.
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        mIsSignup = getIntent().getBooleanExtra("isSignup", false);
        // Descriptions d'accessibilité
        close.setContentDescription(mIsSignup ? Languages.getAccessibilitySignupCloseButton() : Languages.getAccessibilityLoginBoxCloseButton());
        // Cas où on vient de finir une action de login social
        if(mIsSignup && GBAppUser.instance().isValid())
            goToSecondStepFragmentForSocialLogin();
        else
            goToFirstStepFragment(mIsSignup, hasNextStep());

    }

    private boolean hasNextStep() {
        // A second step exists only when a profile section is configured, it is not a commerce
        // profile, and it has at least one field the user must still fill.
        return Utils.isStringValid(mProfileSectionId) && Settings.getGbsettingsSectionsType(mProfileSectionId) != SettingsConstants.ModuleType.PROFILE_COMMERCE && hasRequiredFields(mProfileSectionId);
    }

    /**
     * Returns true at the first field that is required, not of NAME type and not hidden. Example:
     * a required NAME plus an optional visible field gives false.
     */
    private boolean hasRequiredFields(String sectionId) {
        int length = Settings.getGbsettingsSectionsFieldsCount(sectionId);

        for (int i = 0; i < length; i++)
            if (Settings.getGbsettingsSectionsFieldsRequired(sectionId, i) && Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, i) != SettingsConstants.ProfileFieldType.NAME && Settings.getGbsettingsSectionsFieldsState(sectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN)
                return true;

        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The counter is shared across screens; tracking is started only if no other screen
        // already started it.
        GBApplication.incrementCounter();
        if (!(StatsManager.getInstance().getIfStatManagerIsTracking()))
            StatsManager.getInstance().startTracking();

        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle());
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    @Override
    public void onStop()
    {
        // The decrement comes first, so a zero counter means no tracked screen is still started,
        // and only then is tracking stopped.
        GBApplication.decrementCounter();
        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();

        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    @Override
    public void onRequestSuccess() {
        // Reaching the second step needs a signup whose first-step fragment is still attached and
        // a section that needs a second step. Every other success closes the screen.
        if (mIsSignup && getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag") != null) {
            if (hasNextStep()) {
                final LoginOrSignupFirstStepFragment fragmentFirstStep = (LoginOrSignupFirstStepFragment) getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag");
                try {
                    String name = fragmentFirstStep.getName();
                    String email = fragmentFirstStep.getLogin();
                    String pwd = fragmentFirstStep.getPassword();
                    // The name, email and password typed in the first step are handed on only when
                    // all three are valid; otherwise the screen closes.
                    if (Utils.areStringValid(new String[]{name, email, pwd}))
                        goToSecondStepFragment(name, email, pwd);
                    else
                        finish();
                } catch (Exception e) {
                    // Any exception while reading the first-step fields shows a generic error and
                    // closes instead of continuing.
                    Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else
                finish();
        } else
            finish();
    }

    @Override
    public void onRequestFailed(String error) {
        // Only this error code is handled here, by a dialog; other errors get no reaction in this
        // method. Confirming closes the screen only in signup mode.
        if (Utils.isStringValid(error) && error.equalsIgnoreCase("GB_TXT_USER_DO_NEEDED")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(Languages.getUserDoNeeded())
                    .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (mIsSignup)
                                finish();

                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /***
     * Gestion des fragments
     */
    private void goToSecondStepFragment(String name, String login, String pwd) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left, R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
        // The second step replaces whatever fragment is in the container, under the tag
        // "secondStepSignUpTag".
        transaction.replace(R.id.login_or_register_fragment_container, LoginNextStepFragment.newInstance(mProfileSectionId, name, login, pwd), "secondStepSignUpTag");
        transaction.commit();
    }

    // Second step fragment dans le cas d'un login social
    private void goToSecondStepFragmentForSocialLogin() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left, R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
        // This variant passes the current app user to the fragment instead of typed credentials.
        transaction.replace(R.id.login_or_register_fragment_container, LoginNextStepFragment.newInstance(mProfileSectionId, GBAppUser.instance()), "secondStepSignUpTag");
        transaction.commit();
    }

    private void goToFirstStepFragment(boolean isSignUp, boolean hasNextStep) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final LoginOrSignupFirstStepFragment fragmentFirstStep = new LoginOrSignupFirstStepFragment(isSignUp, hasNextStep);
        // The tag "firstStepSignUpTag" is what onRequestSuccess and onSocialRequestSuccess look up
        // to tell that the first step is on screen.
        transaction.add(R.id.login_or_register_fragment_container, fragmentFirstStep, "firstStepSignUpTag");
        transaction.commit();
    }

    // Gestion des callback de facebook
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Facebook callback manager, so a Facebook login started from
        // this screen can finish and reach the listeners below.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSocialRequestFailed() {
    }

    @Override
    public void onSocialRequestSuccess(boolean isLogin) {
        // Moves on only for a social login, as opposed to a signup, made from the first step, with
        // a valid user and a section needing extra fields. Any other social success closes the
        // screen.
        if (getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag") != null && hasNextStep() && GBAppUser.instance().isValid() && isLogin)
            goToSecondStepFragmentForSocialLogin();
        else
            finish();
    }

}
