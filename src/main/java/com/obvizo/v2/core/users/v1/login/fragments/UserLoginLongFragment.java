/*
 * Builds a login screen that fills the inherited content area with the login_view_long layout and
 * styles it from Settings: background, baseline text, logo or title, and the login, skip and
 * signup buttons. newInstance stores the section id, navbar flag and listener, and recoverBundle
 * restores the flag from saved state. onCreateView must run before onScreenStateChanged, because
 * it sets mLoginContentView, whose bottom margin the latter adjusts. The login and signup buttons
 * both open LoginOrSignupActivity. The skip button reports through the listener instead.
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

public class UserLoginLongFragment extends UserLoginFragment {

    private static final int ID  = R.layout.login_view_long;

    /**
     * The navbar flag goes both into the arguments bundle and straight into the field, so it is
     * set even before any bundle is read back; the listener is held only in the field.
     */
    public static UserLoginLongFragment newInstance(String sId, GBUserApiLoginListener gbUserApiLoginListener, boolean showFragmentNavbar) {
        UserLoginLongFragment fragment = new UserLoginLongFragment();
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
        // The layout is attached (true) to the base content container, so the return value is not
        // needed and its views are found by searching rootView.
        inflater.inflate(ID, getContentView(),true);

        mLoginContentView = rootView.findViewById(R.id.long_login_content);

        GBButton loginButton = rootView.findViewById(R.id.login_login_button);
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));
        // A styling failure is only logged; the button keeps its layout look and still gets its
        // text and click listener.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(loginButton).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
        }catch (Exception e){
            GBLog.e(SimpleNavbarFragment.TAG, e.getMessage());
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false here and true from the signup button is the only difference between the
                // two launches of LoginOrSignupActivity.
                LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });

        ImageView backImage = mRootView.findViewById(R.id.main_background);

        int defBgColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A stored colour of 0 counts as unset and becomes white; any other value, for example
        // 0xFF112233, is kept and passed as the fallback next to the gradient setting.
        defBgColor = defBgColor == 0 ? Color.WHITE : defBgColor;

        backImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        Drawable loginBgDrawable = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(),defBgColor);
        backImage.setBackground(loginBgDrawable);

        String baseline = Settings.getGbsettingsLoginBaseline();
        // The baseline view stays as the layout defines it unless the setting holds a valid
        // string; only then are its size, colour, typeface and text applied.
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
        // The logo wins: the title is shown only when there is no valid logo URL, and with
        // neither, both views keep their layout visibility.
        if (Utils.isStringValid(imgUrl)){
            ImageView logo = rootView.findViewById(R.id.login_logo);
            logo.setVisibility(View.VISIBLE);
            logo.setImageBitmap(DataManager.instance().getSettingsBitmap(imgUrl));
        } else if (Utils.isStringValid(title)){
            GBTextView tvTitle = rootView.findViewById(R.id.login_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // The title gradient is applied only when enabled, so a disabled gradient leaves the
            // colour set by the font setting.
            if (gradient.isEnabled()){
                tvTitle.setGBSettingsGradient(gradient);
            }
            tvTitle.setText(title);
        }

        // Whether skipping is allowed depends on the type of this fragment's section.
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
                    // Skipping is recorded on the user manager and then reported as a successful
                    // login, so the listener cannot tell a skip from a real login.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });

            // With the navbar visible, the skip button is pushed down by the navbar height plus
            // common padding so the navbar does not cover it.
            if (mShowFragmentNavbar){
                ViewGroup.MarginLayoutParams skipButtonParams = (ViewGroup.MarginLayoutParams) skipButton.getLayoutParams();
                skipButtonParams.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
                skipButton.setLayoutParams(skipButtonParams);
            }
        }

        if (!mShowFragmentNavbar){
            mNavbar.setVisibility(View.GONE);
        }
        // The terms text is only made visible together with the signup button, both driven by one
        // setting.
        if (Settings.getGbsettingsLoginSignupenabled()){
            GBButton signupButton = rootView.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);

            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getSignup()));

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

            TextView tvTerms = rootView.findViewById(R.id.login_terms_of_service);
            tvTerms.setVisibility(View.VISIBLE);
            tvTerms.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            // Links use the same colour as the text. LinkMovementMethod makes the spans from
            // getSpannableTerms respond to taps, and the ViewCompat call exposes them to
            // accessibility services.
            tvTerms.setLinkTextColor(Settings.getGbsettingsLoginTextfontColor());
            tvTerms.setText(LoginUtils.getSpannableTerms(Languages.getLoginV3Terms()));
            tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
            ViewCompat.enableAccessibleClickableSpanSupport(tvTerms);
        }

        return rootView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        // The bottom margin is common padding plus the inset that InsetsManager reports for this
        // section. For example, 16px of padding and a 48px inset give 64px, which lifts the login
        // content off the bottom edge.
        int mbh = getResources().getDimensionPixelSize(R.dimen.common_padding)
                + InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginContentView.getLayoutParams();
        params.bottomMargin = mbh;
        mLoginContentView.setLayoutParams(params);
    }
}
