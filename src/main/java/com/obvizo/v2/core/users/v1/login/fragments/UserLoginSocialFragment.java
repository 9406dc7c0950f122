/*
 * Builds the social login screen: a username or email and password form, optional Apple, Facebook
 * and Twitter sign-in buttons, signup and terms links, and a skip button. Each look and visibility
 * comes from Settings values, and labels come from Languages. Every provider's success is routed
 * through one check, hasNextStep, which looks for a required, visible, non-name field in the
 * profile section. When such a field exists, the mandatory-fields API variants are used and
 * onSocialRequestSuccess may open LoginOrSignupActivity; otherwise the inherited onRequestSuccess
 * is called. Twitter login is split across two calls: a click sets a flag, and the next onResume
 * consumes it.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.LoginHelper;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAppleLoginButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBNotEmptyInputValidator;
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;
import com.obvizo.v2.core.users.v1.login.LoginUtils;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Login screen fragment that also acts as the listener for social login API results, so the same
 * instance receives the outcome of the Facebook, Twitter and Apple calls it starts.
 */
public class UserLoginSocialFragment extends com.obvizo.v2.core.users.fragments.UserLoginFragment implements GBApiUserManager.GBSocialLoginApiUserListener {

    /**
     * Layout inflated into the parent's content view, not used as the fragment's root view.
     */
    private static final int ID = R.layout.login_view_social;
    private GBTextField mEmailOrUsernameField;
    private GBTextField mPasswordField;
    private ScrollView mScrollView;
    /**
     * Read from Settings in onCreateView and used by hasNextStep; until then it is null, so
     * hasNextStep returns false.
     */
    private String mProfileSectionId;
    /**
     * Set by the Twitter button and cleared by checkSocialConnectionState, so one click triggers
     * at most one API login.
     */
    private boolean mSignUpWithTwitter = false;

    public UserLoginSocialFragment(){
    }

    /**
     * The navbar flag is written both to the arguments and to the field, so recoverBundle can
     * restore it when the fragment is rebuilt from its Bundle.
     */
    public static UserLoginSocialFragment newInstance(String sectionId, GBUserApiLoginListener listener, boolean shouldShowNavabr) {
        UserLoginSocialFragment fragment = new UserLoginSocialFragment();
        Bundle args = fragment.createBundle(sectionId, -1);
        args.putBoolean("showFragmentNavbar", shouldShowNavabr);

        fragment.setArguments(args);

        fragment.mShowFragmentNavbar = shouldShowNavabr;
        fragment.mGBUserApiLoginListener = listener;

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        // The parent restores its own state first; only the navbar flag is read here, defaulting
        // to false when the key is absent.
        super.recoverBundle(args);

        if (args != null) {
            mShowFragmentNavbar = args.getBoolean("showFragmentNavbar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent builds the root view; this layout is then attached inside getContentView(),
        // so later lookups through view find both parent and layout widgets.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(ID, getContentView(), true);

        final boolean isRtl = com.obvizo.v2.data.Settings.getGbsettingsIsrtl();

        mScrollView = (ScrollView) view.findViewById(R.id.login_scrollview);
        // Lets the scroll content draw into the bottom padding that onScreenStateChanged sets from
        // the screen insets.
        mScrollView.setClipToPadding(false);

        mProfileSectionId = com.obvizo.v2.data.Settings.getProfileSectionId();

        // Login Button
        //------------
        GBButton loginButton = (GBButton) view.findViewById(R.id.login_login_button);
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()));

        // Styling failures are logged and swallowed, so a bad button setting leaves the default
        // look instead of stopping the screen from being built.
        try{
            GBButtonGlobalStyleHelper.startHelperButton(loginButton).styleButtonWithLevel(1,
                    com.obvizo.v2.data.Settings.getGbsettingsLoginLoginbutton());
        }catch (Exception e){
            GBLog.e(TAG, e.getMessage());
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are assigned further down in onCreateView, but this runs only on
                // click, after onCreateView has returned.
                String usernameEntered = mEmailOrUsernameField.getText().toString();
                String passwordEntered = mPasswordField.getText().toString();

                // Both values must pass Utils.isStringValid; otherwise each failing field shows
                // its own validation error and a single toast asks for credentials, without
                // calling doLogin.
                if (Utils.isStringValid(usernameEntered) && Utils.isStringValid(passwordEntered))
                    doLogin(usernameEntered, passwordEntered);
                else {
                    // Force input validation
                    if (!Utils.isStringValid(usernameEntered))
                        mEmailOrUsernameField.forceInputValidation();
                    if (!Utils.isStringValid(passwordEntered))
                        mPasswordField.forceInputValidation();

                    Toast.makeText(v.getContext(), Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Container upload if there is no navbar
        if (mShowFragmentNavbar){
            // With a navbar, the container's top padding equals the navbar height plus the common
            // padding, so the form starts below the navbar; without one, the navbar is hidden and
            // no padding is added.
            View loginContainer = view.findViewById(R.id.login_container);

            loginContainer.setPadding(0,
                    mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding),
                    0, 0);
        }
        else {
            mNavbar.setVisibility(View.GONE);
        }

        // Background
        //-----------
        ImageView backgroundView = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = com.obvizo.v2.data.Settings.getGbsettingsLoginBackgroundcolor();
        // A transparent setting counts as unset and falls back to white before it is handed to the
        // gradient helper.
        if (backgroundColor == android.graphics.Color.TRANSPARENT) backgroundColor = android.graphics.Color.WHITE; // WHITE by default

        Drawable backgroundImage = DataManager.instance().getSettingsDrawable(com.obvizo.v2.data.Settings.getGbsettingsLoginEffectbackgroundimageImageurl());
        // The image is the foreground of the ImageView, and the gradient or plain color set next
        // is its background, so both can show at once.
        backgroundView.setImageDrawable(backgroundImage);

        Drawable backgroundDrawable = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor);
        backgroundView.setBackground(backgroundDrawable);

        // Baseline
        //---------
        String baselineText = com.obvizo.v2.data.Settings.getGbsettingsLoginBaseline();
        // The baseline view stays in its layout state unless text is configured; only then is it
        // made visible and styled.
        if (Utils.isStringValid(baselineText)) {
            TextView baselineView = (TextView) view.findViewById(R.id.login_baseline);
            baselineView.setVisibility(View.VISIBLE);
            baselineView.setTextSize(com.obvizo.v2.data.Settings.getGbsettingsLoginBaselinefontSize());
            baselineView.setTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginBaselinefontColor());
            baselineView.setTypeface(DataManager.instance().getTypeface(com.obvizo.v2.data.Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineView.setText(baselineText);
        }

        // Background Header image
        //------------------------
        String logoBackgroundImageUrl = com.obvizo.v2.data.Settings.getGbsettingsLoginLogoImageurl();
        String headerText = com.obvizo.v2.data.Settings.getGbsettingsLoginTitle();
        // We get back to the image first, the when there is no image we check if there is a title
        if (Utils.isStringValid(logoBackgroundImageUrl)) {
            ImageView backgroundImageView = (ImageView) view.findViewById(R.id.login_logo);
            backgroundImageView.setVisibility(View.VISIBLE);
            Bitmap headerBackground = DataManager.instance().getSettingsBitmap(logoBackgroundImageUrl);
            backgroundImageView.setImageBitmap(headerBackground);
        } else
            // Header
            //----------
        if (Utils.isStringValid(headerText)) {
            GBTextView headerView = (GBTextView) view.findViewById(R.id.login_title);
            headerView.setVisibility(View.VISIBLE);
            headerView.setGBSettingsFont(com.obvizo.v2.data.Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradientTextColor = com.obvizo.v2.data.Settings.getGbsettingsLoginTitlefontColorgradient();

            // if gradient enable, set the gradient color.
            if (gradientTextColor.isEnabled()) {
                headerView.setGBSettingsGradient(gradientTextColor);
            }

            headerView.setText(headerText);
        }

        // Login field
        //------------
        mEmailOrUsernameField = (GBTextField) view.findViewById(R.id.login_username_edit);
        mEmailOrUsernameField.setGBSettingsField(com.obvizo.v2.data.Settings.getGbsettingsLoginLoginField(), isRtl);
        // Only the mandatory check is attached here; the password field below gets a whitespace
        // check and a not-empty check.
        mEmailOrUsernameField.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mEmailOrUsernameField.setTitle(Languages.getUserNameOrEmail());
        // Auto fill previous login if possible
        if (Settings.getGbsettingsLoginAutofilllogin())
            mEmailOrUsernameField.setText(GBApiUserManager.instance().getLastValidLogin());

        mEmailOrUsernameField.setSpacingEnabled(true);

        // Password field
        //---------------
        mPasswordField = (GBTextField) view.findViewById(R.id.login_password_edit);
        mPasswordField.setGBSettingsField(com.obvizo.v2.data.Settings.getGbsettingsLoginPasswordField(), isRtl);
        mPasswordField.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPasswordField.getInputValidators().add(new GBNotEmptyInputValidator());
        mPasswordField.setTitle(Languages.getPassword());

        // Forgot password button
        // -----------------------
        GBButton forgotPasswordButton = (GBButton) view.findViewById(R.id.login_forgot_pass_button);
        forgotPasswordButton.setTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
        // Clearing the background makes the forgot-password button show as plain text in the login
        // text color.
        forgotPasswordButton.setBackground(null);
        forgotPasswordButton.setText(Languages.getForgotPassword());
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
            }
        });

        // Social Login
        // -------------
        // Or text
        view.findViewById(R.id.login_left_line).setBackgroundColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
        view.findViewById(R.id.login_right_line).setBackgroundColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());

        final TextView orTextView = (TextView) view.findViewById(R.id.login_or_text);
        orTextView.setTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
        orTextView.setText(Languages.getOr());


        // Apple signin
        if (GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            final GBAppleLoginButton appleLoginButton = view.findViewById(R.id.view_apple_signin);

            appleLoginButton.setVisibility(View.VISIBLE);

            appleLoginButton.initUI(com.obvizo.v2.data.Settings.getGbsettingsLoginLoginapplebuttontype(),
                    com.obvizo.v2.data.Settings.getGbsettingsLoginLoginApplebuttonborderenabled());
            appleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sandbox builds show a toast instead of starting sign-in.
                    if (GBApplication.isSandboxApp()) {
                        Utils.showSandboxDisableFeatureToast();
                    } else {
                        // The returned LiveData is observed with this fragment as lifecycle owner,
                        // so callbacks stop once the fragment's lifecycle ends.
                        GBAppleSigninManager.getInstance().startAppleSignin(mSectionId, hasNextStep()).observe(UserLoginSocialFragment.this, new Observer<GBAppleSigninManager.AppleSigninState>() {
                            @Override
                            public void onChanged(GBAppleSigninManager.AppleSigninState state) {
                                if (state == GBAppleSigninManager.AppleSigninState.SUCCESS) {
                                    // With a next step, success forwards the manager's
                                    // needs-update value to onSocialRequestSuccess; without one,
                                    // the login is finished directly through onRequestSuccess.
                                    if (hasNextStep()){
                                        onSocialRequestSuccess(GBAppleSigninManager.getInstance().getNeedsUpdateLiveData().getValue());
                                    } else {
                                        onRequestSuccess();
                                    }
                                }
                                else {
                                    // Failure follows the same split: onSocialRequestFailed when
                                    // there is a next step, otherwise onRequestFailed with the
                                    // manager's current error value.
                                    if(hasNextStep()){
                                        onSocialRequestFailed();
                                    } else {
                                        onRequestFailed(GBAppleSigninManager.getInstance().getAppleSigninErroLiveData().getValue());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            final GBAppleLoginButton appleLoginButton = view.findViewById(R.id.view_apple_signin);
            appleLoginButton.setVisibility(View.GONE);
        }


        // Facebook
        if (LoginHelper.Companion.isFacebookLoginEnabled() && FacebookManager.hasValidCredentialsAndAuthEnabled()) {
            GBButtonIcon facebookLoginButton = (GBButtonIcon) view.findViewById(R.id.login_facebook_button);
            facebookLoginButton.setVisibility(View.VISIBLE);

            facebookLoginButton.getTextView().setTypeface(facebookLoginButton.getTextView().getTypeface(), Typeface.BOLD);
            // The background color, icon and white tint are fixed here and not read from Settings,
            // unlike the form buttons.
            facebookLoginButton.styleButtonWithIconSVG(Color.parseColor("#425A8B"),null, R.drawable.facebook_login, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
            facebookLoginButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));
            facebookLoginButton.setText(Languages.ContinueWithFacebook());
            facebookLoginButton.setAllCaps(false);
            facebookLoginButton.setIconOnLeftWithTextCentered();
            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {
                        @Override
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile fbProfile) {
                            // A required profile field selects the mandatory-fields API call; both
                            // variants report back to this fragment as listener.
                            if(hasNextStep()) {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), UserLoginSocialFragment.this, fbProfile);
                            } else {
                                GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), UserLoginSocialFragment.this, fbProfile);
                            }
                        }

                        // A failed or cancelled Facebook login is ignored, so the screen stays as
                        // it is with no message.
                        @Override
                        public void onFailed(String errorMsg) {
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                }
            });

        }

        // Twitter
        if (LoginHelper.Companion.isTwitterLoginEnabled() && TwitterSharer.hasValidCredentialsAndAuthEnabled()) {
            GBButtonIcon twitterLoginButton = (GBButtonIcon) view.findViewById(R.id.login_twitter_button);
            twitterLoginButton.setVisibility(View.VISIBLE);

            twitterLoginButton.getTextView().setTypeface(twitterLoginButton.getTextView().getTypeface(), Typeface.BOLD);
            twitterLoginButton.styleButtonWithIconSVG(Color.parseColor("#5DD3F9"),null,R.drawable.login_profile_twitter, Color.WHITE, GBButton.IconDim.NORMAL, SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);
            twitterLoginButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));
            twitterLoginButton.setText(Languages.ContinueWithTwitter());
            twitterLoginButton.setAllCaps(false);
            twitterLoginButton.setIconOnLeftWithTextCentered();
            twitterLoginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is set before the Twitter login starts; the API login itself runs
                    // from checkSocialConnectionState on the following onResume.
                    mSignUpWithTwitter = true;

                    TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                }
            });

        }

        // Runs after all provider checks so it can hide the social container when no provider
        // button was made visible.
        checkOrAndSocialContainerVisibility();

        // Go to Signup
        if (Settings.getGbsettingsLoginSignupenabled()) {
            GBButton signupButton = (GBButton) view.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            signupButton.setTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
            signupButton.setTypeface(DataManager.instance().getTypeface(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontUrl()));
            signupButton.setText(Languages.getNotYetRegistred() + " " + Languages.getSignup());
            signupButton.setBackground(null);
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true to LoginOrSignupActivity, the same call onSocialRequestSuccess
                    // makes when the profile needs updating.
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });

            TextView termsOfServiceTextView = view.findViewById(R.id.login_terms_of_service);
            termsOfServiceTextView.setVisibility(View.VISIBLE);
            termsOfServiceTextView.setTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
            termsOfServiceTextView.setLinkTextColor(com.obvizo.v2.data.Settings.getGbsettingsLoginTextfontColor());
            String termsText = Languages.getLoginV3Terms();
            termsOfServiceTextView.setText(LoginUtils.getSpannableTerms(termsText));
            // LinkMovementMethod makes the spans from LoginUtils clickable, and the ViewCompat
            // call exposes those spans to accessibility services.
            termsOfServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
            ViewCompat.enableAccessibleClickableSpanSupport(termsOfServiceTextView);
        }

        //
        // Skip Button (force skip)
        //-------------------------
        if (showSkipButton(com.obvizo.v2.data.Settings.getGbsettingsSectionsType(mSectionId))) {
            GBButton skipButton = (GBButton) view.findViewById(R.id.login_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(Languages.getSkip());
            try{
                GBButtonGlobalStyleHelper.startHelperButton(skipButton).styleButtonWithLevel(3,
                        com.obvizo.v2.data.Settings.getGbsettingsLoginSkipbutton());
            }catch (Exception e){
                GBLog.e(TAG, e.getMessage());
            }

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User skipped login
                    GBApiUserManager.instance().setHasSkipped(true);
                    // noinspection ConstantConditions
                    if (mGBUserApiLoginListener != null)
                        mGBUserApiLoginListener.loginSuccessful();
                }
            });
        }

        // Hides the keyboard so that a pre-filled or focused field does not open it when the
        // screen appears.
        UiUtils.hideSoftKeyboard(UserLoginSocialFragment.this.getActivity());

        return view;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        // Only the bottom inset for this section is applied, as bottom padding on the scroll view;
        // left, right and top padding are kept as they are.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, true);

        mScrollView.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(), mScrollView.getPaddingRight(), bottomInset);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs the pending Twitter API login when the Twitter button was clicked before this
        // resume.
        checkSocialConnectionState();
    }

    /**
     * Looks views up through getContentView(), so it must run after the layout has been inflated
     * in onCreateView.
     */
    private void checkOrAndSocialContainerVisibility(){
        // True only when Facebook, Twitter and Apple are all unavailable, each failing either its
        // enable check or its credentials check.
        if((!LoginHelper.Companion.isFacebookLoginEnabled() || !FacebookManager.hasValidCredentialsAndAuthEnabled()) &&
        (!LoginHelper.Companion.isTwitterLoginEnabled() || !TwitterSharer.hasValidCredentialsAndAuthEnabled()) &&
        !GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()){
            // The break container is hidden only when signup is also off, since the signup button
            // needs it; the social button container is hidden either way.
            if(!Settings.getGbsettingsLoginSignupenabled())
                getContentView().findViewById(R.id.login_break_container).setVisibility(View.GONE);
            getContentView().findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
        }
    }

    public void checkSocialConnectionState() {
        // The flag is cleared before the API call so that later resumes do not repeat the login.
        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;

            boolean hasNextStep = hasNextStep();
            if(hasNextStep){
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), this);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), this);
            }
        }
    }

    private boolean hasNextStep(){
        // Both conditions are needed: without a valid profile section id there are no fields to
        // check, and the result is false.
        return Utils.isStringValid(mProfileSectionId) && hasRequiredFields(mProfileSectionId);
    }

    /**
     * Returns true at the first field that is required, is not of type NAME, and is not HIDDEN.
     * For example, fields NAME required, EMAIL required but hidden, and PHONE required and visible
     * stop the loop at index 2 with true. A section with zero fields returns false.
     */
    private boolean hasRequiredFields(String profileSectionId) {
        boolean hasNextStep = false;
        int numberOfProfileFields = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);

        for (int i = 0; i < numberOfProfileFields; i++) {
            if (Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i)) {
                if(Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i) != SettingsConstants.ProfileFieldType.NAME
                && (Settings.getGbsettingsSectionsFieldsState(profileSectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN)) {
                    hasNextStep = true;
                    break;
                }
            }
        }

        return hasNextStep;
    }

    @Override
    public void onRequestFailed(String errorType) {
        // Only this one error type gets a dialog; a null or any other error type is ignored here.
        if (errorType != null) {
            if (errorType.equalsIgnoreCase("GB_TXT_USER_DO_NEEDED")) {
                // A plain dialog with the localized message and an OK button that only dismisses
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(Languages.getUserDoNeeded());
                builder.setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onSocialRequestSuccess(boolean isStrictfull) {
        // True opens LoginOrSignupActivity with true instead of finishing; false completes the
        // login through onRequestSuccess.
        if(isStrictfull){
            LoginOrSignupActivity.startActivity(getActivity(), true);
        } else {
            onRequestSuccess();
        }
    }

    /**
     * Social failures from Apple, Facebook and Twitter that reach this listener produce no message
     * or state change.
     */
    @Override
    public void onSocialRequestFailed() {

    }
}
