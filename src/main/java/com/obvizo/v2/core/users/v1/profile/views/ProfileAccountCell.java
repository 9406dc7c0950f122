/*
 * Builds a profile list row that shows a tinted icon, a title and an optional count bullet, all
 * styled from per-section settings. The constructors only inflate the row layout into the
 * inherited mContent container. One of the initUI overloads must run next, because it looks up the
 * child views and stores them in the fields that refreshBulletUIText and setLayoutDirection use.
 * The shorter initUI overloads fill in defaults (a circle bullet, then the section's edit-button
 * colors) and hand off to the full one. After setup, callers change the bullet through
 * refreshUIWithBullet or refreshBulletUIText and can recolor it with refreshBulletUIColores, while
 * mBulletType, set in initUI, decides which of the two bullet views is shown.
 */
package com.obvizo.v2.core.users.v1.profile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class ProfileAccountCell extends CommonCell2 {
	
	final private static String TAG = ProfileAccountCell.class.getSimpleName();
	final private static int ID = R.layout.profile_account_cell;

	
	private TextView mTitleView;
	private ImageView mThumbnailView;
	private TextView mBulletCircle;
	private TextView mBulletRectangle;
	private ViewGroup mBulletContainer;
	/**
	 * Decides which bullet view refreshBulletUIText shows and which shape refreshBulletUIColores
	 * draws; it stays CIRCLE until initUI overwrites it.
	 */
	private BulletBgType mBulletType = BulletBgType.CIRCLE;
	private String mSectionId;

    /**
     * Bullet shapes: both bullet views get the same background, and the type only decides which of
     * them is visible.
     */
    public enum BulletBgType {
		CIRCLE,
		RECTANGLE_ROUNDED;
	}
	
	/**
	 * Each constructor inflates the same layout into mContent and attaches it; child views are not
	 * looked up until initUI.
	 */
	public ProfileAccountCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public ProfileAccountCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public ProfileAccountCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public void initUI(Context c, String sectionId, String title, int thumbnailResId) {
		initUI(c, sectionId, title, thumbnailResId, BulletBgType.CIRCLE);
	}
	
	public void initUI(Context c, String sectionId, String title, int thumbnailResId, BulletBgType type) {

		// Reads the section's edit-button settings twice, once for the background color and once
		// for the title color, and passes them on as the bullet colors.
		initUI(c, sectionId, title, thumbnailResId, type,
				Settings.getGbsettingsSectionsEditbutton(sectionId).getBackground().getColor(),
				Settings.getGbsettingsSectionsEditbutton(sectionId).getTitleColor());
	}
	
	public void initUI(Context c, String sectionId, String title, int thumbnailResId, BulletBgType type, int bulletBgColor, int bulletTextColor) {
		mSectionId = sectionId;
		mBulletType = type;
		
		// This one font color is used both for the title text and for tinting the thumbnail.
		int baseColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);

		//	-------------------------------------------
		//				BACKGROUND
		//	-------------------------------------------
		ColorDrawable colorBg = new ColorDrawable();
		int bgColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
		float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
		bgColor = UiUtils.addOpacity(bgColor, bgOpacity);
		// The pressed color is the list background with the section opacity applied, then
		// darkened.
		bgColor = UiUtils.getDarkenColor(bgColor);
		colorBg.setColor(bgColor);
        StateListDrawable states = new StateListDrawable();
        // Only the pressed state is registered, so in any other state no drawable matches and the
        // row background is empty; the color appears only while the row is pressed.
        states.addState(new int[]{android.R.attr.state_pressed}, colorBg);
        setBackground(states);

		//	-------------------------------------------
		//				CENTER 
		//	-------------------------------------------
		mTitleView = findViewById(R.id.profile_account_cell_title);
		mTitleView.setTextColor(baseColor);
		mTitleView.setTextSize(Settings.getGbsettingsSectionsInfosfontSize(sectionId));
		mTitleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId)));
		mTitleView.setText(title);
		
		//	-------------------------------------------
		//				LEFT 
		//	-------------------------------------------
		mThumbnailView = findViewById(R.id.profile_account_cell_thumb);
		// The vector resource is turned into a bitmap and then tinted with baseColor, so the icon
		// takes the section's font color whatever colors the resource has.
		Bitmap orignial = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(thumbnailResId));
		Bitmap recolored = UiUtils.createColoredBitmap(orignial, baseColor);
		mThumbnailView.setImageBitmap(recolored);

		//	-------------------------------------------
		//				SEPARATOR 
		//	-------------------------------------------
		View separator = findViewById(R.id.profile_account_cell_separator);
		separator.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(sectionId));

		//	-------------------------------------------
		//				RIGHT 
		//	-------------------------------------------
		mBulletContainer = findViewById(R.id.profile_account_cell_bullet_container);
		mBulletCircle = findViewById(R.id.profile_account_cell_bullet_circle);
		mBulletRectangle = findViewById(R.id.profile_account_cell_bullet_rectangle);

		// Both bullets get the text color because the one to show is chosen later, in
		// refreshBulletUIText.
		mBulletCircle.setTextColor(bulletTextColor);
		mBulletRectangle.setTextColor(bulletTextColor);

		GradientDrawable bulletackground = null;
		switch(mBulletType){
			case RECTANGLE_ROUNDED :
				// Only the rectangular bullet gets the section font in bold; the circle keeps the
				// typeface from its layout.
				bulletackground = UiUtils.createRoundedBackground(bulletBgColor, bulletBgColor, true);
				mBulletRectangle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId)), Typeface.BOLD);
				break;
			case CIRCLE : default :
				bulletackground = UiUtils.createOvalBackground(bulletBgColor);
				break;
		}

		if (bulletackground != null){
            mBulletCircle.setBackground(bulletackground);
            mBulletRectangle.setBackground(bulletackground);
		}

		// Runs last because it edits the layout params of the title, thumbnail and bullet
		// container looked up above.
		setLayoutDirection(Settings.getGbsettingsSectionsIsrtl(mSectionId));
	}
	
	/**
	 * Always passes a non-null string, so the bullet container becomes visible; for example, 7 is
	 * shown as "7".
	 */
	public void refreshUIWithBullet(int number) {
		
		String bulletText = String.valueOf(number);
		
		refreshBulletUIText(bulletText);
	}
	
	/**
	 * Takes color strings, normalises them with Utils.getFinalColorString and parses them with
	 * Color.parseColor; a string that fails Utils.isStringValid leaves that color unchanged. A
	 * string that still cannot be parsed makes Color.parseColor throw IllegalArgumentException,
	 * which the catch logs, so a bad text color stops the method before the background is applied.
	 */
	public void refreshBulletUIColores(String bulletBgColor, String bulletTextColor) {
		
		try {
			// The bullet views are looked up again here, so recoloring does not need the fields
			// stored by initUI; the shape still comes from mBulletType.
			mBulletCircle = (TextView) findViewById(R.id.profile_account_cell_bullet_circle);
			mBulletRectangle = (TextView) findViewById(R.id.profile_account_cell_bullet_rectangle);

			int textColor;
			if (Utils.isStringValid(bulletTextColor)) {
			    bulletTextColor = Utils.getFinalColorString(bulletTextColor);
				textColor = Color.parseColor(bulletTextColor);

                mBulletCircle.setTextColor(textColor);
                mBulletRectangle.setTextColor(textColor);
			}
			if (Utils.isStringValid(bulletBgColor)) {
				bulletBgColor = Utils.getFinalColorString(bulletBgColor);
				
				int bgColor = Color.parseColor(bulletBgColor);

                GradientDrawable bulletackground = null;
				switch(mBulletType){
					case CIRCLE : default :
						bulletackground = UiUtils.createOvalBackground(bgColor);
						break;
					case RECTANGLE_ROUNDED :
						bulletackground = UiUtils.createRoundedBackground(bgColor, bgColor, true);
						break;
				}

				if (bulletackground != null){
                    mBulletCircle.setBackground(bulletackground);
                    mBulletRectangle.setBackground(bulletackground);
				}

			}
			
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}

	}
	
	/**
	 * A null text hides the whole bullet container; otherwise the bullet matching mBulletType gets
	 * the text and is shown, and the other is hidden. initUI must run first, since
	 * mBulletRectangle, mBulletCircle and mBulletContainer are null until then.
	 */
	public void refreshBulletUIText(String bulletText) {

		if (bulletText != null){
			switch(mBulletType){
				case RECTANGLE_ROUNDED:
					mBulletRectangle.setText(bulletText);
					mBulletRectangle.setVisibility(View.VISIBLE);
					mBulletCircle.setVisibility(View.GONE);
					break;
				case CIRCLE: default:
					mBulletCircle.setText(bulletText);
					mBulletCircle.setVisibility(View.VISIBLE);
					mBulletRectangle.setVisibility(View.GONE);
					break;
			}
			
			mBulletContainer.setVisibility(View.VISIBLE);
		} else {
			mBulletContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors the row for right-to-left sections by swapping RelativeLayout rules. Each addRule
	 * with 0 removes the opposite alignment, which would otherwise stay from an earlier call and
	 * pin the view to both edges. With isRtl false, the thumbnail aligns to the parent's left, the
	 * bullet to its right, and the title sits right of the thumbnail and left of the bullet; with
	 * true, all three swap sides.
	 */
	private void setLayoutDirection(boolean isRtl){

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mThumbnailView.getLayoutParams();
		layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(!isRtl ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT, 0);
		mThumbnailView.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) mBulletContainer.getLayoutParams();
		layoutParams.addRule(isRtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(!isRtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		mBulletContainer.setLayoutParams(layoutParams);

		layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
		// Both RIGHT_OF and LEFT_OF are set on every call, so each overwrites the anchor from any
		// earlier call and nothing needs clearing here.
		layoutParams.addRule(isRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.profile_account_cell_bullet_container);
		layoutParams.addRule(!isRtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.profile_account_cell_thumb);
		mTitleView.setLayoutParams(layoutParams);

		mTitleView.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);

		// The layout params changed after the views were attached, so a new layout pass is
		// requested.
		invalidate();
		requestLayout();
	}

}
