/*
 * Row view for a slate classic link, with a title and a bullet counter inside a container. Every
 * constructor inflates the layout and looks up the children, so the fields are ready before initUI
 * applies a SlateBaseElementUIParams.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class SlateMenuEClassicLinkView extends RelativeLayout {
    private static final int LAYOUT_ID = R.layout.browsing_slate_classic_link_layout;

    private GBTextView viewTextTitle;
    /**
     * Public, so callers can update the counter directly.
     */
    public BulletCounterView viewBulletCounter;

    protected LinearLayout viewContainer;

    public SlateMenuEClassicLinkView(Context context) {
        super(context);
        initLayout();
    }

    public SlateMenuEClassicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SlateMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Runs from every constructor, and subclasses may override it.
     */
    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewContainer = (LinearLayout) findViewById(R.id.container);
        viewBulletCounter = (BulletCounterView) findViewById(R.id.view_bullet_counter);
    }

    public void initUI(SlateBaseElementUIParams uiParams) {
        // This is only a minimum, so a taller title with its margins can make the row higher than
        // cellHeight.
        setMinimumHeight(uiParams.cellHeight);

        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);

        // The container keeps its content at the top while the title is centred vertically, and
        // both use the horizontal gravity from the params. For example, LEFT gives LEFT|TOP for
        // the container and LEFT|CENTER_VERTICAL for the title.
        viewContainer.setGravity(uiParams.horizontalAlignGravity | Gravity.TOP);
        viewTextTitle.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);

        final int mPaddingRegular = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        // The cast assumes the title sits in a LinearLayout. Its margins are edited on the
        // existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTextTitle.getLayoutParams();
        layoutParams.bottomMargin = mPaddingRegular;
        layoutParams.topMargin = mPaddingRegular;
        int bulletTextSize = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
        // The bullet text size comes from resources, and its colours come from the params.
        viewBulletCounter.initUI(bulletTextSize, uiParams.bulletColor, uiParams.bulletBackgroundColor);
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
