/*
 * Article cell that spans the screen width, in one of two modes chosen at construction. PICTURE
 * inflates a layout with a background image and an effect overlay, and COLOR inflates a plainer
 * one. initUI sizes the content, binds the title, subtitle, author and info views, and applies
 * fonts and alignment from ArticleListMinimalCellUIParams, whose generateParameters reads the
 * section's minimal-layout settings. initUI also observes the section's screen state and
 * recomputes the info container's bottom padding on each change. Views are bound only in initUI,
 * and the image and overlay views only in PICTURE mode.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;

public class ArticleListMinimalCell extends CommonCell2 {

	// Picture mode ID
    private static final int ID_PICTURE = R.layout.article_list_minimal_cell;

    // Color mode ID
    private static final int ID_COLOR   = R.layout.article_list_minimal_colormode_cell;
	/**
	 * Set once by inflateCell. It decides which layout was inflated and which branches initUI
	 * takes, so it must match the inflated layout.
	 */
	private MinimalMode mMinimalMode;
    
	public ItemTitleView mItemTitleView;
	public GBImageView mIcon;
	public GBTextView mSubtitle;
	public GBTextView mAuthor;
	public GBTextView mDistance;
	public GBLinearLayout mInfosContainer;
	public GBLinearLayout mAuthorContainer;
	public AuthorDefaultAvatarView mAuthorAvatarView;
	public View mOverlay;
	
    public ArticleListMinimalCell(Context context, MinimalMode mode) {
    	super(context);
    	inflateCell(context, mode);

    }

	/**
	 * With no mode given, the cell falls back to COLOR.
	 */
	public ArticleListMinimalCell(Context context) {
        super(context);
        inflateCell(context, MinimalMode.COLOR);
    }

	private void inflateCell(Context context, MinimalMode mode) {
		mMinimalMode = mode;
		
		int id = mMinimalMode == MinimalMode.PICTURE ? ID_PICTURE : ID_COLOR;
		
		LayoutInflater.from(context).inflate(id, mContent, true);
		// The cell takes focus only when none of its children take it.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

    /**
     * Call this once after construction, with parameters for this cell's section. The context must
     * implement LifecycleOwner, because the screen-state observer below casts it and the cast
     * throws otherwise.
     */
    public void initUI(final ArticleListMinimalCellUIParams arg) {
    	super.initUI(arg);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        												ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mContent.getLayoutParams());
        
        if(mMinimalMode == MinimalMode.PICTURE) {
        	// Picture cells subtract both side margins: 1080 - (16 + 16) = 1048 px. Colour cells
        	// span the full screen width.
        	params.width = UiUtils.getScreenWidth(getContext()) - (arg.mMarginLeft + arg.mMarginRight);
        }
        else {
        	params.width = UiUtils.getScreenWidth(getContext());
        }
        mContent.setLayoutParams(params);
        
        invalidate();   
        
        mItemTitleView = (ItemTitleView) findViewById(R.id.minimal_title);
        mSubtitle = (GBTextView) findViewById(R.id.minimal_subtitle);
        mAuthorContainer = (GBLinearLayout) findViewById(R.id.author_container);
        mAuthorAvatarView = (AuthorDefaultAvatarView)findViewById(R.id.minimal_author_avatar);
        mAuthor = (GBTextView) findViewById(R.id.minimal_author);
        mInfosContainer = (GBLinearLayout) findViewById(R.id.minimal_infos_container);
        mInfosContainer.setIsRtl(arg.mIsRtl);
        mAuthorContainer.setIsRtl(arg.mIsRtl);

        // Only the picture layout has the overlay and background image. mOverlay and mIcon
        // therefore stay null in COLOR mode, and getIconView returns null.
        if(mMinimalMode == MinimalMode.PICTURE) {
        	mOverlay = findViewById(R.id.minimal_overlay);
        	mIcon = (GBImageView) findViewById(R.id.minimal_background);
        	
            // The overlay effect is read straight from the section settings here, not from the
            // mEffectImage parameter.
            UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(arg.mSectionId), mOverlay);
        	mOverlay.setVisibility(View.VISIBLE);
        	
        	applyBackgroundShape(arg, true);
        }

        mItemTitleView.initUI(arg.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(arg.mTitleFont);
        mSubtitle.setGBSettingsFont(arg.mSubtitleFont);
        mAuthor.setGBSettingsFont(arg.mAuthorFont);
        
    	((LinearLayout)findViewById(R.id.minimal_infos_container)).setGravity(arg.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK);
    	// The title container takes only the horizontal bits of the configured gravity.
    	mItemTitleView.setGravity( (arg.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));
    	mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    	// Only an exact Gravity.CENTER centres the title text. CENTER_HORIZONTAL alone keeps start
    	// alignment.
    	if(arg.mContentAlignGravity == Gravity.CENTER) {
    		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);    		
    	}
    	else if(arg.mIsRtl) {
    		mItemTitleView.setGravity(Gravity.RIGHT);
    		mSubtitle.setGravity(Gravity.RIGHT);
    	}
    	mSubtitle.setGravity( (arg.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));
    	// Gravity.CENTER also passes this check, because its horizontal bits equal
    	// CENTER_HORIZONTAL. Centred layouts stack the avatar above the author name with a top
    	// margin. Other alignments place them side by side with a start margin.
    	if( (arg.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
    		mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
    		mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAuthor.getLayoutParams();
    		lp.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
    		mAuthor.setLayoutParams(lp);
    	}
    	else {
    		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    		mSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    		mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);
    		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mAuthor.getLayoutParams();
    		lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.common_padding));
    		mAuthor.setLayoutParams(lp);
    	}
        

    	
    	// mDistance is bound and styled only when this settings check is true; otherwise it stays
    	// null.
    	if(Settings.isLaProvenceGroup()) {
    		mDistance = (GBTextView) findViewById(R.id.minimal_distance_subtitle);
        	mDistance.setGBSettingsFont(arg.mSubtitleFont);
        	mDistance.setGravity(arg.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

		// Runs each time the section's screen state changes, so the info padding follows the
		// current insets.
		InsetsManager.INSTANCE.getScreenState(arg.mSectionId).observe((LifecycleOwner)getContext(), new Observer<InsetsManager.OnScreenState>() {
			@Override
			public void onChanged(InsetsManager.OnScreenState onScreenState) {
				int parentPadding = GBUiUtils.INSTANCE.convertDpToPixel(35, getContext());
				// The bottom padding is a fixed 35 dp converted to pixels, plus the section's
				// inset. The second argument is true when the bottom margin is zero or negative.
				int bottomPadding = InsetsManager.INSTANCE.getInsetValue(arg.mSectionId, arg.mMarginBottom <= 0,  true, true, true);
				mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), mInfosContainer.getPaddingTop(), mInfosContainer.getPaddingRight(), parentPadding + bottomPadding);
			}
		});

	}

	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public LinearLayout getAuthorContainer() {
        return mAuthorContainer;
    }

    public GBTextView getAuthorView() {
        return mAuthor;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    
    /**
     * Parameters for minimal cells, filled by generateParameters from the section's minimal-layout
     * settings on top of the base list-cell fields.
     */
    public static class ArticleListMinimalCellUIParams extends CommonListCellBaseUIParameters {

        public boolean mShowUppercase;
        public int mEffectImage;
        public GBSettingsFont mAuthorFont;
        public MinimalArticlesParams[] mMinimalParams;
        public boolean mShowAuthor;
        public int mContentAlignGravity;


        @Override
        public ArticleListMinimalCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);
            mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);

            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);
            // Holds one entry per configured article-params item, read by index. A count of zero
            // gives an empty array.
            int minimalparams = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            mMinimalParams = new MinimalArticlesParams[minimalparams];
            for(int i=0; i < minimalparams; i++) {
                mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
            }

            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsMinimalShowauthor(sectionId);

            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            // CENTER_HORIZONTAL is passed along with the section id. The result sets both the
            // vertical gravity of the info container and the horizontal alignment of the title,
            // subtitle and author in initUI.
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, Gravity.CENTER_HORIZONTAL);


            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);
            return this;
        }
    }
}
