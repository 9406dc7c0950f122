/*
 * Fills a card-shaped custom view with a user's loyalty club card: the name, punch totals, member
 * state, benefits and note, plus an optional avatar and a background colour or image. Each
 * constructor inflates the layout into the view and caches its children. Callers then pass a
 * section id and a user club card to initUI. That method takes fonts from the section settings,
 * overrides them with the club card's font colour and font type, and uses the section settings to
 * pick a rounded or square background and to show or hide the gradient overlay. If the data is
 * missing, the view hides itself instead.
 */
package com.obvizo.v2.core.loyalty.punch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedCornersImageView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBClubCard;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

/**
 * Every child lookup runs in the constructors, so all view fields are non-null once construction
 * finishes, provided the layout has those ids.
 */
public class LoyaltyUserClubCardView extends RelativeLayout {

    private static final String TAG = "LoyaltyUserClubCardView";

    private static final int LAYOUT_ID = R.layout.loyalty_user_club_card_view;

    // UI
    private ViewGroup viewFrameBackground;
    private RoundedCornersImageView viewIVBackgroundImage;
    private RoundedImageView viewIVProfilePhoto;
    private GBTextView viewTVProfileName;
    private GBTextView viewTVMemberCardName;
    private GBTextView viewTVTotalPunchesLabel;
    private GBTextView viewTVRemainingPunchesLabel;
    private GBTextView viewTVBenefitsLabel;
    private GBTextView viewTvShowStaffLabel;
    private ViewGroup viewFrameSeparatorBar;
    private ViewGroup viewFrameGradientBackground;
    private ViewGroup viewFrameProfilePhotoContainer;


    // Business Data
    private String mSectionId;
    private GBUserClubCard mGbUserClubCard;
    /**
     * Set only when initUI gets a user card with a club card. After a later call with null data it
     * keeps the previous value.
     */
    private GBClubCard mGBClubCard;

    /**
     * Each of the three constructors inflates with attachToRoot set to true, so the layout's views
     * become children of this RelativeLayout and findViewById on this view can reach them.
     * findView has to run after that inflate.
     */
    public LoyaltyUserClubCardView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, this, true);
        findView();
    }

    public LoyaltyUserClubCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, this, true);
        findView();
    }

    public LoyaltyUserClubCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, this, true);
        findView();
    }

    /**
     * The casts assume each id in the layout is of the matching view class. A mismatch throws
     * ClassCastException during construction.
     */
    private void findView() {
        viewIVProfilePhoto = (RoundedImageView)findViewById(R.id.ivLoyaltyUserClubCardProfilePhoto);
        viewFrameProfilePhotoContainer = (ViewGroup)findViewById(R.id.frameLoyaltyUserClubCardProfilePhotoContainer);
        viewFrameBackground = (ViewGroup)findViewById(R.id.frameLoyaltyUserClubCardBackground);
        viewIVBackgroundImage = (RoundedCornersImageView)findViewById(R.id.ivLoyaltyUserClubCardImageBackground);
        viewFrameGradientBackground = (ViewGroup)findViewById(R.id.frameLoyaltyUserClubCardOverlayGradient);
        viewFrameSeparatorBar = (ViewGroup)findViewById(R.id.frameLoyaltyUserClubCardSeparatorBar);
        viewTVProfileName = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardProfileName);
        viewTVMemberCardName = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardMemberCardName);
        viewTVTotalPunchesLabel = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardTotalPunchesLabel);
        viewTVRemainingPunchesLabel = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardRemainingPunchesLabel);
        viewTVBenefitsLabel = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardBenefitsLabel);
        viewTvShowStaffLabel = (GBTextView)findViewById(R.id.tvLoyaltyUserClubCardShowStaffBottomLabel);
    }

    /**
     * Can be called more than once. Each call restyles the same cached views from the new data,
     * but a null card only hides the view and leaves earlier content in place.
     */
    public void initUI(String pSectionId, GBUserClubCard pGBUserClubCard) {

        mSectionId = pSectionId;
        mGbUserClubCard = pGBUserClubCard;

        // Both the user card and its club card are needed, because every step below reads from
        // mGBClubCard.
        if (mGbUserClubCard != null && mGbUserClubCard.getClubCard() != null) {

            mGBClubCard = mGbUserClubCard.getClubCard();

            // Color.WHITE is 0xFFFFFFFF, which is -1 as an int. When the card has no font colour,
            // the check below skips the override. A parsed colour of opaque white also equals -1
            // and is skipped the same way.
            int fontColor = Color.WHITE;
            if (Utils.isStringValid(mGBClubCard.getFontColor())) {
                fontColor = Color.parseColor(Utils.getFinalColorString(mGBClubCard.getFontColor()));

            }

            // The state font is kept apart from the other four: it never gets the card font colour
            // or font type, and later takes its colour from the card background.
            GBSettingsFont settingsFontTitle = Settings.getGbsettingsSectionsClubCardTitlefont(pSectionId);
            GBSettingsFont settingsFontSubtitle = Settings.getGbsettingsSectionsClubCardSubtitlefont(pSectionId);
            GBSettingsFont settingsFontInfos = Settings.getGbsettingsSectionsClubCardInfosfont(pSectionId);
            GBSettingsFont settingsFontGift = Settings.getGbsettingsSectionsClubCardGiftfont(pSectionId);
            GBSettingsFont settingsFontstate = Settings.getGbsettingsSectionsClubCardStatefont(pSectionId);
            if (fontColor != -1) {
                settingsFontTitle.setColor(fontColor);
                settingsFontSubtitle.setColor(fontColor);
                settingsFontInfos.setColor(fontColor);
                settingsFontGift.setColor(fontColor);
            }

            // Club Card Background Color
            int colorBackgroundView = Color.BLACK;
            // With no valid background colour the card falls back to black. That value feeds both
            // the rounded drawable and the square background.
            if (Utils.isStringValid(mGBClubCard.getBgColor())) {
                colorBackgroundView = Color.parseColor(mGBClubCard.getBgColor());
            }

            // Part : Profile User Picture
            // If the punch card allows avatar and the user allows the avatar
            if (Settings.getGbsettingsSectionsClubCardAllowAvatar(mSectionId) && GBAppUser.instance().getClassicUser().getAllowUser()) {

                // Circle Border Creation
                GradientDrawable ovalDrawable = UiUtils.createOvalBackground(Color.parseColor(Utils.getFinalColorString(mGBClubCard.getFontColor())));
                viewFrameProfilePhotoContainer.setBackground(ovalDrawable);
                viewIVProfilePhoto.setVisibility(View.VISIBLE);
                viewFrameProfilePhotoContainer.setVisibility(View.VISIBLE);

                // Full circle image
                viewIVProfilePhoto.setImageRadius(1f);

                // When there is no picture URL, the placeholder is shown directly. When there is
                // one, the same placeholder is passed to the image loader to show until the image
                // arrives.
                if (Utils.isStringValid(GBAppUser.instance().getClassicUser().getProfilePictureUrl())) {
                    DataManager.instance().loadItemImage(GBAppUser.instance().getClassicUser().getProfilePictureUrl(), viewIVProfilePhoto, DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
                } else {
                    viewIVProfilePhoto.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
                }

            } else { // In case of invisible avatar, we display an empty layout
                // INVISIBLE rather than GONE keeps the avatar's space, so the text layout stays
                // the same whether or not an avatar is shown.
                viewIVProfilePhoto.setVisibility(View.INVISIBLE);
                viewFrameProfilePhotoContainer.setVisibility(View.INVISIBLE);
            }

            // Club Card Font
            if (mGBClubCard.getFont() != null) {
                settingsFontTitle.setFontType(mGBClubCard.getFont());
                settingsFontSubtitle.setFontType(mGBClubCard.getFont());
                settingsFontInfos.setFontType(mGBClubCard.getFont());
                settingsFontGift.setFontType(mGBClubCard.getFont());
            }

            viewTVProfileName.setGBSettingsFont(settingsFontTitle);
            // The member-state label draws its text in the card background colour on a rounded box
            // in the title colour. This gives an inverted badge against the card.
            settingsFontstate.setColor(Color.parseColor(Utils.getFinalColorString(mGBClubCard.getBgColor())));
            viewTVMemberCardName.setGBSettingsFont(settingsFontstate);

            int radiusSquaremembercard = getResources().getDimensionPixelSize(R.dimen.loyalty_user_club_card_state_memeber_bg_radius);

            GradientDrawable bgMembercard = UiUtils.createRectangleBackground(settingsFontTitle.getColor(), radiusSquaremembercard);
            viewTVMemberCardName.setBackground(bgMembercard);

            viewTVTotalPunchesLabel.setGBSettingsFont(settingsFontSubtitle);
            viewTVRemainingPunchesLabel.setGBSettingsFont(settingsFontInfos);
            viewFrameSeparatorBar.setBackgroundColor(settingsFontTitle.getColor());
            viewTVBenefitsLabel.setGBSettingsFont(settingsFontGift);

            // Settings Clone for the text which don't have a specific font customization
            GBSettingsFont settingsFontStaff = GBSettingsFont.CloneGBSettinsFont(settingsFontInfos);
            viewTvShowStaffLabel.setGBSettingsFont(settingsFontStaff);

            // Rounded or Square card
            GradientDrawable bgCard = null;
            // In rounded mode, the background drawable and the background image use the same
            // corner radius dimension so their corners line up. In square mode, the image radius
            // is reset to 0 and a plain background colour is used.
            if (Settings.getGbsettingsSectionsClubCardIsRounded(mSectionId)) {
                
                // Background Color:
                int radiusRoundedcard = getResources().getDimensionPixelSize(R.dimen.loyalty_user_club_card_background_radius_corner);
                bgCard = UiUtils.createRectangleBackground(colorBackgroundView, radiusRoundedcard);
                viewFrameBackground.setBackground(bgCard);
                
                // Background Image:
                if (Utils.isStringValid(mGBClubCard.getBgImage())) {
                    int radiusRoundedpicture = getResources().getDimensionPixelSize(R.dimen.loyalty_user_club_card_background_radius_corner);
                    viewIVBackgroundImage.setCornerRadius(radiusRoundedpicture);
                    DataManager.instance().loadItemImage(mGBClubCard.getBgImage(), viewIVBackgroundImage, null);
                    viewIVBackgroundImage.setVisibility(View.VISIBLE);
                }else {
                    // GONE removes the image view when there is no background image, so only the
                    // background colour shows.
                    viewIVBackgroundImage.setVisibility(View.GONE);
                }
                
                // Shadow background gradient
                viewFrameGradientBackground.setBackgroundResource(R.drawable.club_card_overlay_white_gradient_rounded);

            } else {

                // Background Picture:
                if (Utils.isStringValid(mGBClubCard.getBgImage())) {
                    viewIVBackgroundImage.setCornerRadius(0);
                    DataManager.instance().loadItemImage(mGBClubCard.getBgImage(), viewIVBackgroundImage, null);
                    viewIVBackgroundImage.setVisibility(View.VISIBLE);
                }else {
                    viewIVBackgroundImage.setVisibility(View.GONE);
                }
                // Background Color:
                viewFrameBackground.setBackgroundColor(colorBackgroundView);

            }
            
            // Applies in both modes. In square mode the overlay keeps whatever background the
            // layout gives it, because only the rounded branch sets the gradient resource.
            if(Settings.getGbsettingsSectionsClubCardHideGradient(mSectionId)){
                viewFrameGradientBackground.setVisibility(View.GONE);
            }else {
                viewFrameGradientBackground.setVisibility(View.VISIBLE);
            }
            

            // Text data:

            // Club Card Profile User Name
            viewTVProfileName.setText(GBAppUser.instance().getDisplayName());

            // Club Card User Punches Total
            String totalPunchesText = Languages.getClubCardTotalPunches().replace("[TOTAL]", String.valueOf(mGbUserClubCard.getTotalUserPunches()));
            viewTVTotalPunchesLabel.setText(totalPunchesText);

            // Club Card Member State Text
            if (mGbUserClubCard.getRemainingPunchesBecomeMember() > -1 && mGbUserClubCard.getNextClubCard() != null) {
                String remainingPunchesText = Languages.getClubCardPunchesBeforeBecomeMember274();
                remainingPunchesText = remainingPunchesText.replace("[PUNCHES]", String.valueOf(mGbUserClubCard.getRemainingPunchesBecomeMember())).replace("[STATE]", mGbUserClubCard.getNextClubCard().getName());

                // Club Card User Remaining Punches Text
                viewTVRemainingPunchesLabel.setText(remainingPunchesText);
                viewTVRemainingPunchesLabel.setVisibility(View.VISIBLE);
            } else {
                viewTVRemainingPunchesLabel.setVisibility(View.INVISIBLE);
            }
            
            // The member state names the current club card, while the remaining-punches line names
            // the next one.
            String memberState = Languages.getClubCardStateMember().replace("[STATE]", mGBClubCard.getName());
            viewTVMemberCardName.setText(memberState);
            viewTVMemberCardName.invalidate();

            // Club Card Benefits Text
            viewTVBenefitsLabel.setText(mGBClubCard.getBenefits());

            // Club Card Nota Bene Text
            viewTvShowStaffLabel.setText(mGBClubCard.getNotaBene());

        } else { // User club card or its club card is null
            // GONE takes the whole card out of the parent's layout when there is no usable data.
            setVisibility(View.GONE);
            GBLog.e(TAG, "Impossible to create the User Club Card view because Data is null");
        }

    }

}
