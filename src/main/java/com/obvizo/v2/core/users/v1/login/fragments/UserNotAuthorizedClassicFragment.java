/*
 * Shows a screen for a user who has no right to see a section or the app, styled from the login
 * settings. onCreateView inflates the content into the navbar fragment's content area, can hide
 * the navbar, and sets the background, title and subtitle. It then sets up an optional home button
 * and an underlined logout link. The logout link calls GBApiUserManager.doLogout, and whether the
 * request succeeds or fails, notifyLogoutDone hands control to the listener or, when there is
 * none, to the activity.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

/**
 * Screen shown in front of a section (or of the whole app) that the logged user has no right to
 * see: the login settings' unauthorized title and subtitle, a button back to the home screen and a
 * link to log out, after which the listener decides what to show.
 */
public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment {

    private static final String TAG = UserNotAuthorizedClassicFragment.class.getSimpleName();
    private static final String ARG_SHOW_NAVBAR = "showNavbar";

    public interface NotAuthorizedLogoutListener {
        void onLogoutDone();
    }

    private NotAuthorizedLogoutListener mLogoutListener;

    /**
     * @param showNavbar false when the screen covers the whole app rather than one section
     */
    public static UserNotAuthorizedClassicFragment newInstance(String sectionId, boolean showNavbar, NotAuthorizedLogoutListener listener) {
        UserNotAuthorizedClassicFragment fragment = new UserNotAuthorizedClassicFragment();
        Bundle bundle = fragment.createBundle(sectionId, -1);
        bundle.putBoolean(ARG_SHOW_NAVBAR, showNavbar);
        fragment.setArguments(bundle);
        // The listener lives only in a field, not in the arguments, so it is lost when the system
        // re-creates the fragment; notifyLogoutDone then falls back to the activity.
        fragment.mLogoutListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Passing true attaches the layout inside the area the superclass built, and the
        // superclass view is still the one returned.
        View content = inflater.inflate(R.layout.user_not_authorized_classic_fragment, getContentView(), true);

        // The navbar stays unless the argument is explicitly false; a missing argument defaults to
        // true.
        if (!getArguments().getBoolean(ARG_SHOW_NAVBAR, true)) {
            mNavbar.setVisibility(View.GONE);
        }

        // The gradient setting and the plain color are both passed, and UiUtils builds the
        // drawable from them.
        content.findViewById(R.id.layoutUserNotAuthorizedBackground).setBackground(
                UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), Settings.getGbsettingsLoginBackgroundcolor()));

        GBTextView title = content.findViewById(R.id.tvUserNotAuthorizedTitle);
        title.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
        title.setText(Settings.getGbsettingsLoginUnauthorizedtitle());

        GBTextView subtitle = content.findViewById(R.id.tvUserNotAuthorizedSubtitle);
        subtitle.setGBSettingsFont(Settings.getGbsettingsLoginTextfont());
        subtitle.setText(Settings.getGbsettingsLoginUnauthorizedsubtitle());

        GBButton homeButton = content.findViewById(R.id.btnUserNotAuthorizedHome);
        // When the setting is off, the button is hidden and gets no listener.
        if (Settings.getGbsettingsLoginUnauthorizedhomebuttonenabled()) {
            GBSettingsButton homeSettings = Settings.getGbsettingsLoginUnauthorizedhomebutton();
            homeButton.setText(homeSettings.getTitle());
            // A styling error is only logged, so the button keeps its title and click listener
            // even if its style fails.
            try {
                GBButtonGlobalStyleHelper.startHelperButton(homeButton).styleButtonWithLevel(1, homeSettings);
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage());
            }
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBLinksManager.instance().navigateToHome(getActivity());
                }
            });
        } else {
            homeButton.setVisibility(View.GONE);
        }

        GBTextView logoutLink = content.findViewById(R.id.tvUserNotAuthorizedLogout);
        logoutLink.setGBSettingsFont(Settings.getGbsettingsLoginTextfont());
        // OR-ing in the underline flag keeps the text view's existing paint flags.
        logoutLink.setPaintFlags(logoutLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        logoutLink.setText(Languages.getLogout());
        logoutLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outcomes call notifyLogoutDone, so a failed logout request still lets the
                // caller move on.
                GBApiUserManager.instance().doLogout(getActivity(), new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        notifyLogoutDone();
                    }

                    @Override
                    public void onRequestFailed(String message) {
                        notifyLogoutDone();
                    }
                });
            }
        });
        return view;
    }

    /**
     * The listener given at creation, or the activity when it listens (after a re-creation).
     */
    private void notifyLogoutDone() {
        // An explicit listener takes priority over the activity; with neither, the logout ends
        // without any notification.
        if (mLogoutListener != null) {
            mLogoutListener.onLogoutDone();
        } else if (getActivity() instanceof NotAuthorizedLogoutListener) {
            ((NotAuthorizedLogoutListener) getActivity()).onLogoutDone();
        }
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }
}
