/*
 * Builds the upper toolbar of a search result's detail screen from a section's configured button
 * list, then switches those buttons on or off for the article shown. initUI creates an
 * UpToolbarItem for each configured type, adds it to the inherited itemsList and to the
 * toolbar_items container, and keeps a field reference to it. refreshButtonsState and
 * setNumberComments work only through those references, so initUI must be called first. Both
 * passes read the same settings list and stop after its first five entries.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SearchDetailToolbarUp extends AbstractToolbar {

	private static final String TAG = SearchDetailToolbarUp.class.getSimpleName();
	
	private static final int ID = R.layout.article_detail_toolbar_up;
	
	private ViewGroup itemsContainer;
	private UpToolbarItem mShareButton;
	private UpToolbarItem mAddButton;
	private UpToolbarItem mCommentButton;
	private UpToolbarItem mFavButton;
	private UpToolbarItem mFontMinusButton;
    private UpToolbarItem mFontPlusButton;
	
	public SearchDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);		
	}
	
	public SearchDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public SearchDetailToolbarUp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context,  String sectionId, final CommonToolbarListener listener){
		
		// Sets wrap-content LinearLayout params, replacing any params set before initUI.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		this.mListener = listener;

		itemsContainer = findViewById(R.id.toolbar_items);
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
		
		// cap max buttons number to 5
		for (int i = 0; i< indexes.size() && i<5; i++){
			// Each index points to a settings entry whose type decides the button. The cap counts
			// entries, not views, and FONTSIZE adds two items: entries FONTSIZE, SHARE, COMMENT
			// give four views in the order minus, plus, share, comment, and five entries can give
			// six buttons.
			SettingsConstants.ToolbarButtonType btnType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, indexes.get(i));
			switch (btnType) {
			// Font size becomes a decrease button and an increase button, added in that order.
			case FONTSIZE:
				mFontMinusButton = new UpToolbarItem(context);
				mFontMinusButton.initUI(sectionId, "text_decrease", listener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(mFontMinusButton);
				itemsContainer.addView(mFontMinusButton);
				
				mFontPlusButton = new UpToolbarItem(context);
				mFontPlusButton.initUI(sectionId, "text_increase", listener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(mFontPlusButton);
				itemsContainer.addView(mFontPlusButton);
				break;
			case SHARE:
				mShareButton = new UpToolbarItem(context);
				mShareButton.initUI(sectionId, "share", listener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(mShareButton);
				itemsContainer.addView(mShareButton);
               
				 
				break;
			case FAVORITE:
				mFavButton = new UpToolbarItem(context);
				// The favorite button is created here, but refreshButtonsState never touches it
				// again.
				mFavButton.initUI(sectionId, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
				itemsList.add(mFavButton);
				itemsContainer.addView(mFavButton);
				
				break;
			case ADD:
				mAddButton = new UpToolbarItem(context);
				mAddButton.initUI(sectionId, "add", listener, CommonToolbarItem.ItemType.ADD);
				itemsList.add(mAddButton);
				itemsContainer.addView(mAddButton);
				break;
			case COMMENT:
				mCommentButton = new UpToolbarItem(context);
				mCommentButton.initUI(sectionId, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(mCommentButton);
				itemsContainer.addView(mCommentButton);
				break;
			// UNKNOWN and any type not handled above only log a warning and add no view.
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
			default:
			    GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}			 
		}
	}
	
   public void refreshButtonsState(GBItem article, String sectionId, boolean isFontMoreLess){

        // First every tracked button except favorite is disabled, and the add and both font
        // buttons are hidden. The loop below then re-enables or shows only the types that are
        // still configured, so share and comment stay visible but disabled when they are no longer
        // configured.
        if (mShareButton != null) {
            mShareButton.mImageButton.setEnabled(false);
        }
        if (mCommentButton != null) {
            mCommentButton.mImageButton.setEnabled(false);
        }
        if (mFontMinusButton != null) {
            mFontMinusButton.mImageButton.setEnabled(false);
            mFontMinusButton.setVisibility(View.GONE);
        }
        if (mFontPlusButton != null) {
            mFontPlusButton.mImageButton.setEnabled(false);
            mFontPlusButton.setVisibility(View.GONE);
        }
        if (mAddButton != null) {
            mAddButton.setVisibility(View.GONE);
        }

        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);

        for (int i = 0; i< indexes.size() && i<5; i++){
            SettingsConstants.ToolbarButtonType btnType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, indexes.get(i));
            switch (btnType) {
                case SHARE:
                    if (mShareButton != null) {
                        mShareButton.mImageButton.setEnabled(true);
                    }

                    break;
                case COMMENT:
                    if (mCommentButton != null) {
                        mCommentButton.mImageButton.setEnabled(true);
                    }
                    break;
                case ADD:
                    // The add button is shown only when the article is a GBEvent; otherwise it
                    // stays GONE.
                    if (mAddButton != null && article instanceof GBEvent) {
                        mAddButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case FONTSIZE:
                    if (mFontMinusButton != null && mFontPlusButton != null) {
                        mFontMinusButton.setVisibility(View.VISIBLE);
                        mFontPlusButton.setVisibility(View.VISIBLE);
                        // Configured font buttons always become visible, but they are enabled only
                        // when isFontMoreLess is true; otherwise they appear disabled.
                        if (isFontMoreLess) {
                            mFontMinusButton.mImageButton.setEnabled(true);
                            mFontPlusButton.mImageButton.setEnabled(true);
                        }
                    }
                    break;
            }
        }
    }
   
   public void setNumberComments(int number){
       // The badge is set only for a positive count on an existing, enabled comment button, so
       // this should be called after refreshButtonsState. A count of 0 leaves any earlier badge
       // unchanged.
       if(number > 0 && mCommentButton != null && mCommentButton.mImageButton.isEnabled()){
           mCommentButton.setBadgeNumber(number);
       }
   }

}
