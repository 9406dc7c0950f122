/*
 * Builds the logged-in member's profile screen in code, inside a ScrollView added to the navbar
 * fragment's content view. It shows the display name, then two containers filled by child
 * ProfileTabFragment instances for the profile fields and the account buttons, then a logout
 * button. Logout goes through GBApiUserManager. Whether that request succeeds or fails, the host
 * activity is told through NotAuthorizedLogoutListener if it implements it.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;

/**
 * The profile section of the logged-in member: the name, the profile fields, the account buttons
 * (ProfileTabFragment tabs) and the logout button.
 */
public class ProfileClassicFragment extends SimpleNavbarFragment {

    public static ProfileClassicFragment newInstance(String sectionId) {
        ProfileClassicFragment fragment = new ProfileClassicFragment();
        fragment.setArguments(fragment.createBundle(sectionId, -1));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The top padding equals the navbar height, so the first row starts below the navbar.
        content.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

        GBTextView name = new GBTextView(getContext());
        // The child transaction below targets the containers by R.id.profile_infos_container and
        // R.id.profile_account_container. Those ids must stay on the views added here.
        name.setId(R.id.profile_name);
        name.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
        name.setText(GBAppUser.instance().getDisplayName());
        content.addView(name);

        LinearLayout fields = new LinearLayout(getContext());
        fields.setId(R.id.profile_infos_container);
        content.addView(fields);
        LinearLayout account = new LinearLayout(getContext());
        account.setId(R.id.profile_account_container);
        content.addView(account);
        // Child fragments are added only on a first creation; after a re-creation the child
        // fragment manager restores them. The tab type is passed as its ordinal, which
        // ProfileTabType.getFromIntValue maps back to the tab. MY_PROFILE goes to the fields
        // container and MY_ACCOUNT to the account container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.profile_infos_container, ProfileTabFragment.newInstance(ProfileTabType.MY_PROFILE.ordinal(), mSectionId))
                    .add(R.id.profile_account_container, ProfileTabFragment.newInstance(ProfileTabType.MY_ACCOUNT.ordinal(), mSectionId))
                    .commit();
        }

        GBButton logout = new GBButton(getContext());
        logout.setId(R.id.profile_logout_button);
        logout.setText(Languages.getLogout());
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks end in notifyLogoutDone, so the host moves on even when the
                // server call fails.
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
        content.addView(logout);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(content);
        // The ScrollView fills the content view. Only the inner LinearLayout grows with the fields
        // and scrolls.
        getContentView().addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    private void notifyLogoutDone() {
        // When the fragment has been detached by the time the answer arrives, getActivity is null
        // and the instanceof test is false, so nothing is called.
        if (getActivity() instanceof UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener) {
            ((UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener) getActivity()).onLogoutDone();
        }
    }
}
