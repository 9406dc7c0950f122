/*
 * A half-width grid sub-cell that shows a background picture with an optional gradient or blur
 * treatment, plus a title and an optional icon. The layout is inflated into the view itself.
 * initUI then picks the title view, caches the children, applies the styling and stores the
 * picture request size. refresh loads the picture and fills the title and icon for each item; it
 * needs initUI to have run, since the picture view is only found there.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Color;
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
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

public class NodeListUneGridSubCell extends RelativeLayout {

    private final static int ID = R.layout.node_list_une_grid_sub_cell;

    private TextView mTitle;
    private ImageView mIcon;
    private ImageView mBackgroundImage;
    private View mGradient;
    private int mImageViewWidth;
    /**
     * The picture request size is half the screen width and the picture view's layout height. Both
     * are read once in initUI.
     */
    private int mImageViewHeight;

    private EffectImage mEffectImage;
    private boolean mShowTitle;

    private boolean mShowIcon;

    public NodeListUneGridSubCell(Context context) {
        super(context);
        init(context);
    }

    public NodeListUneGridSubCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NodeListUneGridSubCell(Context context, AttributeSet attrs) {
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
    public void refresh(String title, int titleColor, String image, Drawable icon) {

        if (mShowTitle) {
            mTitle.setText(title);
            mTitle.setTextColor(titleColor);
        }

        // Null or empty names hide the picture. A valid name makes it visible again, which matters
        // for recycled cells.
        if (image != null && !"".equals(image)) {
            mBackgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(image, mImageViewWidth, mImageViewHeight));
            mBackgroundImage.setVisibility(View.VISIBLE);

        } else {
            mBackgroundImage.setVisibility(View.INVISIBLE);
        }

        // A null icon clears the previous drawable.
        if (mShowIcon) {
            mIcon.setImageDrawable(icon);
        }
    }

    /**
     * This method will set default styles applied on this specific element depending of its type
     */
    public void initUI(final Typeface typeface, final int textSize, EffectImage effect, final boolean showIcon, final boolean showTitle,
                      VerticalAlign titleVAlign, HorizontalAlign titleHAlign, boolean textAllCaps) {

        // With an icon, the title-with-icon view is used instead of the standalone title.
        mTitle = (TextView) findViewById(showIcon ? R.id.node_une_grid_titlewithicon : R.id.node_une_grid_title);
        mIcon = (ImageView) findViewById(R.id.node_une_grid_icon);
        mBackgroundImage = (ImageView) findViewById(R.id.node_une_grid_picture);
        mGradient = findViewById(R.id.node_une_grid_gradient);

        mShowTitle = showTitle;
        mShowIcon = showIcon;

        mEffectImage = effect;

        if(showTitle) {
            mTitle.setTypeface(typeface);
            mTitle.setTextSize(textSize);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            mTitle.setVisibility(View.INVISIBLE);
        }

        // Without an icon, the title is pinned within its RelativeLayout parent and its text
        // aligned. With an icon, the values from the layout stay.
        if(!showIcon) {
            mIcon.setVisibility(View.GONE);
            setTitleLayoutGravity(titleVAlign);
            mTitle.setGravity(getTitleAlign(titleVAlign, titleHAlign));
        }

        // Other effects take the gradient out of the layout entirely (GONE), unlike the INVISIBLE
        // used by the cover cell.
        if (mEffectImage != EffectImage.GRADIENT) {
            mGradient.setVisibility(View.GONE);
        }

        // For BLUR, a white background at 0.3 opacity is placed behind the title.
        if (mEffectImage == EffectImage.BLUR) {
            mTitle.setBackgroundColor(UiUtils.addOpacity(Color.WHITE, 0.3f));
        }

        // Half the screen width: 1080 px gives 540 px. Integer division drops the odd pixel on odd
        // widths.
        mImageViewWidth = UiUtils.getScreenDimensions(mTitle.getContext()).x / 2;
        mImageViewHeight = mBackgroundImage.getLayoutParams().height;
    }

    /**
     * Uses RelativeLayout rules, where -1 is RelativeLayout.TRUE. addRule only adds, so rules from
     * an earlier call stay on the params. Unlisted alignments pin the title to the bottom.
     */
    private void setTitleLayoutGravity(VerticalAlign vAlign) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle
                .getLayoutParams();
        switch (vAlign) {
            case CENTER:
                params.addRule(CENTER_VERTICAL, -1);
                break;
            case TOP:
                params.addRule(ALIGN_PARENT_TOP, -1);
                break;
            case BOTTOM:
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                break;
            default:
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                break;
        }
        mTitle.setLayoutParams(params);
    }

    /**
     * Takes the vertical flag first and ORs in the horizontal one; CENTER and LEFT give
     * CENTER_VERTICAL | LEFT. Unlisted values fall back to bottom and left.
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
