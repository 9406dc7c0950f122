/*
 * Builds one screen that acts as either the login form or the first sign-up form, chosen by the
 * "isSignUp" argument, and adds Apple, Facebook and Twitter buttons when each provider is enabled.
 * Every result goes to the hosting activity through the two listener interfaces captured in
 * onAttach, never to this fragment. The "hasNextStep" argument decides whether sign-up finishes
 * here (create account, social login) or only checks that the email is available and hands social
 * profiles on for a later step. Twitter login leaves the fragment, so a flag set on click is
 * consumed in onResume to finish it.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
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
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator;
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
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Screen title for accessibility comes from the same sign-up flag that picks the layout variant.
 */
public class LoginOrSignupFirstStepFragment extends Fragment implements IAccessibilityInterface {

    private static final String TAG = "LoginOrSignupFirstStepFragment";
    /**
     * One layout holds both variants; the init methods show or hide its optional parts.
     */
    private static final int ID = R.layout.login_or_signup_first_step_fragment;

    /**
     * Both listeners are the hosting activity itself, cast in onAttach; the intern one gets form
     * and non-next-step social results, the social one gets next-step social results.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;
    private GBApiUserManager.GBSocialLoginApiUserListener mSocialLoginListener;

    /**
     * Filled from the arguments in onCreate; they must be set before onCreateView, which branches
     * on mIsSignUp.
     */
    private boolean mIsSignUp = false;
    private boolean mHasNextStep = false;
    /**
     * Set when the Twitter button starts an external login and cleared in onResume once the
     * follow-up request is sent.
     */
    private boolean mSignUpWithTwitter = false;

    /**
     * Only assigned in sign-up mode, so it stays null on the login screen.
     */
    private GBTextField mRegisterName;
    private GBTextField mLogOrRegisterEmail;
    private GBTextField mPassword;
    /**
     * Stays null unless the terms row is shown, which the sign-up click handler relies on when
     * checking acceptance.
     */
    private CheckBox mTermsCheckBox;

    /**
     * Arguments are attached only after construction, so this call usually sees none; onCreate
     * reads them again once they exist.
     */
    public LoginOrSignupFirstStepFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Flags are stored in the arguments rather than only in fields so they survive the framework
     * recreating the fragment through the no-argument constructor.
     */
    public LoginOrSignupFirstStepFragment(boolean signup, boolean hasNextStep) {
        Bundle args = createOrGetBundle();
        args.putBoolean("isSignUp", signup);
        args.putBoolean("hasNextStep", hasNextStep);

        setArguments(args);
    }

    /**
     * A null bundle leaves both flags at their current values, false for a fresh instance.
     */
    protected void recoverBundle(Bundle args) {
        if (args != null) {
            mIsSignUp = args.getBoolean("isSignUp");
            mHasNextStep = args.getBoolean("hasNextStep");
        }
    }

    /**
     * Reuses existing arguments so adding the two flags does not discard keys already set on this
     * fragment.
     */
    public Bundle createOrGetBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are read from the arguments, which are kept across recreation.
        // Bundle.getBoolean returns false for a missing key, so a bundle without
        // "isSignUp"/"hasNextStep" resets both flags to false.
        recoverBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it afterwards.
        View contentView = inflater.inflate(ID, container, false);

        // Both init methods return early without filling anything if the fragment has no activity.
        if (mIsSignUp) {
            initSignupUI(contentView);
        } else {
            initLoginUI(contentView);
        }

        UiUtils.hideSoftKeyboard(getActivity());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which is how the Twitter flow is finished after its external login
        // screen returns.
        checkSocialConnectionState();
    }

    /**
     * Sets up the login variant: shared social and divider parts, title, login field, password
     * field, login button and forgot-password link.
     */
    private void initLoginUI(View rootView) {
        if (getActivity() == null) {
            return;
        }

        initCommonUIParts(rootView);

        boolean isRtl = Settings.getGbsettingsIsrtl();

        String loginButtonText = Languages.getLogin();

        GBTextView loginTitle = (GBTextView) rootView.findViewById(R.id.login_title);
        loginTitle.setVisibility(View.VISIBLE);
        loginTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
        GBSettingsGradient loginTitlefontColorgradient = Settings.getGbsettingsLoginTitlefontColorgradient();
        // The gradient is applied only when enabled, so the font colour from the title font
        // settings stays otherwise.
        if (loginTitlefontColorgradient.isEnabled()) {
            loginTitle.setGBSettingsGradient(loginTitlefontColorgradient);
        }
        loginTitle.setText(loginButtonText);

        mLogOrRegisterEmail = rootView.findViewById(R.id.login_username_edit);
        mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginLoginField(), isRtl);
        mLogOrRegisterEmail.setTitle(Languages.getUserNameOrEmail());
        mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());
        // Prefills the field with the last login the user manager kept, if that setting is on.
        if (Settings.getGbsettingsLoginAutofilllogin()) {
            String lastValidEmail = GBApiUserManager.instance().getLastValidLogin();
            mLogOrRegisterEmail.setText(lastValidEmail);
        }

        // Assumes the field sits in a LinearLayout; the cast fails if the layout parent changes
        // type.
        LinearLayout.LayoutParams loginUsernameEditParams = (LinearLayout.LayoutParams) mLogOrRegisterEmail.getLayoutParams();
        loginUsernameEditParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.text_field_margin);
        mLogOrRegisterEmail.setLayoutParams(loginUsernameEditParams);

        mPassword = rootView.findViewById(R.id.login_password_edit);
        mPassword.setGBSettingsField(Settings.getGbsettingsLoginPasswordField(), isRtl);
        mPassword.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPassword.setTitle(Languages.getPassword());

        final GBButton loginButton = (GBButton) rootView.findViewById(R.id.login_login_or_register_button);
        loginButton.setText(Languages.getConnect());
        // A styling failure is logged and the button keeps its default look instead of breaking
        // screen creation.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(loginButton)
                    .styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mLogOrRegisterEmail.getText().toString();
                String password = mPassword.getText().toString();

                // Only emptiness is checked here; the server decides whether the credentials are
                // correct and reports through the intern listener.
                if (Utils.isStringValid(email) && Utils.isStringValid(password)) {
                    UiUtils.hideSoftKeyboard(getActivity());
                    GBApiUserManager.instance().doInternLogin(v.getContext(), email, password, mInternLoginListener);
                } else {
                    // Each empty field is validated on its own so both can show errors at once,
                    // e.g. empty email and empty password both get marked, followed by a single
                    // toast.
                    if (!Utils.isStringValid(email)) {
                        mLogOrRegisterEmail.forceInputValidation();
                    }
                    if (!Utils.isStringValid(password)) {
                        mPassword.forceInputValidation();
                    }
                    Toast.makeText(v.getContext(), Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        GBButton forgotButton = (GBButton) rootView.findViewById(R.id.login_forgot_pass_button);
        forgotButton.setVisibility(View.VISIBLE);
        forgotButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        // Removing the background makes the button look like a plain italic link in the login text
        // colour.
        forgotButton.setBackground(null);
        forgotButton.setText(Languages.getForgotPassword());
        forgotButton.setTypeface(forgotButton.getTypeface(), Typeface.ITALIC);

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
            }
        });

    }

    /**
     * Sets up the sign-up variant with a name field, email field and password field, and a button
     * that either registers or moves to the next step.
     */
    private void initSignupUI(View rootView) {
        if (getActivity() == null) {
            return;
        }

        initCommonUIParts(rootView);

        boolean isRtl = Settings.getGbsettingsIsrtl();

        String signupTitle = Languages.getSignup();

        TextView signupTitleText = (TextView) rootView.findViewById(R.id.login_title);
        signupTitleText.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
        signupTitleText.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
        signupTitleText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
        signupTitleText.setText(signupTitle);

        mRegisterName = rootView.findViewById(R.id.login_name_edit);
        mRegisterName.setGBSettingsField(Settings.getGbsettingsLoginSignUpLoginField(), isRtl);
        mRegisterName.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mRegisterName.setTitle(Languages.getName());
        mRegisterName.setVisibility(View.VISIBLE);
        mRegisterName.setSpacingEnabled(true);


        mLogOrRegisterEmail = rootView.findViewById(R.id.login_username_edit);
        mLogOrRegisterEmail.setGBSettingsField(Settings.getGbsettingsLoginSignUpNameField(), isRtl);
        mLogOrRegisterEmail.getInputValidators().add(new GBMandatoryFieldInputValidator());
        mLogOrRegisterEmail.setTitle(Languages.getEmail());
        mLogOrRegisterEmail.setSpacingEnabled(true);

        mPassword = rootView.findViewById(R.id.login_password_edit);
        mPassword.setGBSettingsField(Settings.getGbsettingsLoginSignUpPasswordField(), isRtl);
        // Unlike login, no mandatory-field validator is added; emptiness is caught by the click
        // handler, and these validators feed the hasError check before submission.
        mPassword.getInputValidators().add(new GBPasswordLengthInputValidator());
        mPassword.getInputValidators().add(new GBPasswordWhiteSpaceInputValidator());
        mPassword.setTitle(Languages.getPassword());

        final GBButton loginOrRegisterButton = (GBButton) rootView.findViewById(R.id.login_login_or_register_button);

        // With a next step the button only continues, so the terms checkbox is added only when
        // registration happens on this screen and the terms setting requires it.
        if (mHasNextStep) {
            loginOrRegisterButton.setText(Languages.getNextStep());
        } else {
            loginOrRegisterButton.setText(Languages.getRegister());
            if (LoginUtils.mustAcceptTerms()) {
                addAgreeTermsCheckBox(rootView);
            }
        }

        try {
            GBButtonGlobalStyleHelper.startHelperButton(loginOrRegisterButton)
                    .styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton());
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }

        // Checks run in a fixed order (empty fields, email format, forbidden password characters,
        // password validators, terms) and each failure returns before any request is made.
        loginOrRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String email = mLogOrRegisterEmail.getText().toString();
                String password = mPassword.getText().toString();
                String fullName = mRegisterName.getText().toString();

                // All empty fields are marked together and no toast is shown for this case.
                if (!Utils.isStringValid(email) || !Utils.isStringValid(password) || !Utils.isStringValid(fullName)) {
                    if (!Utils.isStringValid(email)) {
                        mLogOrRegisterEmail.forceInputValidation();
                    }
                    if (!Utils.isStringValid(password)) {
                        mPassword.forceInputValidation();
                    }
                    if (!Utils.isStringValid(fullName)) {
                        mRegisterName.forceInputValidation();
                    }
                    return;
                }

                // Rejects a leading dot and requires a local part, one @, a domain containing a
                // dot and a final part of two to ten letters; any whitespace also fails the check.
                String mailReg = "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$";
                if (!Utils.isRegexValid(email, mailReg) || Utils.containsWhiteSpace(email)) {
                    mLogOrRegisterEmail.forceInputValidation();
                    Toast.makeText(v.getContext(), Languages.getYourEmailIsInvalid(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A colon or any whitespace clears the whole password so the user must retype it.
                if (password.contains(":") || Utils.containsWhiteSpace(password)) {
                    mPassword.forceInputValidation();
                    mPassword.setText("");
                    Toast.makeText(v.getContext(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs the length and whitespace validators added above; the message is built with
                // 8 as the length it shows.
                if (mPassword.getInputValidators().hasError(password)) {
                    Toast.makeText(mPassword.getContext(), Languages.getPasswordLengthError(8), Toast.LENGTH_SHORT).show();
                } else {
                    UiUtils.hideSoftKeyboard(getActivity());
                    // In next-step mode only availability is requested; the account itself is not
                    // created here, and terms are not checked on this path.
                    if (mHasNextStep) {
                        GBApiUserManager.instance().doIsAvailable(v.getContext(), email, mInternLoginListener);
                    } else if (LoginUtils.mustAcceptTerms() && mTermsCheckBox != null && !mTermsCheckBox.isChecked()) {
                        Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                    } else {
                        GBApiUserManager.instance().doInternCreate(v.getContext(), fullName, email, password, mInternLoginListener);
                    }
                }
            }
        });

    }

    /**
     * Add agree to terms of use checkbox
     */
    private void addAgreeTermsCheckBox(View rootView) {
        // Shows the terms row that stays hidden in the layout by default.
        rootView.findViewById(R.id.signup_terms_container).setVisibility(View.VISIBLE);

        // The drawable is built at a fixed 29 dp, converted to pixels for the current screen
        // density.
        int checkboxWidth = UiUtils.convertDpToPixel(29, GBApplication.getAppContext());

        mTermsCheckBox = rootView.findViewById(R.id.signup_terms_checkbox);
        int accentColor = Settings.getGbsettingsLoginTextfontColor();
        int baseColor = Color.parseColor("#333333");
        // A white accent would be invisible, fall back to the base color
        if (accentColor == Color.WHITE || accentColor == Color.parseColor("#FFFFFF")) {
            accentColor = baseColor;
        }
        // The drawable takes the accent colour for the checked look and the dark base colour, so
        // the box matches the login text colour.
        Drawable checkBoxDrawable = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), accentColor, baseColor, checkboxWidth);
        mTermsCheckBox.setButtonDrawable(checkBoxDrawable);

        TextView textView = rootView.findViewById(R.id.signup_terms_text);
        textView.setText(Languages.getAgreeWithTermsOfService());
        textView.setTextSize(14);
        textView.setTextColor(Settings.getGbsettingsLoginTextfontColor());

        // Tapping the text opens the terms screen; ticking the box itself only toggles acceptance.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    TermsDetailClassicActivity.startActivity(getActivity());
                }
            }
        });

    }

    /**
     * Each provider button is shown only when its feature switch and its credentials both allow
     * it; the layout otherwise keeps it hidden, except Apple, which is hidden explicitly.
     */
    private void initSocialButtons(View rootView) {

        if (GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            GBAppleLoginButton appleLoginButton = rootView.findViewById(R.id.view_apple_signin);
            appleLoginButton.setVisibility(View.VISIBLE);
            appleLoginButton.initUI(Settings.getGbsettingsLoginLoginapplebuttontype(), Settings.getGbsettingsLoginLoginApplebuttonborderenabled());
            appleLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sandbox builds show a notice instead of starting sign-in.
                    if (GBApplication.isSandboxApp()) {
                        Utils.showSandboxDisableFeatureToast();
                    } else {
                        // The returned live data is observed with this fragment as lifecycle
                        // owner, so updates stop when the fragment is destroyed; every state other
                        // than SUCCESS is treated as a failure.
                        GBAppleSigninManager.getInstance()
                                .startAppleSignin("", mHasNextStep)
                                .observe(LoginOrSignupFirstStepFragment.this, new Observer<GBAppleSigninManager.AppleSigninState>() {
                                    @Override
                                    public void onChanged(@Nullable GBAppleSigninManager.AppleSigninState appleSigninState) {
                                        // On success in next-step mode the social listener
                                        // receives the manager's needs-update value so the
                                        // activity can decide whether more fields are required.
                                        if (appleSigninState == GBAppleSigninManager.AppleSigninState.SUCCESS) {
                                            if (mHasNextStep) {
                                                mSocialLoginListener.onSocialRequestSuccess(GBAppleSigninManager.getInstance().getNeedsUpdateLiveData().getValue());
                                            } else {
                                                mInternLoginListener.onRequestSuccess();
                                            }
                                        } else {
                                            // On failure only the intern path receives the
                                            // manager's stored error; the social listener gets no
                                            // details.
                                            if (mHasNextStep) {
                                                mSocialLoginListener.onSocialRequestFailed();
                                            } else {
                                                mInternLoginListener.onRequestFailed(GBAppleSigninManager.getInstance().getAppleSigninErroLiveData().getValue());
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            GBAppleLoginButton appleLoginButton = rootView.findViewById(R.id.view_apple_signin);
            appleLoginButton.setVisibility(View.GONE);
        }

        // Facebook sign-in first runs the SDK login, then sends the returned profile to the API,
        // choosing the mandatory-fields variant in next-step mode.
        if (LoginHelper.Companion.isFacebookLoginEnabled() && FacebookManager.hasValidCredentialsAndAuthEnabled()) {
            GBButtonIcon loginFacebookButton = (GBButtonIcon) rootView.findViewById(R.id.login_facebook_button);
            loginFacebookButton.setVisibility(View.VISIBLE);
            loginFacebookButton.getTextView().setTypeface(loginFacebookButton.getTextView().getTypeface(), Typeface.BOLD);

            // The fixed brand colour and SVG icon are used instead of the login button settings.
            loginFacebookButton.styleButtonWithIconSVG(Color.parseColor("#425A8B"),
                    null,
                    R.drawable.facebook_login,
                    -1,
                    GBButton.IconDim.NORMAL,
                    SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);

            // Caps the icon height so the brand icon cannot grow beyond the login button size.
            loginFacebookButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));
            loginFacebookButton.setText(Languages.ContinueWithFacebook());
            loginFacebookButton.setAllCaps(false);
            loginFacebookButton.setIconOnLeftWithTextCentered();


            loginFacebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FacebookManager.getInstance().doLogin(getActivity(),
                            new FacebookManager.OnFacebookLoginCallback() {
                                @Override
                                public void onSuccessLogin(FacebookManager.GBUserFacebookProfile callbackParams) {
                                    if (mHasNextStep) {
                                        GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener, callbackParams);
                                    } else {
                                        GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), mInternLoginListener, callbackParams);
                                    }
                                }

                                // Cancel and failure are only logged; no listener is told and the
                                // screen stays as it is.
                                @Override
                                public void onCancelled() {
                                    GBLog.important(TAG, "Facebook login callback - onCancelled");
                                }

                                @Override
                                public void onFailed(final String errorMessage) {
                                    GBLog.important(TAG, "Facebook login callback - onFailed. ErrorMessage : " + errorMessage);
                                }
                            });
                }
            });


        }

        // Same visibility rule and styling as the Facebook button, with Twitter's colour and icon.
        if (LoginHelper.Companion.isTwitterLoginEnabled() && TwitterSharer.hasValidCredentialsAndAuthEnabled()) {
            GBButtonIcon loginTwitterButton = rootView.findViewById(R.id.login_twitter_button);
            loginTwitterButton.setVisibility(View.VISIBLE);


            loginTwitterButton.getTextView().setTypeface(loginTwitterButton.getTextView().getTypeface(), Typeface.BOLD);
            loginTwitterButton.styleButtonWithIconSVG(Color.parseColor("#5DD3F9"),
                    null,
                    R.drawable.login_profile_twitter,
                    -1,
                    GBButton.IconDim.NORMAL,
                    SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL);

            loginTwitterButton.getIconView().setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login));

            loginTwitterButton.setText(Languages.ContinueWithTwitter());
            loginTwitterButton.setAllCaps(false);
            loginTwitterButton.setIconOnLeftWithTextCentered();

            loginTwitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before starting the login, because the API call is made
                    // later from onResume when the user returns.
                    mSignUpWithTwitter = true;
                    TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                }
            });
        }
    }

    /**
     * Colours the divider lines and the "or" label with the login text colour.
     */
    private void initOrLayoutPart(View rootView) {
        View leftLine = rootView.findViewById(R.id.login_left_line);
        leftLine.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

        View rightLine = rootView.findViewById(R.id.login_right_line);
        rightLine.setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

        TextView orText = (TextView) rootView.findViewById(R.id.login_or_text);
        orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        orText.setText(Languages.getOr());
    }

    /**
     * Shared by both variants; visibility is checked after the buttons are set up so it uses the
     * same provider conditions.
     */
    private void initCommonUIParts(View rootView) {

        initOrLayoutPart(rootView);
        initSocialButtons(rootView);

        checkOrAndSocialContainerVisibility(rootView);
    }

    /**
     * Hides the divider and social area only when none of the three providers passes its check,
     * mirroring the conditions used in initSocialButtons.
     */
    private void checkOrAndSocialContainerVisibility(View rootView) {

        if ((!LoginHelper.Companion.isFacebookLoginEnabled() || !FacebookManager.hasValidCredentialsAndAuthEnabled())
                && (!LoginHelper.Companion.isTwitterLoginEnabled() || !TwitterSharer.hasValidCredentialsAndAuthEnabled())
                && !GBAppleSigninManager.getInstance().hasValidCredentialsAndAuthEnabled()) {
            rootView.findViewById(R.id.login_break_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
        }
    }

    /**
     * Consumes the Twitter flag at most once per click; clearing it before the request means a
     * later resume does not send a second login.
     */
    private void checkSocialConnectionState() {
        GBLog.d(TAG, "checkSocialConnectionState");

        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;
            // Next-step mode asks for a login that keeps mandatory fields open for the following
            // step; otherwise a full Twitter login is done.
            if (mHasNextStep) {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), mInternLoginListener);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both listener interfaces; if the first cast fails,
        // neither field is assigned and the problem is only logged.
        try {
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;
            mSocialLoginListener = (GBApiUserManager.GBSocialLoginApiUserListener) activity;
        } catch (ClassCastException e) {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }
    }

    /**
     * Clearing the intern listener drops the reference to the departed activity so that object can
     * be released.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mInternLoginListener = null;
    }

    /**
     * Only valid after onCreateView in sign-up mode, since the name field is not assigned on the
     * login screen.
     */
    public String getName() {
        return mRegisterName.getText().toString();
    }

    /**
     * Returns the raw field text, which is the login name or email depending on the mode.
     */
    public String getLogin() {
        return mLogOrRegisterEmail.getText().toString();
    }

    /**
     * Returns the text as typed; the sign-up click handler may have cleared it after a forbidden
     * character.
     */
    public String getPassword() {
        return mPassword.getText().toString();
    }

    @Override
    public String getScreenTitleForAccessibility() {
        // Matches the title shown on screen, chosen by the same sign-up flag.
        return (mIsSignUp) ? Languages.getSignup() : Languages.getLogin();
    }
}
