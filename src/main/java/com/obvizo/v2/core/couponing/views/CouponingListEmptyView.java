/*
 * Placeholder view for an empty coupon list. It inflates its own layout into itself and lets the
 * caller set the background colour, the fonts, the icon tint and the two texts.
 */
package com.obvizo.v2.core.couponing.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

public class CouponingListEmptyView extends FrameLayout {

    private static final int LAYOUT_ID = R.layout.couponing_list_empty_layout;

    private ViewGroup viewBackground;
    private ImageView viewIVIcon;
    private GBTextView viewTVTitle;
    private GBTextView viewTVSubtitle;

    private boolean isActive = true;

    /**
     * Every constructor calls initUI, so the child views are bound before any setter can be used.
     */
    public CouponingListEmptyView(Context context) {
        super(context);
        initUI(context);
    }

    public CouponingListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public CouponingListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views directly under this
        // FrameLayout, so findViewById below finds them.
        inflater.inflate(LAYOUT_ID, this, true);

        viewBackground = (ViewGroup) findViewById(R.id.frameCouponingListEmptyBackground);
        viewTVTitle = (GBTextView) findViewById(R.id.tvCouponingListEmptyTitle);
        viewTVSubtitle = (GBTextView) findViewById(R.id.tvCouponingListEmptySubtitle);
        viewIVIcon = (ImageView) findViewById(R.id.ivCouponingListEmptyIcon);
    }

    /**
     * The background colour is always applied and fonts are applied even when null, while a null
     * iconColor leaves the icon's current tint untouched.
     */
    public void setupUI(GBSettingsFont titleFont, GBSettingsFont subtitleFont, Integer iconColor, int backgroundColor) {

        viewBackground.setBackgroundColor(backgroundColor);

        // The size is set to 0 on the caller's own font object before use, so the passed object
        // itself is changed.
        if (titleFont != null) {
            titleFont.setSize(0);
        }
        viewTVTitle.setGBSettingsFont(titleFont);

        if (subtitleFont != null) {
            subtitleFont.setSize(0);
        }
        viewTVSubtitle.setGBSettingsFont(subtitleFont);

        if (iconColor != null) {
            // SRC_IN keeps the icon's shape and replaces its colours with iconColor.
            viewIVIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * A null title is ignored and the text set earlier stays; setSubtTitleText below follows the
     * same rule.
     */
    public void setTitleText(String titleText) {
        if (titleText != null) {
            viewTVTitle.setText(titleText);
        }
    }

    public void setSubtTitleText(String subTitleText) {
        if (subTitleText != null) {
            viewTVSubtitle.setText(subTitleText);
        }
    }
}
