/*
 * Builds the upper toolbar of the bookmark detail screen from per-section settings and switches
 * its buttons on or off. Each constructor inflates the toolbar layout into the view, so initUI can
 * then find the items container. initUI reads the first five enabled entries and creates a button
 * for each known type. A font-size entry adds both a minus and a plus button. refreshButtonsState
 * first disables the share, comment and font buttons, then re-enables those the settings still
 * list. The font buttons come back on only once the article is loaded.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class BookmarkDetailToolbarUp extends AbstractToolbar {

    private final static String TAG = "BookmarkDetailToolbarUp";

    private ViewGroup itemsContainer;

    private static final int ID = R.layout.article_detail_toolbar_up;

    // Buttons
    private UpToolbarItem mShareButton;
    private UpToolbarItem mCommentButton;
    private UpToolbarItem mFavButton;

    private UpToolbarItem mFontMinusButton;
    private UpToolbarItem mFontPlusButton;

    /**
     * Attaches the layout to this view as its root, so its children exist before initUI runs.
     */
    public BookmarkDetailToolbarUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public BookmarkDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public BookmarkDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    /**
     * Only the first five enabled entries are read. Because FONTSIZE adds two buttons, up to six
     * buttons can appear. For example, five entries that include FONTSIZE give six buttons. Each
     * button is added both to the inherited itemsList and to the container, and the listener is
     * stored before any button is built.
     */
    public void initUI(final Context context, String sectionId, final CommonToolbarListener listener) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(layoutParams);

        this.mListener = listener;

        itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items);

        // The settings return indexes. Each index is then mapped to a button type for this
        // section.
        List<Integer> enableditems = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);

        for (int i = 0; i < enableditems.size() && i < 5; i++) {
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, enableditems.get(i))) {
                case SHARE:
                    mShareButton = new UpToolbarItem(context);
                    mShareButton.initUI(sectionId, "share", listener, CommonToolbarItem.ItemType.SHARE);
                    itemsList.add(mShareButton);
                    itemsContainer.addView(mShareButton);
                    break;
                case COMMENT:
                    mCommentButton = new UpToolbarItem(context);
                    mCommentButton.initUI(sectionId, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
                    itemsList.add(mCommentButton);
                    itemsContainer.addView(mCommentButton);
                    break;
                case FAVORITE:
                    mFavButton = new UpToolbarItem(context);
                    mFavButton.initUI(sectionId, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
                    itemsList.add(mFavButton);
                    itemsContainer.addView(mFavButton);
                    break;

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

                // UNKNOWN and unhandled types only log a warning, so these entries add no button
                // but still count toward the limit of five.
                case UNKNOWN:
                    GBLog.w(TAG, "Toolbar button type unknown");
                    break;

                default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    // don't put any default behavior
                    break;
            }
        }
    }

    /**
     * Works only on buttons that initUI created, so calling it first does nothing. The favorite
     * button is never touched here. The five-entry limit matches initUI, so the same buttons are
     * considered.
     */
    public void refreshButtonsState(String sectionId, boolean isArticleLoaded) {

        if (mShareButton != null)
            mShareButton.mImageButton.setEnabled(false);

        if (mCommentButton != null)
            mCommentButton.mImageButton.setEnabled(false);

        if (mFontMinusButton != null)
            mFontMinusButton.mImageButton.setEnabled(false);

        if (mFontPlusButton != null)
            mFontPlusButton.mImageButton.setEnabled(false);

        List<Integer> enableditems = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        for (int i = 0; i < enableditems.size() && i < 5; i++) {
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, enableditems.get(i))) {
                case SHARE:
                    if (mShareButton != null)
                        mShareButton.mImageButton.setEnabled(true);
                    break;
                case COMMENT:
                    if (mCommentButton != null)
                        mCommentButton.mImageButton.setEnabled(true);
                    break;
                case FONTSIZE:
                    // Both font buttons must exist before either one is enabled, and they are
                    // enabled together.
                    if (isArticleLoaded) {

                        if (mFontMinusButton != null && mFontPlusButton != null) {
                            mFontMinusButton.mImageButton.setEnabled(true);
                            mFontPlusButton.mImageButton.setEnabled(true);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
