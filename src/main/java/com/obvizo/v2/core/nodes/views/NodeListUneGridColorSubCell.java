/*
 * A grid sub-cell view that shows a title, an icon or both over a solid background color. The
 * constructors inflate the layout into the view itself. initUI must then run once: it picks the
 * title view, caches the children and fixes which parts are shown. refresh fills in the text,
 * colors and icon for each item. Before initUI both show flags are false, so a refresh at that
 * point only sets the background.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

public class NodeListUneGridColorSubCell extends RelativeLayout {

    private final static int ID = R.layout.node_list_une_grid_color_sub_cell;

    private TextView mTitle;
    private ImageView mIcon;

    /**
     * Set only by initUI. refresh reads these flags so it skips views that are hidden.
     */
    private boolean mShowTitle;
    private boolean mShowIcon;

    public NodeListUneGridColorSubCell(Context context) {
        super(context);
        init(context);
    }

    public NodeListUneGridColorSubCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NodeListUneGridColorSubCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
    }

    /**
     * Populates the view with the given content
     */
    @SuppressWarnings("deprecation")
    public void refresh(String title, int titleColor, int backgroundColor, float opacity, Drawable icon) {

        if (mShowTitle) {
            mTitle.setText(title);
            mTitle.setTextColor(titleColor);
        }

        // The background is set on every refresh, so a recycled cell never keeps the previous
        // item's color.
        setBackgroundColor(UiUtils.addOpacity(backgroundColor, opacity));

        // A null icon clears the previous drawable.
        if (mShowIcon) {
            mIcon.setImageDrawable(icon);
        }
    }

    /**
     * This method will set default styles applied on this specific element depending of its type
     */
    public void initUI(final Typeface typeface, final int textSize, final boolean showIcon,
                final boolean showTitleWithIcon,
                      VerticalAlign titleVAlign, HorizontalAlign titleHAlign, boolean textAllCaps) {

        // With an icon, the layout's title-with-icon view is used instead of the standalone title,
        // and the unused one is left as inflated.
        mTitle = (TextView) findViewById(showIcon ? R.id.node_une_grid_titlewithicon : R.id.node_une_grid_title);
        mIcon = (ImageView) findViewById(R.id.node_une_grid_icon);

        // The title shows when there is no icon, or when there is one and showTitleWithIcon is
        // set. For example, showIcon=false gives true whatever the second flag is.
        mShowTitle = !showIcon || showTitleWithIcon;
        mShowIcon = showIcon;

        if (mShowTitle) {
            mTitle.setTypeface(typeface);
            mTitle.setTextSize(textSize);

        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Alignment is applied only in the no-icon layout. With an icon, the title keeps the
        // gravity from the layout.
        if (!showIcon) {
            mIcon.setVisibility(View.GONE);
            mTitle.setGravity(getTitleAlign(titleVAlign, titleHAlign));
        }
    }


    /**
     * Takes the vertical flag first and ORs in the horizontal one, with bottom and left as
     * fallbacks; TOP and RIGHT give Gravity.TOP | Gravity.RIGHT. A null enum throws
     * NullPointerException from the switch.
     */
    private int getTitleAlign(VerticalAlign vAlign, HorizontalAlign hAlign){
        int ret = Gravity.CENTER_VERTICAL;
        switch (vAlign) {
            case CENTER:
                ret = Gravity.CENTER_VERTICAL;
                break;
            case TOP:
                ret = Gravity.TOP;
                break;
            case BOTTOM:
                ret = Gravity.BOTTOM;
                break;
            default:
                ret = Gravity.BOTTOM;
                break;
        }
        switch (hAlign) {
            case CENTER:
                ret |= Gravity.CENTER;
                break;
            case LEFT:
                ret |= Gravity.LEFT;
                break;
            case RIGHT:
                ret |= Gravity.RIGHT;
                break;
            default:
                ret |= Gravity.LEFT;
                break;
        }
        return ret;
    }

}
