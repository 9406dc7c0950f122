/*
 * Builds a login screen that inflates login_view_short into the inherited content area and styles
 * it from Settings: background image and colour, optional baseline, logo or title, and the login,
 * skip and signup buttons. newInstance records the section id, the navbar flag and the listener,
 * and recoverBundle reads the flag back from saved state. onCreateView has to run before
 * onScreenStateChanged, which resizes the bottom margin of the view it stores in
 * mLoginContentView. Login and signup both open LoginOrSignupActivity with a boolean telling them
 * apart, while skip reports through the listener.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;

public class UserLoginShortFragment extends UserLoginFragment {

    private static final int ID  = R.layout.login_view_short;


    /**
     * The navbar flag is written to the arguments and also set directly on the field; the login
     * listener lives only in the field.
     */
    public static UserLoginShortFragment newInstance(String sId, GBUserApiLoginListener gbUserApiLoginListener, boolean showFragmentNavbar) {
        UserLoginShortFragment fragment = new UserLoginShortFragment();
        Bundle arguments = fragment.createBundle(sId, -1);
        arguments.putBoolean("showFragmentNavbar", showFragmentNavbar);
        fragment.setArguments(arguments);
        fragment.mShowFragmentNavbar = showFragmentNavbar;
        fragment.mGBUserApiLoginListener = gbUserApiLoginListener;
        return fragment;
    }

    private RelativeLayout mLoginContentView;

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);
        if (savedInstanceState != null){
            mShowFragmentNavbar = savedInstanceState.getBoolean("showFragmentNavbar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Attaching to getContentView places the short layout inside the base view, so later
        // findViewById calls on rootView reach its buttons and texts.
        inflater.inflate(ID, getContentView(), true);
        mLoginContentView = rootView.findViewById(R.id.short_login_content);

        GBButton loginButton = rootView.findViewById(R.id.login_login_button);
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));
        // If styling throws, the message is logged and setup continues, leaving the button with
        // its default look but a working click listener.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(loginButton).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
        }catch (Exception e){
            GBLog.e(SimpleNavbarFragment.TAG, e.getMessage());
        }
        // The login button is marked selected after styling, so the selected state is in place
        // before the user sees it.
        loginButton.setSelected(true);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });
        ImageView backImage = mRootView.findViewById(R.id.main_background);

        int defBgColor = Settings.getGbsettingsLoginBackgroundcolor();
        // 0 means no colour was configured and falls back to white; a non-zero value such as
        // 0xFF336699 passes through unchanged as the fallback for the gradient drawable.
        defBgColor = defBgColor == 0 ? Color.WHITE : defBgColor;

        backImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        Drawable loginBgDrawable = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(),defBgColor);
        backImage.setBackground(loginBgDrawable);

        String baseline = Settings.getGbsettingsLoginBaseline();
        // An invalid baseline string leaves its view untouched; a valid one gets size, colour,
        // typeface and text from settings.
        if (Utils.isStringValid(baseline)){
            TextView tvBase = rootView.findViewById(R.id.login_baseline);
            tvBase.setVisibility(View.VISIBLE);
            tvBase.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            tvBase.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            Typeface tf = DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl());
            tvBase.setTypeface(tf);
            tvBase.setText(baseline);
        }

        String imgUrl = Settings.getGbsettingsLoginLogoImageurl();
        String title = Settings.getGbsettingsLoginTitle();
        // A valid logo URL takes priority and the title is skipped; the title appears only without
        // a logo, and with neither set, nothing is made visible.
        if (Utils.isStringValid(imgUrl)){
            ImageView logo = rootView.findViewById(R.id.login_logo);
            logo.setVisibility(View.VISIBLE);
            logo.setImageBitmap(DataManager.instance().getSettingsBitmap(imgUrl));
        } else if (Utils.isStringValid(title)){
            GBTextView tvTitle = rootView.findViewById(R.id.login_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // Only an enabled gradient overrides the title colour from the font setting.
            if (gradient.isEnabled()){
                tvTitle.setGBSettingsGradient(gradient);
            }
            tvTitle.setText(title);
        }

        // The skip option is decided per section type.
        if (showSkipButton(Settings.getGbsettingsSectionsType(mSectionId))){
            GBButton skipButton = rootView.findViewById(R.id.login_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(Languages.getSkip());

            try {
                GBButtonGlobalStyleHelper.startHelperButton(skipButton).styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton());
            }catch (Exception e){
                GBLog.e(SimpleNavbarFragment.TAG, e.getMessage());
            }
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip flag is set on the user manager before the listener is told of a
                    // successful login, so skipping continues the same way a completed login does.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });
            // When the navbar is shown, the skip button's top margin becomes the navbar height
            // plus common padding, placing it just below the navbar.
            if (mShowFragmentNavbar){
                ViewGroup.MarginLayoutParams skipButtonParams = (ViewGroup.MarginLayoutParams) skipButton.getLayoutParams();
                skipButtonParams.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
                skipButton.setLayoutParams(skipButtonParams);
            }
        }

        if (!mShowFragmentNavbar){
            mNavbar.setVisibility(View.GONE);
        }

        if (Settings.getGbsettingsLoginSignupenabled()){
            GBButton signupButton = rootView.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);

            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getSignup()));
            // Like the login button, the signup button is set to selected.
            signupButton.setSelected(true);

            try {
                GBButtonGlobalStyleHelper.startHelperButton(signupButton).styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
            }catch (Exception e){
                GBLog.e(SimpleNavbarFragment.TAG, e.getMessage());
            }
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });

            // The terms of service line appears only when signup is enabled. Its links share the
            // text colour and become tappable through LinkMovementMethod, and the ViewCompat call
            // makes them reachable by accessibility services.
            TextView tvTerms = rootView.findViewById(R.id.login_terms_of_service);
            tvTerms.setVisibility(View.VISIBLE);
            tvTerms.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            tvTerms.setLinkTextColor(Settings.getGbsettingsLoginTextfontColor());
            tvTerms.setText(LoginUtils.getSpannableTerms(Languages.getLoginV3Terms()));
            tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
            ViewCompat.enableAccessibleClickableSpanSupport(tvTerms);
        }
        return rootView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // Bottom margin = common padding + this section's inset from InsetsManager; with 16px
        // padding and a 24px inset the content sits 40px above the bottom.
        int mbh = getResources().getDimensionPixelSize(R.dimen.common_padding)
                + InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginContentView.getLayoutParams();
        params.bottomMargin = mbh;
        mLoginContentView.setLayoutParams(params);
    }
}
