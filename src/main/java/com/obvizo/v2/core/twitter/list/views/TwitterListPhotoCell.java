/*
 * Shows one tweet as a photo-style list row inside the frame supplied by CommonCell2, with a
 * thumbnail whose corner radius is fixed at 1. As with the classic cell,
 * TwitterListPhotoCellUIParams.generateParameters(sectionCode) is called first and its result is
 * passed to initUI. The views are then filled through the getters, which return null until initUI
 * has looked them up. The params class adds no settings of its own, so all styling comes from the
 * base parameters.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class TwitterListPhotoCell extends CommonCell2{

    private static final int ID = R.layout.twitter_list_photo_cell;

    private GBTextView mPostContent;
    private GBTextView mDate;
    private GBTextView mAuthor;
    private RoundedImageView mThumbnail;

    public TwitterListPhotoCell(Context context) {
        super(context);
        // The cell_content container comes from the superclass layout, so the superclass
        // constructor must run before this layout is inflated into it.
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    public TwitterListPhotoCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    public TwitterListPhotoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup layout = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, layout, true);
    }

    public void initUI(TwitterListPhotoCellUIParams cellParams) {

    	super.initUI(cellParams);
    	
        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);
        // The radius does not come from section settings here, unlike the classic cell, where it
        // is configurable and -1 maps to this same value.
        mThumbnail.setImageRadius(1);

        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_detail);        
        // Minimum height is the thumbnail width plus twice the common margin, for example 48 + 2 ×
        // 8 = 64px, so short tweets still fit the thumbnail.
        content.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w) + 
        		getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2);

    	setBackgroundColor(cellParams.mCellBackgroundColor);
        mAuthor.setGBSettingsFont(cellParams.mTitleFont);
        mPostContent.setGBSettingsFont(cellParams.mTitleFont);
        mDate.setGBSettingsFont(cellParams.mSubtitleFont);

        // mIsRtl is not assigned in this cell's params class, so its value is whatever the base
        // generateParameters leaves; only the post text is realigned.
        if (cellParams.mIsRtl) {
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
     * Adds no fields; overriding generateParameters narrows the return type so that
     * generateParameters(code) can be passed straight to this cell's initUI.
     */
    public static class TwitterListPhotoCellUIParams extends CommonListCellBaseUIParameters{
    	
    	@Override
    	public TwitterListPhotoCellUIParams generateParameters(String sectioncode) {
    		
    		super.generateParameters(sectioncode);

    		return this;
    	}
    }
}
