/*
 * Shows one user's public profile as a page of a detail screen, styled by the settings of the
 * section given in mSectionId. newInstance puts the section id, page index and GBUser into the
 * arguments, and onCreate reads them back before onCreateView builds and styles the views. Each
 * onResume then refills the avatar, banner, social buttons and profile fields from mUser. The
 * send-message button sends users who are not logged in to login with request code 2001, and
 * onActivityResult then continues to the chat. Scroll position is written to a DetailsViewModel
 * shared through the activity, and the bottom padding follows InsetsManager.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.PictureDetailWithAnimationActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ChatUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.GBSocialAccountButton;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Implements SocialButtonListener so that each button built in refreshSocialInfos, which receives
 * this fragment in initUI, reports its clicks to onSocialButtonClick.
 */
public class ProfilePublicDetailFragment extends Fragment implements GBSocialAccountButton.SocialButtonListener
{
    private static final String TAG = ProfilePublicDetailFragment.class.getSimpleName();
    private static final int ID = R.layout.profil_public;

    // -------------------------------------------------------------------------
    // VIEWS VARIABLES
    // -------------------------------------------------------------------------
    private ObservableScrollView mObservableScrollView;

    // ---------- PROFILE TOP CONTENT ----------
    protected RoundedImageView mProfilePicture;
    protected ImageView mProfilePictureBackground;
    protected View mProfilePictureBackgroundOverlay;

    protected TextView mName;
    protected TextView mDescription;

    // ---------- SOCIAL ----------
    private FlexboxLayout mSocialContainer;

    // ---------- PROFILE INFOS ----------
    protected LinearLayout mInfosContainer;
    /**
     * Its visibility is decided twice: once in onCreateView and again on every refreshUI, so the
     * chat and blocked-user state can change it after the view is created.
     */
    protected GBButton sendMessageButton;

    // -------------------------------------------------------------------------
    // VARIABLES
    // -------------------------------------------------------------------------
    private DetailsViewModel mViewModel;

    /**
     * The key passed to almost every Settings lookup, to NavbarUtils, and to InsetsManager (with
     * "details" appended).
     */
    private String mSectionId;
    /**
     * This page's index in the host; only when it equals the view model's selected index does a
     * layout change write scroll state.
     */
    private int mSubsectionIndex;
    protected GBUser mUser;
    /**
     * Created on the first layout change and kept, so the selected-index observer is registered
     * once per fragment rather than on every layout pass.
     */
    private Observer<Integer> mPageIndexObserver = null;



    // -------------------------------------------------------------------------
    // NEW INSTANCE METHOD
    // -------------------------------------------------------------------------

    public static ProfilePublicDetailFragment newInstance(String sectionId, GBUser user, int subsection)
    {
        ProfilePublicDetailFragment fragment = new ProfilePublicDetailFragment();

        Bundle args = new Bundle();

        // These keys must match the ones read in recoverBundle, or the fields stay unset.
        args.putString("sectionId", sectionId);
        args.putInt("subsection_index", subsection);
        args.putParcelable("user", user);

        fragment.setArguments(args);

        return fragment;
    }

    public ProfilePublicDetailFragment()
    {
        recoverBundle(getArguments());
    }

    /**
     * Does nothing on a null bundle, so fields keep their previous values; a missing subsection
     * index becomes -1.
     */
    private void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId      = bundle.getString("sectionId");
            mSubsectionIndex= bundle.getInt("subsection_index",-1);
            mUser           = bundle.getParcelable("user");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateView, because every style lookup there depends
        // on mSectionId.
        recoverBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(ID, container, false);

        // ---------------------------------- SCROLLVIEW ----------------------------------
        mObservableScrollView = (ObservableScrollView)rootView.findViewById(R.id.profile_scrollview);
        // Lets content scroll under the bottom padding that the insets observer sets, instead of
        // being clipped at it.
        mObservableScrollView.setClipToPadding(false);

        // Only ProfilPublicDetailActivity gets its navbar tied to this scroll view; any other host
        // gets no such link.
        if (getActivity() instanceof ProfilPublicDetailActivity)
            ((ProfilPublicDetailActivity) getActivity()).attachNavbarToScroll(mObservableScrollView);


        // ---------------------------------- ROOT ----------------------------------
        int color = Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId);
        float opacity = Settings.getGbsettingsSectionDetailBackgroundopacity(mSectionId);
        // The section's detail background colour, with the configured opacity applied through
        // UiUtils.addOpacity.
        rootView.setBackgroundColor(UiUtils.addOpacity(color, opacity));

        // ---------------------------------- PROFIL ----------------------------------
        mProfilePicture = (RoundedImageView)rootView.findViewById(R.id.profile_picture);
        mProfilePicture.setContentDescription(Languages.getAccessibilityUserProfileShowAvatarButton());
        mProfilePicture.setImageRadius(1.0f);

        mName = (TextView)rootView.findViewById(R.id.profile_name);
        mName.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        mName.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        Typeface font = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
        mName.setTypeface(font);


        mDescription = (TextView)rootView.findViewById(R.id.profile_description);
        mDescription.setTextColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
        mDescription.setTextSize(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId));
        Typeface font2 = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));
        mDescription.setTypeface(font2);

        mProfilePictureBackground = (ImageView)rootView.findViewById(R.id.profile_background);

        mProfilePictureBackgroundOverlay = rootView.findViewById(R.id.background_overlay);
        float opacityMultiplicatorForOverlay = 1.0f;
        // The overlay is at full opacity by default; when avatars are allowed in the profile
        // section and the photo is used as banner, it drops to 0.3 so the blurred banner photo
        // shows through it.
        if ((Settings.getGbsettingsSectionsAllowavatar(Settings.getProfileSectionId()) && (Settings.getGbsettingsSectionDetailProfilephotoasbanner(mSectionId)))) {
            opacityMultiplicatorForOverlay = 0.3f;
        }
        int overlaycolor = Settings.getGbsettingsSectionDetailOverlaycolor(mSectionId);
        mProfilePictureBackgroundOverlay.setBackgroundColor(UiUtils.addOpacity(overlaycolor, opacityMultiplicatorForOverlay));

        RelativeLayout topContainer = rootView.findViewById(R.id.profile_top_container);
        RelativeLayout.LayoutParams topContainerlp = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();

        int navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        // The top container starts below the collapsed navbar, so the picture and name are never
        // hidden behind it.
        topContainerlp.topMargin = navbarHeight;

        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.userprofile_topcontainer_bottom_padding);
        topContainerlp.bottomMargin = bottomPadding;


        // ---------------------------------- SOCIAL ----------------------------------
        mSocialContainer = (FlexboxLayout) rootView.findViewById(R.id.social_accounts_container);


        // ---------------------------------- INFOS ----------------------------------
        mInfosContainer = (LinearLayout)rootView.findViewById(R.id.profile_infos_container);
        int infobackgroundcolor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float infobackgroundopacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        mInfosContainer.setBackgroundColor(UiUtils.addOpacity(infobackgroundcolor, infobackgroundopacity));


        // --------------------------------- SEND MESSAGE BUTTON ---------------------------------
        sendMessageButton = rootView.findViewById(R.id.button_send_message);
        {
            sendMessageButton.setText(Languages.getSendAMessage());

            GBSettingsButton buttonSettings = Settings.getGbsettingsSectionsDetailSendmessagebutton(mSectionId);

            // Styles the button at level 1 with this section's send-message button settings.
            GBButtonGlobalStyleHelper.startHelperButton(sendMessageButton)
                .styleButtonWithLevel(1, buttonSettings);

            sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not a valid classic user cannot chat: with no activity
                    // attached only a toast is shown; otherwise login is started with request code
                    // 2001, which onActivityResult handles.
                    if(!GBAppUser.instance().isValidClassicUser()) {
                        if (getActivity() == null) {
                            Toast.makeText(view.getContext(),Languages.getPleaseLogin(), Toast.LENGTH_SHORT).show();
                        } else {
                            GBLoginActivity.startActivityFromFragment(getActivity(), ProfilePublicDetailFragment.this, 2001);
                        }
                    } else if (ProfilePublicDetailFragment.this.mUser != null) {
                        openChatConversationActivity();
                    }
                }
            });
        }
        // The button stays only when all four hold: the chat module exists, the user allows
        // contact, the profile is not the current user's own, and the user is not in the cached
        // blocked list. refreshUI repeats this test and may show the button again.
        if (!(Settings.isModulePresent(SettingsConstants.ModuleType.CHAT) &&  mUser.isAllowContact() && !mUser.getUnformattedId().equals(GBAppUser.instance().getUserId()) && !ChatUtils.INSTANCE.isUserBlocked(GBChatApiManager.instance().getBlockedUsersFromCache(), mUser.getUnformattedId()))) {
            sendMessageButton.setVisibility(View.GONE);
        }


        // Bound to the view lifecycle owner, so the observer stops when the view is destroyed and
        // is added again when it is recreated.
        final String insetsId = this.mSectionId+"details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int bottomInset = InsetsManager.INSTANCE.getInsetValue(insetsId);

                // Only the bottom padding is replaced with the inset; left, top and right padding
                // are kept.
                mObservableScrollView.setPadding(
                        mObservableScrollView.getPaddingLeft(),
                        mObservableScrollView.getPaddingTop(),
                        mObservableScrollView.getPaddingRight(),
                        bottomInset
                );
            }
        });


        // Memorise the scroll position
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);

        mObservableScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The first layout change registers the observer; later layout changes read the
                // selected index directly, because the observer fires only when the selection
                // changes.
                if (mPageIndexObserver == null) {
                    mPageIndexObserver = new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer pageIndex) {
                            // Only the selected page records its scroll state, so pages laid out
                            // off screen do not overwrite the visible page's state.
                            if (pageIndex == mSubsectionIndex) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
                            }
                        }
                    };
                    mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                } else {
                    Integer pageIndex = mViewModel.getSelectedItemIndex().getValue();

                    if (pageIndex == mSubsectionIndex) {
                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
                    }
                }
            }
        });

        // Every scroll event writes the scroll state; no selected-page check is made here.
        mObservableScrollView.addOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mObservableScrollView));
            }
        });



        return rootView;
    }

    /**
     * Called from every onResume; it recomputes the button visibility and then rebuilds the
     * header, the social buttons and the field list in that order.
     */
    private void refreshUI()
    {
        GBLog.d(TAG, "refreshing profile");

        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT) && (mUser.isAllowContact() && !mUser.getUnformattedId().equals(GBAppUser.instance().getUserId()) && !ChatUtils.INSTANCE.isUserBlocked(GBChatApiManager.instance().getBlockedUsersFromCache(), mUser.getUnformattedId()))) {
            sendMessageButton.setVisibility(View.VISIBLE);
        } else {
            sendMessageButton.setVisibility(View.GONE);
        }


        refreshProfile();
        refreshSocialInfos();
        refreshProfileInfos();
    }

    /**
     * When avatars are turned off in the profile section, the picture is hidden, the overlay
     * shown, and no banner is loaded. Otherwise the default picture comes from the section's
     * default thumbnail URL, falling back to the placeholder resource. That default is passed to
     * the image loader and is also used when the user has no photo.
     */
    private void refreshProfile()
    {
        Bitmap defaultProfilePicture = null;

        if (!Settings.getGbsettingsSectionsAllowavatar(Settings.getProfileSectionId()))
        {
            mProfilePicture.setVisibility(View.GONE);
            mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);

            return;
        }

        // If the profile picture view container graphic design params is configs (ImageUrl present?)
        // to display default profile picture, we show this picture instead of the constant
        // default placeholder.
        String defaultUrl = Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId);
        defaultProfilePicture = DataManager.instance().getSettingsBitmap(defaultUrl);

        if (defaultProfilePicture == null)
            defaultProfilePicture = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);

        mProfilePicture.setVisibility(View.VISIBLE);

        // The user photo fills the round picture and, when configured, also the background banner
        // through the six-argument loader, with null as its default.
        if (Utils.isStringValid(mUser.getUrlPhoto()))
        {
            DataManager.instance().loadItemImage(mUser.getUrlPhoto(), mProfilePicture, defaultProfilePicture);

            if (Settings.getGbsettingsSectionDetailProfilephotoasbanner(mSectionId))
            {
                mProfilePictureBackground.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(mUser.getUrlPhoto(), mProfilePictureBackground, null, true, true, true);

                mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
            }

            // A click opens the full picture animated from where the avatar sits on screen; its
            // location and size are read when tapped, not when laid out.
            mProfilePicture.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final int[] imgLocation = new int[2];
                    view.getLocationOnScreen(imgLocation);

                    // imgLocation holds x at index 0 and y at index 1, so y goes first here to
                    // match the parameter order of this call.
                    PictureDetailWithAnimationActivity.startActivity(getActivity(), mSectionId,
                                                                     imgLocation[1], imgLocation[0],
                                                                     view.getWidth(), view.getHeight(),
                                                                     mUser.getUrlPhoto());
                }
            });
        }
        else
        {
            // With no photo URL, the banner bitmap is cleared and the overlay is still shown, so
            // the header keeps its overlay colour.
            mProfilePicture.setImageBitmap(defaultProfilePicture);

            mProfilePictureBackground.setImageBitmap(null);
            mProfilePictureBackgroundOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each of the user's social accounts with a valid URL, scans the social entries configured
     * in the profile section and adds one button for each entry whose type equals the account's
     * service id. Two configured entries with the same type therefore give two buttons. Accounts
     * with no matching entry add nothing.
     */
    private void refreshSocialInfos()
    {
        // Sections infos
        int socialAccountLinkedCount = mUser.getSocialAccountCount();

        // Layout infos
        int socialButtonMargins = getResources().getDimensionPixelOffset(R.dimen.userprofile_socialbutton_margins);

        // Cleared first because onResume reruns this method, which would otherwise add the buttons
        // again each time.
        mSocialContainer.removeAllViews();


        for (int socialAccountIndex = 0; socialAccountIndex < socialAccountLinkedCount; socialAccountIndex++)
        {
            // Get information of the socialAccount
            String socialServiceId = mUser.getSocialService(socialAccountIndex);
            String socialServiceUrl = mUser.getSocialServiceURL(socialServiceId);
            boolean isSocialAccountFilled = Utils.isStringValid(socialServiceUrl);

            // If the social account is not filled, continue with the next social account
            if (!isSocialAccountFilled)
                continue;

            // If we have filled information on the social account, we retrieve the configured social on the global settings section
            for (int socialIndex = 0; socialIndex < Settings.getGbsettingsSectionsSocialCount(Settings.getProfileSectionId()); socialIndex++)
            {
                String socialType = Settings.getGbsettingsSectionsSocialType(Settings.getProfileSectionId(), socialIndex);

                if (socialType.equals(socialServiceId))
                {
                    GBSocialAccountButton socialButton = new GBSocialAccountButton(getActivity());
                    String iconUrl = Settings.getGbsettingsSectionsSocialIconImageurl(Settings.getProfileSectionId(), socialIndex);
                    String iconFullUrl = Settings.getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(Settings.getProfileSectionId(), socialIndex);
                    int backgroundColor = Settings.getGbsettingsSectionsSocialOncolor(Settings.getProfileSectionId(), socialIndex);
                    int borderColor = Color.GRAY;
                    socialButton.initUI(iconUrl, iconFullUrl, backgroundColor, borderColor, socialServiceUrl, false, socialServiceId, this);
                    // Define and add views layout parameters
                    ViewGroup.MarginLayoutParams socialViewLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getContext().getResources().getDimensionPixelSize(R.dimen.userprofile_socialbutton_height));
                    // All four margins get the same value, so buttons in the flex container are
                    // spaced evenly in rows and columns.
                    socialViewLayoutParams.topMargin = socialViewLayoutParams.bottomMargin = socialViewLayoutParams.leftMargin = socialViewLayoutParams.rightMargin = socialButtonMargins;
                    socialButton.setLayoutParams(socialViewLayoutParams);

                    // Add the view to the main container
                    mSocialContainer.addView(socialButton);
                }
            }
        }

        // With no buttons the container becomes INVISIBLE rather than GONE, so it still takes up
        // its layout space.
        if (mSocialContainer.getChildCount() > 0)
            mSocialContainer.setVisibility(View.VISIBLE);
        else
            mSocialContainer.setVisibility(View.INVISIBLE);
    }


    /**
     * Fills the description header and then walks the fields configured in the profile section,
     * sending each shown field either to the header name or to the info list through
     * fillInfosField.
     */
    protected void refreshProfileInfos()
    {
        // Cleared because onResume calls this again and field views are added without checking
        // what is already there.
        mInfosContainer.removeAllViews();


        if  (   mUser.getDescription() != null &&
                !mUser.getDescription().isEmpty() )
        {
            mDescription.setVisibility(View.VISIBLE);
        }
        else
        {
            mDescription.setVisibility(View.GONE);
        }

        // The text is set even when the view is hidden; a null description leaves it hidden with
        // empty text.
        mDescription.setText(mUser.getDescription());


        // Fields
        int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(Settings.getProfileSectionId());
        GBPublicProfileFieldCommon fieldView;
        // One set of UI parameters is generated per refresh and shared by every field view built
        // in the loop below.
        GBProfileFieldBaseUIParemeters baseUIParams = GBProfileFieldBaseUIParemeters.generateParametersForDetail(mSectionId);

        for (int fieldIndex = 0; fieldIndex < fieldsCount; fieldIndex++)
        {
            fieldView = GBProfileUtils.createPublicProfileField(getActivity(), mSectionId, fieldIndex, baseUIParams);

            // If field is to be hidden, hide it
            if (fieldView.getFieldState() == SettingsConstants.ProfileFieldState.HIDDEN || fieldView.getFieldState() == SettingsConstants.ProfileFieldState.PRIVATE)
                continue;

            // Skip fields whose id is valid but empty
            if (Utils.isStringValid(fieldView.getFieldId()) && fieldView.getFieldId().contentEquals(""))
                continue;

            // Handle type of field
            if (fieldView instanceof GBPublicProfileFieldBasic)
            {
                // Basic description fields are skipped because the description is already shown in
                // mDescription; basic name fields write into the header instead of the list. Any
                // field that is not basic always goes to the list.
                if (fieldView.getFieldType() != SettingsConstants.ProfileFieldType.DESCRIPTION)
                {
                    if (fieldView.getFieldType() == SettingsConstants.ProfileFieldType.NAME)
                        mName.setText(mUser.getDisplayName());
                    else
                        fillInfosField(fieldView);
                }
            }
            else
                fillInfosField(fieldView);
        }
    }


    /**
     * Picks the user value for the field's type; for types other than name, location and
     * description, it looks up the user's attribute by the field id. The view is added only when
     * that value is a valid string, so unfilled fields leave no empty row.
     */
    protected void fillInfosField(GBPublicProfileFieldCommon fieldView)
    {
        String data;

        switch (fieldView.getFieldType())
        {
            case NAME :     data = mUser.getDisplayName();                              break;
            case LOCATION : data = mUser.getLocation();                                 break;
            case DESCRIPTION:   data = mUser.getDescription();                          break;
            default :       data = mUser.getInternAttribWithId(fieldView.getFieldId()); break;
        }

        if (Utils.isStringValid(data))
        {
            fieldView.initFieldWithData(data);
            fieldView.setFieldClickable(mSectionId);
            mInfosContainer.addView(fieldView);
        }
    }


    // -------------------------------------------------------------------------
    // LIFECYCLE PART
    // -------------------------------------------------------------------------

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilding on resume makes the page show changes made while another screen was in front,
        // such as after login or after returning from a chat.
        refreshUI();
    }


    // -------------------------------------------------------------------------
    // INTERNALS PART
    // -------------------------------------------------------------------------

    @Override
    public void onSocialButtonClick(String url)
    {
        // A click that arrives while the fragment is detached is ignored.
        if (getActivity() != null)
        {
            // The animation type comes from the link's section context and is passed to the
            // internal browser that opens the URL.
            GBLinkContextBundle ctxBundle = GBLinkContextBundle.createSectionContext(getActivity(), url, mSectionId);
            NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(ctxBundle);
            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animationType);
        }
    }

    private void openChatConversationActivity() {
        // Checked again because onActivityResult also calls this; it never opens a chat without a
        // logged-in user or with the user's own profile.
        if (mUser != null && GBAppUser.instance().isValidClassicUser() && !GBAppUser.instance().getUserId().contentEquals(mUser.getUnformattedId())) {
            ChatDetailActivity.startActivity(getActivity(), Settings.getChatSectionId(), mUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2001 is the request code used to start login from the send-message button. The chat
        // opens only if login succeeded, and the blocked-user call runs before it.
        if (requestCode == 2001){
            if (GBAppUser.instance().isValidClassicUser()) {
                GBChatApiManager.instance().getBlockedUsersSync();
                openChatConversationActivity();
            }
        }
    }
}
