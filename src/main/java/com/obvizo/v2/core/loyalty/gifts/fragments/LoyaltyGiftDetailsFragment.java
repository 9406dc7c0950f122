/*
 * Shows one loyalty gift's details (title, description, reward text, expiry date, icon and
 * optional background image) and lets the user redeem it. newInstance packs the arguments, and
 * onCreate reads them and picks the styling settings for the opened type through initConfigs.
 * onCreateView builds and styles the view once, then either renders the passed gift at once or
 * hides the root and requests the details from LoyaltyManager, whose callbacks land back on this
 * fragment. Redeeming goes from a confirmation dialog to LoyaltyManager's redeem request and then
 * to a response overlay, whose finish callback either closes the host activity or asks the
 * listener to refresh the gift list. When this page is the selected one it also publishes its
 * scroll state to an activity-scoped DetailsViewModel, and it sets its bottom margin from an inset
 * value.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.List;

/**
 * The fragment is its own API listener for both the details and the redeem requests, the click
 * listener for both buttons, and the finish listener of the response overlay.
 */
public class LoyaltyGiftDetailsFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener, View.OnClickListener, BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish {
    private static final String TAG = LoyaltyGiftDetailsFragment.class.getSimpleName();
    ;
    /**
     * These two keys hold the same strings as the host activity's extras keys.
     */
    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_OBJ;
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID;
    /**
     * The key is built from this class's fully qualified name plus a suffix.
     */
    public static final String EXTRA_GIFT_OPENED_TYPE = LoyaltyGiftDetailsFragment.class.getName() + ".EXTRA_GIFT_OPENED_TYPE";
    /**
     * Gift detail types<br/>
     * <br/>
     * <b>GIFT_MINIMAL_DETAILS</b> : Settings to use Gifts section's config
     * (minimal design basically), This is use in gifts list dialog<br/>
     * <br/>
     * <b>GIFT_FULL_PUNCH_REWARD</b> : Settings to put the gift details in a
     * full screen details and modify the close actions based on punchcard
     * config (NotNow / Close)
     * <br/>
     * <b>GIFT_LIST_CLASSIC_DETAILS</b> : Settings to put the gift details
     * screen with gift details config (background, redeem dialog, etc...) and
     * finish the activity after close action
     */
    public enum LoyaltyGiftDetailOpenedType {
        /**
         * Of the three types, this is the only one where finishing the response overlay keeps the
         * host activity open and calls onRefreshList instead.
         */
        GIFT_MINIMAL_DETAILS,
        GIFT_FULL_PUNCH_REWARD,
        GIFT_LIST_CLASSIC_DETAILS,
    }

    private String mSectionId;
    private String mGiftId;
    /**
     * Stays null until it is passed in the arguments or loaded by the details request.
     * refreshUIContent and the redeem response replace it.
     */
    private GBGiftDetail mGbGiftDetail;
    /**
     * When true, the "not now" link is shown even for opened types other than the full punch
     * reward.
     */
    private boolean mOpenedFromNotif;
    private DateFormat mExpireDateFormat;
    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so later views
     * reuse the same hierarchy and styling.
     */
    private ViewGroup mRootView;
    /**
     * Never null after onCreate, which falls back to GIFT_LIST_CLASSIC_DETAILS.
     */
    private LoyaltyGiftDetailOpenedType mFragmentOpenedType;
    private OnGiftDetailListener mOnGiftDetailListener;

    // UI views
    private ImageView viewIvGiftIcon;
    private ImageView viewIvBackground;
    private FrameLayout viewFrameBackground;
    private FrameLayout viewFrameOverlay;
    private FrameLayout viewFrameSeparator;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private GBTextView viewTvRewardDescription;
    private GBButton viewBtnRedeem;
    private GBTextView viewTvRewardSubtitle;
    private GBTextView viewTvNotNow;
    private LinearLayout viewLayoutContainer;
    //UI configs
    private GBSettingsFont fontTitle;
    private GBSettingsFont fontText;
    private GBSettingsFont fontGiftInfosTitle;
    /**
     * The config fields are filled by initConfigs in onCreate, before any view exists, and
     * onCreateView applies them once.
     */
    private String configRedeemBtnText;
    private int configIconColor;
    private int configListBackgroundColor;
    private float configListBackgroundAlpha;
    private int configSeparatorColor;
    private GBSettingsFont fontGift;
    private GBSettingsFont fontLinkTextFont;
    private GBSettingsButton redeemSettingsButton;

    //Scroll views
    private DetailsViewModel mViewModel;
    /**
     * A null value means no observer is registered for the current view lifecycle. onDestroyView
     * resets it.
     */
    private Observer<Integer> mPageIndexObserver = null;


    //--------------------------------------------------------
    // Life cycle methods
    //--------------------------------------------------------
    public static LoyaltyGiftDetailsFragment newInstance(String sectionId, GBGiftDetail giftDetail, boolean openedFromNotif, String giftId, LoyaltyGiftDetailOpenedType openedType, int giftIndex) {
        // At least one of the two is needed: the object is rendered directly, and the id is used
        // to fetch the details.
        if (giftDetail == null && giftId == null)
            return null;
        LoyaltyGiftDetailsFragment fragment = new LoyaltyGiftDetailsFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        // The gift detail travels as a Serializable, so onCreate receives a deserialized copy of
        // it.
        args.putSerializable(EXTRA_GIFT_DETAIL_OBJ, giftDetail);
        args.putBoolean("isNotification", openedFromNotif);
        args.putString(EXTRA_GIFT_DETAIL_ID, giftId);
        args.putSerializable(EXTRA_GIFT_OPENED_TYPE, openedType);
        // This literal key is read back inside the scroll view's layout listener.
        args.putInt("EXTRA_GIFT_INDEX", giftIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This format turns the parsed expiry date into the text put into the expiry subtitle.
        mExpireDateFormat = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat();
        // getArguments() is assumed non-null here, so the fragment must be created with arguments,
        // as newInstance does.
        mSectionId = getArguments().getString("sectionId", null);
        mGbGiftDetail = (GBGiftDetail) getArguments().getSerializable(EXTRA_GIFT_DETAIL_OBJ);
        mOpenedFromNotif = getArguments().getBoolean("isNotification", false);
        mGiftId = getArguments().getString(EXTRA_GIFT_DETAIL_ID, null);
        mFragmentOpenedType = (LoyaltyGiftDetailOpenedType) getArguments().getSerializable(EXTRA_GIFT_OPENED_TYPE);
        // The fallback covers arguments that were stored without an opened type.
        if (mFragmentOpenedType == null)
            mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
        // This must run after mSectionId and mFragmentOpenedType are set, because every settings
        // lookup takes the section id and the branch depends on the type.
        initConfigs();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and styling happen only on the first view creation. The content refresh,
        // listeners and observers below run on every call.
        if (mRootView == null) {
            //create /init view
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_gift_details_fragment, null, false);

            //init views
            viewIvBackground = (ImageView) mRootView.findViewById(R.id.ivLoyaltyGiftDetailBackground);
            viewFrameBackground = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailBackground);
            viewFrameOverlay = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailOverlayContainer);
            viewIvGiftIcon = (ImageView) mRootView.findViewById(R.id.ivLoyaltyGiftDetailGiftIcon);
            viewTvTitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailTitle);
            viewTvSubTitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailSubTitle);
            viewFrameSeparator = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailSeparator);
            viewTvRewardDescription = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardDescription);
            viewTvRewardSubtitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardSubtitle);
            viewBtnRedeem = (GBButton) mRootView.findViewById(R.id.btnLoyaltyGiftDetailRedeem);
            viewTvNotNow = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailNotNow);
            viewLayoutContainer = mRootView.findViewById(R.id.loyaltyGiftDetailContainer);
            //apply configs
            viewFrameBackground.setBackgroundColor(configListBackgroundColor);
            viewFrameBackground.setAlpha(configListBackgroundAlpha);

            viewTvTitle.setGBSettingsFont(fontTitle);
            viewTvSubTitle.setGBSettingsFont(fontText);
            viewFrameSeparator.setBackgroundColor(configSeparatorColor);
            viewTvRewardDescription.setGBSettingsFont(fontGift);
            // The subtitle starts visible, and refreshUIContent then shows or hides it depending
            // on whether the gift has an expiry date.
            viewTvRewardSubtitle.setVisibility(View.VISIBLE);
            viewTvRewardSubtitle.setGBSettingsFont(fontGiftInfosTitle);
            viewBtnRedeem.setText(configRedeemBtnText);
            // A styling failure is only logged, so view creation goes on with the button unstyled
            // by the helper.
            try {
                GBButtonGlobalStyleHelper.startHelperButton(viewBtnRedeem).styleButtonWithLevel(1, redeemSettingsButton);
            } catch(Exception e) {
                GBLog.e(TAG, e.getMessage());
            }

            // The underlined "not now" link appears for full punch rewards or when opened from a
            // notification, and it is removed otherwise. Clicking it finishes the host activity.
            if (mFragmentOpenedType == LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD || mOpenedFromNotif) {
                viewTvNotNow.setPaintFlags(viewTvNotNow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewTvNotNow.setText(Languages.getNotRightNow());
                viewTvNotNow.setGBSettingsFont(fontLinkTextFont);
            } else {
                viewTvNotNow.setVisibility(View.GONE);
            }
        }
        // A gift passed in the arguments is rendered at once with a full refresh. Without one, the
        // root stays INVISIBLE (it keeps its layout) until onRequestSuccess makes it visible.
        if (mGbGiftDetail != null) {
            refreshUIContent(mGbGiftDetail, true);
        } else {
            mRootView.setVisibility(View.INVISIBLE);
            // The fetch uses the gift id, and its result returns to onRequestSuccess as
            // GET_USERREWARD_DETAILS.
            LoyaltyManager.instance().getUserRewardDetails(getActivity(), this, mGiftId);
        }

        //Attach listeners
        viewTvNotNow.setOnClickListener(this);
        viewBtnRedeem.setOnClickListener(this);

        // The view model is scoped to the activity, so sibling pages share it.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        ScrollView scrollView = mRootView.findViewById(R.id.loyalty_details_scroll_view);
        // On the first layout change an observer is registered on the selected index. Later layout
        // changes, such as content arriving and resizing the scroll view, push the scroll state
        // directly when this page is selected. For example, with giftIndex 2, selecting index 2
        // publishes this page's state and selecting index 1 does nothing.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mPageIndexObserver == null) {
                    mPageIndexObserver = new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer index) {
                            // The selected index is compared with the EXTRA_GIFT_INDEX argument,
                            // and on a match this page's scroll state is written to the shared
                            // view model.
                            if (index == getArguments().get("EXTRA_GIFT_INDEX")) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                            }
                        }
                    };
                    // The observer is tied to the view lifecycle, so it is dropped when the view
                    // is destroyed.
                    mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                } else if (mViewModel.getSelectedItemIndex().getValue() == getArguments().get("EXTRA_GIFT_INDEX")) {
                    mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screen state is observed under the section id with a "details" suffix, while the inset
        // value itself is read by the plain section id.
        String insetsTag = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsTag).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int navbarHeight = InsetsManager.INSTANCE.getInsetValue(mSectionId);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewLayoutContainer.getLayoutParams();
                // The inset value becomes the container's bottom margin, and it is applied again
                // on every screen-state change.
                layoutParams.bottomMargin = navbarHeight;
                viewLayoutContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer was bound to the destroyed view's lifecycle; clear it so the next view registers a new one.
        mPageIndexObserver = null;
    }


    //--------------------------------------------------------
    // Utils/Ui methods
    //--------------------------------------------------------

    private void refreshUIContent(GBGiftDetail giftDetail, boolean refreshAll) {
        // A null gift leaves the current content untouched.
        if (giftDetail != null) {
            mGbGiftDetail = giftDetail;
            // A partial refresh, as used after redeeming, skips reloading the background and icon
            // and updates only the texts, the validity state and the expiry subtitle.
            if (refreshAll) {
                //wait for full reload on background image before displaying
                if (Utils.isStringValid(mGbGiftDetail.getReward().getDetailBackgroundImageUrl())) {
                    // The background and its overlay stay hidden until the image has loaded. They
                    // are shown only on success, and a failure also clears the drawable.
                    viewIvBackground.setVisibility(View.GONE);
                    viewFrameOverlay.setVisibility(View.GONE);
                    DataManager.instance().loadItemImage(mGbGiftDetail.getReward().getDetailBackgroundImageUrl(), viewIvBackground, null, true, true, false, new DataManager.OnLoadItemImageListener() {
                        @Override
                        public void onImageLoadedSuccess() {
                            viewIvBackground.setVisibility(View.VISIBLE);
                            viewFrameOverlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onImageLoadedFailed() {
                            viewIvBackground.setVisibility(View.GONE);
                            viewFrameOverlay.setVisibility(View.GONE);
                            viewIvBackground.setImageDrawable(null);
                        }
                    });
                } else {
                    viewIvBackground.setVisibility(View.GONE);
                    viewFrameOverlay.setVisibility(View.GONE);
                }

                viewIvGiftIcon.setVisibility(View.GONE);
                if (mGbGiftDetail.getReward().isIconEnabled()) {
                    String iconPath = mGbGiftDetail.getReward().getIconUrl();
                    // A relative icon path gets the app base URL in front of it, so "/img/a.png"
                    // becomes base + "/img/a.png". Paths starting with "http" (https included) and
                    // null are passed unchanged.
                    String iconUrl = (iconPath != null && !iconPath.startsWith("http")) ? GBApplication.getAppBaseUrl() + iconPath : iconPath;
                    // real image loading
                    DataManager.instance().loadItemImage(iconUrl, viewIvGiftIcon, null);

                    // Icons not flagged as coloured are tinted with configIconColor through
                    // SRC_IN, which keeps the icon's shape. Coloured icons have their filter
                    // cleared.
                    if (!mGbGiftDetail.getReward().isIconColored()) {
                        viewIvGiftIcon.setColorFilter(configIconColor, PorterDuff.Mode.SRC_IN);
                    } else {
                        viewIvGiftIcon.setColorFilter(null);
                    }
                }
            } // end if refreshAll

            //Set remainings texts

            viewTvTitle.setText(mGbGiftDetail.getReward().getTitle());
            viewTvSubTitle.setText(mGbGiftDetail.getReward().getDescription());
            viewTvRewardDescription.setText(mGbGiftDetail.getReward().getReward());
            // An invalid gift hides the redeem button (INVISIBLE, so it keeps its space) and
            // removes the "not now" link. Nothing in this method makes them visible again.
            if (!mGbGiftDetail.isGiftValid()) {
                //reward not valid
                viewBtnRedeem.setVisibility(View.INVISIBLE);
                viewTvNotNow.setVisibility(View.GONE);
            }

            // With no expiry value, the subtitle is made INVISIBLE. Otherwise the date is parsed
            // with CommonConstants.FORMATERS, formatted again, and substituted for "[DATE]" in the
            // localized text.
            if (mGbGiftDetail.getReward().getWillExpireAt() != null && !mGbGiftDetail.getReward().getWillExpireAt().isEmpty()) {
                String expiresOnDate = mExpireDateFormat.format(Utils.parseDate(mGbGiftDetail.getReward().getWillExpireAt(), CommonConstants.FORMATERS));
                String txt = Languages.getExpiresOnDate().replace("[DATE]", expiresOnDate);
                viewTvRewardSubtitle.setText(txt);
                viewTvRewardSubtitle.setVisibility(View.VISIBLE);
            } else {
                viewTvRewardSubtitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    //--------------------------------------------------------
    // Inherited methods
    //--------------------------------------------------------

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType reqType, GBBaseModel pModel, boolean fromCache) {
        // Details results make the root visible and trigger a full refresh. Redeem results update
        // the gift, refresh only the texts, and show the success overlay.
        if (reqType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS) {
            // Any other model type is ignored, and in that case the root stays invisible.
            if (pModel != null && pModel instanceof GBGiftDetail) {
                if (mRootView != null)
                    mRootView.setVisibility(View.VISIBLE);
                refreshUIContent((GBGiftDetail) pModel, true);
            }
        } else if (reqType == LoyaltyManager.GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM) {
            //display the ok dialog
            if (pModel != null && pModel instanceof GBGiftDetail)
                mGbGiftDetail = (GBGiftDetail) pModel;
            else
                mGbGiftDetail.setRedeemedOn("redeemed");
            // refresh
            refreshUIContent(mGbGiftDetail, false);
            // The overlay reports back through onDialogAnimFinished because this fragment is
            // passed as its finish listener.
            LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getRewardRedeemed(), mSectionId, this);
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType reqType, String errorMsg) {
        // Both request types end in the same generic toast, and no toast is shown when the
        // fragment is detached from its activity.
        if (getActivity() != null) Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType reqType, List<GBBaseModel> pList, boolean fromCache) {
        //not used
    }

    @Override
    public void onClick(View v) {
        // "Not now" finishes the host activity. Redeem opens a confirmation dialog, and only its
        // positive choice sends the redeem request for the current gift, whose result comes back
        // to onRequestSuccess.
        int id = v.getId();
        if (id == R.id.tvLoyaltyGiftDetailNotNow) {
            getActivity().finish();
        } else if (id == R.id.btnLoyaltyGiftDetailRedeem) {
            //display the confirmation dialog
            GiftRedeemConfirmationDialog redeemDialog = new GiftRedeemConfirmationDialog(getActivity());
            redeemDialog.initUI(getActivity(), mSectionId, new GiftRedeemConfirmationDialog.OnGiftRedeemClick() {
                @Override
                public void onPositiveClick() {
                    LoyaltyManager.instance().doUserRewardRedeem(getActivity(), LoyaltyGiftDetailsFragment.this, mGbGiftDetail);
                }

                @Override
                public void onNegativeClick() {
                    //nothing
                }
            });
            redeemDialog.show();
        }
    }

    /**
     * apply config according to opened fragment type
     */
    private void initConfigs() {
        // This repeats onCreate's fallback, so initConfigs works whichever of the two runs first.
        if (mFragmentOpenedType == null)
            mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;

        // The minimal type reads the rewards list settings, while the two detail types read the
        // rewards detail settings.
        switch (mFragmentOpenedType) {
            case GIFT_MINIMAL_DETAILS:
                //Gg configs
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
                // In the minimal type the title keeps the list title font but takes its size from
                // the detail title font.
                fontTitle.setSize(Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId).getSize());
                fontText = Settings.getGbsettingsSectionsRewardsTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsInfosfont(mSectionId);
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsRedeembuttonText(mSectionId);
                redeemSettingsButton = Settings.getGbsettingsSectionsRewardsRedeembuttonSettingsButton(mSectionId);
                // The link font is built from the configured link colour and the title font's URL
                // font.
                fontLinkTextFont = GBSettingsFont.Builder().setDefaultColor(Settings.getGbsettingsSectionsRewardsLinkcolor(mSectionId)).setDefaultUrlFont(fontTitle.getUrlFont()).build();
                break;
            // Both types share the same settings and the same finish behaviour, so in this
            // fragment they differ only in whether the "not now" link is shown.
            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                //GgDetails configs
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsDetailListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsDetailListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsDetailIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId);
                fontText = Settings.getGbsettingsSectionsRewardsDetailTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsDetailSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsDetailGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsDetailInfosfont(mSectionId);
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonText(mSectionId);
                redeemSettingsButton = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonSettingsButton(mSectionId);
                fontLinkTextFont = GBSettingsFont.Builder().setDefaultColor(Settings.getGbsettingsSectionsRewardsDetailLinkcolor(mSectionId)).setDefaultUrlFont(fontTitle.getUrlFont()).build();

                break;
        }
    }


    //--------------------------------------------------------
    // Support methods
    //--------------------------------------------------------


    public void setOnGiftDetailListener(OnGiftDetailListener pListener) {
        // The listener is used only in the minimal type, after the redeem overlay finishes, and a
        // null listener is simply skipped.
        this.mOnGiftDetailListener = pListener;
    }


    @Override
    public void onDialogAnimFinished(boolean pPurchaseCompleted) {
        // This is called when the redeem response overlay finishes. Detail types close the host
        // activity, while the minimal type stays open and asks the listener to refresh the list.
        switch (mFragmentOpenedType) {
            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                //close the activity
                getActivity().finish();
                break;
            case GIFT_MINIMAL_DETAILS:
                if (mOnGiftDetailListener != null)
                    mOnGiftDetailListener.onRefreshList();
                //stay in the dialog
                break;
            default:
                break;
        }

    }

    /**
     * Used to catch when user make an action from gift detail screen
     */
    public interface OnGiftDetailListener {
        /**
         * Called when user redeem a gift (refresh the gift list)
         */
        public void onRefreshList();
    }
}
