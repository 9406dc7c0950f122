/*
 * A row view for one link in the fullscreen tab bar menu. The constructors inflate its layout and
 * cache the child views. initUI then styles the row from TabBarBaseElementUIParams: it sets the
 * container padding, puts a list separator drawable in the divider, and sets the bullet counter's
 * text size and colors. Callers fill in the icon, title and counter through the getters.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class TabBarFullscreenElementView extends RelativeLayout {

    private static final int LAYOUT_ID = R.layout.browsing_tabbar_fullscreen_classic_link_layout;

    private LinearLayout        viewInfosContainer;

    private ImageView           viewImageIcon;

    private GBTextView          viewTextTitle;
    private ImageView           viewDivider;

    private BulletCounterView   viewBulletCounter;

    public TabBarFullscreenElementView(Context context) {
        super(context);

        inflateUI();
    }

    public TabBarFullscreenElementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateUI();
    }

    public TabBarFullscreenElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateUI();
    }

    /**
     * Called from every constructor, so the getters are non-null right after construction, unlike
     * TabBarBottomMenuItemView.
     */
    private void inflateUI()
    {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        viewInfosContainer  = (LinearLayout) findViewById(R.id.layout_browsing_element_container);

        viewImageIcon       = (ImageView) findViewById(R.id.iv_browsing_element_icon);

        viewTextTitle       = (GBTextView) findViewById(R.id.tv_browsing_element_title);

        viewDivider         = (ImageView) findViewById(R.id.iv_divider);

        viewBulletCounter   = (BulletCounterView) findViewById(R.id.view_bullet_counter);
    }

    public void initUI(TabBarBaseElementUIParams uiParams)
    {
        // Horizontal padding uses the default element padding on both sides. Vertical padding uses
        // the tab bar's other-menu top/bottom dimension on both sides.
        int padding = this.getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        int topBottomPadding = this.getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_othermenu_element_top_bottom_padding);

        viewInfosContainer.setPadding(padding, topBottomPadding, padding, topBottomPadding);

        // The separator's shape and color both come from the other-menu separator settings in the
        // parameters.
        Drawable listSeparator = UiUtils.getListSeparator(this.getContext(), uiParams.otherSeparatorType, uiParams.otherSeparatorColor);

        viewDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDivider.setImageDrawable(listSeparator);

        // The bullet text size is a pixel dimension resource. The bullet's text and background
        // colors come from the parameters.
        int bulletSize = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);

        viewBulletCounter.initUI(bulletSize, uiParams.bulletColor, uiParams.bulletBackgroundColor);
    }

    /**
     * Exposes the padded container so callers can change its layout or listeners.
     */
    public LinearLayout getViewInfosContainer() {
        return viewInfosContainer;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public BulletCounterView getViewBulletCounter() {
        return viewBulletCounter;
    }
}
