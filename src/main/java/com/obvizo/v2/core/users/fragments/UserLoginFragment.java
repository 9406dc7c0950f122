/*
 * Provides a login screen built on the shared navbar fragment, with a root view that absorbs
 * touches. doLogin hides the keyboard and hands the credentials to the user manager singleton,
 * with this fragment registered as the callback. When that manager reports success,
 * onRequestSuccess passes the event on to whichever GBUserApiLoginListener was assigned.
 * showSkipButton decides from settings, the next module and the section id whether the user may
 * bypass login. The navbar is always collapsed on this screen.
 */
package com.obvizo.v2.core.users.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginFragment extends SimpleNavbarFragment implements GBApiUserManager.GBApiUserListener {

    //##############################################################################################################################
    //#################################################### Listeners & Interfaces ##################################################
    //##############################################################################################################################

    public interface GBUserApiLoginListener{
        /**
         * Invoked from onRequestSuccess once the user manager reports a completed login request.
         */
        void loginSuccessful();
    }

    //##############################################################################################################################
    //####################################################### ATTRIBUTES ################################################
    //##############################################################################################################################

    protected static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");

    protected boolean mShowFragmentNavbar;

    /**
     * Has no setter here, so it is assigned by subclasses or same-package code; it may be null, in
     * which case a successful login notifies nobody.
     */
    protected GBUserApiLoginListener mGBUserApiLoginListener;

    //##############################################################################################################################
    //#################################################### CONSTRUCTOR ## GENERATORS ###############################################
    //##############################################################################################################################

    public UserLoginFragment(){
        recoverBundle(getArguments());
    }

    //##############################################################################################################################
    //############################################## LIFE CYCLE METHODS OVERRIDE ###################################################
    //##############################################################################################################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view. The root is then made clickable so it consumes taps
        // itself instead of letting them fall through to views laid out beneath this fragment.
        View vw = super.onCreateView(inflater, container, savedInstanceState);

        // We need to ensure that no other views can receive operations
        vw.setClickable(true);
        return vw;
    }

    //##############################################################################################################################
    //############################################ LOGIN  VARIOUS LOGICS WITH THE API ###############################################
    //##############################################################################################################################

    public void doLogin(String username, String password){
        // The hosting activity is used both to hide the keyboard and as the context of the login
        // request, and this fragment is passed as the listener that receives the outcome.
        UiUtils.hideSoftKeyboard(getActivity());
        GBApiUserManager.instance().doInternLogin(getActivity(), username, password, this);
    }


    /**
     * When the login has been executed to the API
     */
    @Override
    public void onRequestSuccess() {
        // With no listener registered, a successful login has no further effect in this class.
        if(mGBUserApiLoginListener != null){
            mGBUserApiLoginListener.loginSuccessful();
        }
    }

    @Override
    public void onRequestFailed(String errMsg) {}

    //##############################################################################################################################
    //#################################################################  UTILS  ####################################################
    //##############################################################################################################################

    /**
     * Shows or not the skip button in the login screen, with regards of the incoming section
     * @param incomingModule The module to be opened AFTER the login
     */
    protected boolean showSkipButton(SettingsConstants.ModuleType incomingModule) {
        boolean canShow;

        // mSectionId may be null. It is mapped to "" because String.contentEquals throws on a null
        // argument.
        String sectionId = mSectionId == null ? "":mSectionId;

        // Skipping requires the global skip setting, a next module other than PROFILE,
        // PROFILE_COMMERCE, CHAT or LOYALTY, and a section id other than "gbLoginActivity". For
        // example, with skip enabled and CHAT as the next module the result is false; with a
        // module outside that list and a null section id it is true.
        canShow = Settings.getGbsettingsLoginSkipenabled()
                && incomingModule != SettingsConstants.ModuleType.PROFILE
                && incomingModule != SettingsConstants.ModuleType.PROFILE_COMMERCE
                && incomingModule != SettingsConstants.ModuleType.CHAT
                && incomingModule != SettingsConstants.ModuleType.LOYALTY
                && !"gbLoginActivity".contentEquals(sectionId);

        return canShow;
    }

    // Accessibility TalkBack
    @Override
    public String getScreenTitleForAccessibility() {
        // The title that accessibility services announce for this screen is the localized login
        // string.
        return Languages.getLogin();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // Returns true unconditionally, so this screen always requests a collapsed navbar.
        return true;
    }
}
