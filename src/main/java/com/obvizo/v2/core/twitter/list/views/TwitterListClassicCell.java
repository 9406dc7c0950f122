/*
 * Shows one tweet as a classic list row inside the frame supplied by CommonCell2. The caller first
 * builds a TwitterListClassicCellUIParams with generateParameters(sectionCode), then passes it to
 * initUI. It then binds per-tweet data through the view getters, which return null until initUI
 * has looked the views up. Section settings decide whether the thumbnail shows a profile photo
 * with rounded corners or a tinted bird icon at a fixed size.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class TwitterListClassicCell extends CommonCell2{

    private static final int ID = R.layout.twitter_list_classic_cell;

	private GBTextView mPostContent;
	private GBTextView mDate;
	private GBTextView mAuthor;
	public RoundedImageView mThumbnail;

    public TwitterListClassicCell(Context context) {
        super(context);
        // The cell_content container comes from the superclass layout, so super(...) must run
        // first; this row layout is then inflated inside it.
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    public TwitterListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    public TwitterListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    /**
     * The base initUI is applied before this cell's own styling, so the background color set below
     * overrides whatever the base set.
     */
    public void initUI(TwitterListClassicCellUIParams mCommonParams){

    	super.initUI(mCommonParams);

        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);

        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_detail);
        // Minimum height is the thumbnail width plus a margin above and below: with a 48px
        // thumbnail and 8px margins the row is at least 64px tall.
        content.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w) + 
									getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2);

        // Without profile photos, the thumbnail is resized to a square of the bird-icon width and
        // shows the tinted icon. With photos, only the corner radius is applied and no image is
        // set here.
        if (!mCommonParams.mShowPhoto) {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mThumbnail.getLayoutParams();
        	params.height = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w);
        	params.width = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w);
        	mThumbnail.setImageBitmap(mCommonParams.mTweetIcon);
        } else {
        	mThumbnail.setImageRadius(mCommonParams.mCornerRadius);
        }
        
        setBackgroundColor(mCommonParams.mCellBackgroundColor);
        mAuthor.setGBSettingsFont(mCommonParams.mTitleFont);
        mPostContent.setGBSettingsFont(mCommonParams.mTitleFont);
        mDate.setGBSettingsFont(mCommonParams.mSubtitleFont);

        // Only the post text is right-aligned for right-to-left sections; author and date keep
        // their layout gravity.
        if (mCommonParams.mIsRtl) {
            mPostContent.setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getPostContentView() {
        return mPostContent;
    }

    public GBTextView getAuthorView() {
        return mAuthor;
    }

    public GBTextView getDateView() {
        return mDate;
    }

    public RoundedImageView getThumbnailView() {
        return mThumbnail;
    }

    /**
     * Carries section-derived styling into initUI; generateParameters fills the fields and returns
     * this so that creating and filling the object can be chained.
     */
    public static class TwitterListClassicCellUIParams extends CommonListCellBaseUIParameters{
    	
    	public float mCornerRadius;
        public boolean mShowPhoto;
        public Bitmap mTweetIcon;

    	@Override
    	public TwitterListClassicCellUIParams generateParameters(String sectioncode) {
    		
    		super.generateParameters(sectioncode);
    				
    		mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(sectioncode);
    		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectioncode);
    		mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(sectioncode);
    		// -1 means no radius configured
    		mCornerRadius = mCornerRadius==-1 ? 1 : mCornerRadius;
            // The icon bitmap is fetched from the settings image URL and tinted with the section's
            // normal color. It is built even when profile photos are shown and the icon goes
            // unused.
            mTweetIcon = UiUtils.createColoredBitmap (
        			DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(sectioncode)),
	        		Settings.getGbsettingsSectionsTwittericonNormalcolor(sectioncode));
            
    		return this;
    	}
    }
}
