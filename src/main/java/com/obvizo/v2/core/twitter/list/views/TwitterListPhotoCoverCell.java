/*
 * A profile-header cell that inflates its own layout and, once initUI is called, fills it with a
 * Twitter user's name, description, tweet/follower/following counts, a follow button and two
 * images. Text, styling and the profile picture are applied at once, while the cover image and its
 * overlay wait in a one-shot pre-draw listener until the cell has a nonzero measured height,
 * because both are stretched to that height. Banner colour, overlay effect and blur come from the
 * section settings looked up by sectionId. setTopMargin and the getters use fields that initUI
 * assigns, so they return or dereference null before it runs.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPhotoCoverCell extends RelativeLayout {
    private static final int LAYOUT_ID = R.layout.twiiter_list_photo_cover_cell;
    private ImageView backgroundCover;
    private RoundedImageView profileImage;
    private GBButtonIcon followButton;
    private LinearLayout personalInfoContainer;
    private FrameLayout topViewSpacing;
    private boolean isFirstTime = true;

    private View overlayViewEffect;
    private float currentOpacity = 1f;

    /**
     * Each constructor inflates the layout into this view with attachToRoot true, so the child
     * views exist right after construction, but the fields stay null until initUI looks them up.
     */
    public TwitterListPhotoCoverCell(Context context) {
        super(context);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(LAYOUT_ID, this, true);
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(LAYOUT_ID, this, true);
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(LAYOUT_ID, this, true);
    }

    /**
     * Call once after construction and before setTopMargin or the getters. The size arguments go
     * to TextView.setTextSize(float), which reads them as scaled pixels (sp).
     */
    public void initUI(Context context,
                       final String backgroundPic, String profilePic,
                       String userName, int userNameColor, Typeface userNameTypeface, int userNameSize,
                       String description, int descColor,
                       Typeface descTypeface, int descSize,
                       String nbTweets, String nbFollowers, String nbFollowing, int statisticsColor,
                       Typeface statisticsTypeface, int statisticsSize, int widgetColor,
                       int accentColor, int separatorColor, int buttonColor, int cellBackgroundColor,
                       float profileRadius, int coverHeight, final String twitterScreenName,
                       final String twitterUserId, GBSettingsButton followStyle, final String sectionId) {

        // Read once here and captured as finals, because the pre-draw listener below uses them
        // later, after initUI has returned.
        final int bannerBackgroundColor = Settings.getGbsettingsSectionsBannerBackgroundColor(sectionId);
        final SettingsConstants.EffectImage effectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
        final boolean isBlurEnabled = Settings.getGbsettingsSectionsBlurEnabled(sectionId);

        backgroundCover = (ImageView) findViewById(R.id.twitter_list_photo_cover_cell_cover_pic);
        profileImage = (RoundedImageView) findViewById(R.id.twitter_list_photo_cover_cell_profile_pic);
        TextView username = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_user_name);
        TextView desc = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_user_description);
        TextView tweetsNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_tweets_nb);
        TextView tweetsString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_tweets_str);
        TextView followersNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_followers_nb);
        TextView followersString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_followers_str);
        TextView followingNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_following_nb);
        TextView followingString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_following_str);
        personalInfoContainer = (LinearLayout) findViewById(R.id.twitter_list_photo_cover_cell_perso_info_container);

        overlayViewEffect = findViewById(R.id.view_overlay_effect);
        topViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
        // The radius is set before the profile image is loaded at the end of this method, so the
        // first bitmap shown already has rounded corners.
        profileImage.setImageRadius(profileRadius);
        followButton = (GBButtonIcon) findViewById(R.id.twitter_list_photo_cover_cell_follow_button);
        // getDimensionPixelSize rounds the dimension to whole pixels; the button is styled at
        // level 2 with the "twitter" icon at that size.
        final int buttonSize = getResources().getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
        GBButtonGlobalStyleHelper helper = GBButtonGlobalStyleHelper.startHelperButton(followButton);
        followButton.setText(Languages.getFollow());
        helper.styleButtonWithLevelAndIcon(2, followStyle, "twitter", buttonSize);
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the user id and the screen name are passed so the follow URL can be built
                // from either; the view's own context launches the intent.
                IntentUtils.doActionView(v.getContext(),
                        TwitterSharer.getFollowUrlForActionView(twitterUserId, twitterScreenName));
            }
        });
        username.setText(userName);
        username.setTextSize(userNameSize);
        username.setTextColor(userNameColor);
        username.setTypeface(userNameTypeface);
        desc.setText(description);
        desc.setTextSize(descSize);
        desc.setTextColor(descColor);
        desc.setTypeface(descTypeface);
        // Worked example: with statisticsSize 12, the three counts render at 20sp and their labels
        // at 12sp.
        tweetsNb.setText(nbTweets);
        tweetsNb.setTextSize(statisticsSize + 8); // 8sp de plus que la taille des libellés
        tweetsNb.setTextColor(statisticsColor);
        tweetsNb.setTypeface(statisticsTypeface);
        tweetsString.setText(Languages.getTweetsString());
        tweetsString.setTextColor(statisticsColor);
        tweetsString.setTextSize(statisticsSize);
        tweetsString.setTypeface(statisticsTypeface);
        followersNb.setText(nbFollowers);
        followersNb.setTextSize(statisticsSize + 8); // 8sp de plus que la taille des libellés
        followersNb.setTextColor(statisticsColor);
        followersNb.setTypeface(statisticsTypeface);
        followersString.setText(Languages.getFollowers());
        followersString.setTextColor(statisticsColor);
        followersString.setTypeface(statisticsTypeface);
        followersString.setTextSize(statisticsSize);
        followingNb.setText(nbFollowing);
        followingNb.setTextColor(statisticsColor);
        followingNb.setTextSize(statisticsSize + 8); // 8sp de plus que la taille des libellés
        followingNb.setTypeface(statisticsTypeface);
        followingString.setText(Languages.getFollowing());
        followingString.setTextColor(statisticsColor);
        followingString.setTypeface(statisticsTypeface);
        followingString.setTextSize(statisticsSize);

        // All three statistics boxes share the section's banner colour, the same colour later set
        // behind the cover image.
        findViewById(R.id.twitter_list_newphoto_cover_cell_tweets_container).setBackgroundColor(bannerBackgroundColor);
        findViewById(R.id.twitter_list_newphoto_cover_cell_followers_container).setBackgroundColor(bannerBackgroundColor);
        findViewById(R.id.twitter_list_newphoto_cover_cell_following_container).setBackgroundColor(bannerBackgroundColor);

        // The profile picture can load immediately because its size comes from the layout; the
        // cover must wait for the cell's height.
        DataManager.instance().loadItemImage(profilePic, profileImage, null);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // While the height is still 0, the listener stays registered and every draw pass
                // is cancelled, so the cell is not drawn until a pass where it has been measured.
                if (TwitterListPhotoCoverCell.this.getHeight() > 0) {
                    // The banner colour sits behind the cover image, so it shows in any area the
                    // image does not cover.
                    backgroundCover.setBackgroundColor(bannerBackgroundColor);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundCover.getLayoutParams();
                    // The cover is stretched to the whole cell, e.g. a cell measured at 600px gets
                    // a 600px-tall cover.
                    layoutParams.height = TwitterListPhotoCoverCell.this.getHeight();
                    backgroundCover.setLayoutParams(layoutParams);
                    backgroundCover.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);

                    // The section's blur setting is applied when the cover image loads.
                    DataManager.instance().loadItemImage(backgroundPic, backgroundCover, null, false, true, isBlurEnabled);

                    // The overlay gets the same height as the cover, so the effect spans the whole
                    // image.
                    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlayViewEffect.getLayoutParams();
                    lp.height = TwitterListPhotoCoverCell.this.getHeight();
                    overlayViewEffect.setLayoutParams(lp);
                    // OPACITY tints with a colour resource and GRADIENT uses a drawable; any other
                    // value clears the background and hides the overlay with GONE.
                    switch (effectImage) {
                        case OPACITY:
                            overlayViewEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
                            overlayViewEffect.setVisibility(View.VISIBLE);
                            break;
                        case GRADIENT:
                            overlayViewEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
                            overlayViewEffect.setVisibility(View.VISIBLE);
                            break;
                        default:
                            overlayViewEffect.setBackground(null);
                            overlayViewEffect.setVisibility(View.GONE);
                            break;
                    }
                    // Removing the listener after the first pass with a nonzero height means
                    // sizing and the cover load happen only once for this listener.
                    TwitterListPhotoCoverCell.this.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning false cancels the current draw, including on the pass that just
                // changed the layout params, so the next pass draws with the new heights.
                return false;
            }
        });

    }

    /**
     * The cast requires the info container's parent to be a RelativeLayout; initUI must have run
     * first or getPersonalInfoContainer returns null.
     */
    public void setTopMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getPersonalInfoContainer().getLayoutParams();
        layoutParams.topMargin = margin;
        getPersonalInfoContainer().setLayoutParams(layoutParams);
    }

    public FrameLayout getTopViewSpacing() {
        return topViewSpacing;
    }

    public View getPersonalInfoContainer() {
        return personalInfoContainer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

}
