/*
 * A full-width visual cell with a background picture, a title and an optional icon, decorated by a
 * gradient or, for BLUR, a tinted band behind the title. initUI must run first: it caches the
 * child views, applies the text style, hides parts according to the flags and effect, and sets up
 * the band. When side padding is present, it also clips the picture to the configured shape.
 * refresh then sizes the picture and containers to the given height, sets the paddings, and fills
 * in the title, picture and icon for each item.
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

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

public class NodeListVisuelsCell extends RelativeLayout {

    private final static int ID = R.layout.node_list_visuels_cell;

    private TextView mTitle;
    private ImageView mBackground;
    private ImageView mIcon;
    private View mGradient;
    /**
     * The band's height follows the text size. It stays visible only for BLUR when the title is
     * shown.
     */
    private View mBandOverlay;
    private RelativeLayout mContainer;
    private RelativeLayout mContainerWithIcon;
    private int mImageViewWidth;

    private EffectImage mEffectImage;
    private boolean mShowTitle;

    private boolean mShowIcon;

    // blur params
    private double blurXInitPerc;
    /**
     * Set by setBlurParams. The start and height values pair up: 0.375 = (1 - 0.25) / 2 for
     * CENTER, and 0.75 = 1 - 0.25 for BOTTOM.
     */
    private double blurYInitPerc;
    private double blurWidthPerc;
    private double blurHeightPerc;

    private int radiusBlur;

    public NodeListVisuelsCell(Context context) {
        super(context);
        init(context);
    }

    public NodeListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NodeListVisuelsCell(Context context, AttributeSet attrs) {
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
    public void refresh(String title, int titleColor, String image, Drawable icon, int marginTop, int h, int titleMargin, int p) {
        // This is the picture's own params object, so setting the height changes it in place. The
        // same object is also handed to the gradient below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackground.getLayoutParams();
        params.height = h;

        // Without an icon, the title container is shortened by the title margin and shifted down
        // by it. For example, h=300 and titleMargin=40 give a 260-px container with a 40-px top
        // margin.
        if (!mShowIcon) {
            RelativeLayout.LayoutParams paramsContainer = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            paramsContainer.height = h - titleMargin;
            paramsContainer.topMargin = titleMargin;
            mContainer.setLayoutParams(paramsContainer);
        }

        // The top padding comes from marginTop and the bottom from p. Left and right keep the
        // values set in initUI.
        setPadding(getPaddingLeft(), marginTop, getPaddingRight(), p);

        // With an icon, both containers also get marginTop as their top padding.
        if (mShowIcon) {
            mContainer.setPadding(0, marginTop, 0, 0);
            mContainerWithIcon.setPadding(0, marginTop, 0, 0);
        }


        if (mShowTitle) {
            mTitle.setText(title);
            mTitle.setTextColor(titleColor);
        }

        // The picture is requested at the screen width and the given height h. Null or empty names
        // hide it.
        if (image != null && !"".equals(image)) {
            mBackground.setLayoutParams(params);
            mBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(image, mImageViewWidth, h));
            mBackground.setVisibility(View.VISIBLE);
        } else {
            mBackground.setVisibility(View.INVISIBLE);
        }

        // The gradient receives the same params instance as the picture, so from here on the two
        // share size and rules.
        if(mEffectImage == SettingsConstants.EffectImage.GRADIENT) {
            // Set layout parameters for View sizes
            mGradient.setLayoutParams(params);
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
                        VerticalAlign titleVAlign, HorizontalAlign titleHAlign, boolean textAllCaps,
                       int leftP, int rightP, GBSettingsShape gbSettingsShape) {
        mTitle = (TextView) findViewById(showIcon ? R.id.node_visuel_titlewithicon : R.id.node_visuel_title);
        mBackground = (ImageView) findViewById(R.id.node_visuel_picture);
        mGradient = findViewById(R.id.node_visuel_gradient);
        mIcon = (ImageView) findViewById(R.id.node_visuel_icon);
        mBandOverlay = findViewById(R.id.node_visuel_band);

        mContainer = (RelativeLayout) findViewById(R.id.node_visuel_container);
        mContainerWithIcon = (RelativeLayout) findViewById(R.id.node_visuel_containerwithicon);

        mEffectImage = effect;

        mShowIcon = showIcon;
        mShowTitle = showTitle;

        // Typeface and size are applied whether or not the title is shown.
        mTitle.setTypeface(typeface);
        mTitle.setTextSize(textSize);
        // The band height is 1.8 times the text size in dp, converted to pixels: textSize 20 gives
        // 36 dp.
        mBandOverlay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  UiUtils.convertDpToPixel(1.8f * textSize)));

        if(!showIcon) {
            mIcon.setVisibility(View.GONE);
            mTitle.setGravity(getTitleAlign(titleVAlign, titleHAlign));
        }

        // Hiding the title also removes its band.
        if(!showTitle) {
            mTitle.setVisibility(View.INVISIBLE);
            mBandOverlay.setVisibility(View.GONE);
        }

        if (mEffectImage != EffectImage.GRADIENT) {
            mGradient.setVisibility(View.GONE);
        }

        // The band remains only for BLUR. In that case setBlurParams positions it and tints it
        // white at 0.2 opacity.
        if (mEffectImage != EffectImage.BLUR) {
            mBandOverlay.setVisibility(View.GONE);
        } else {
            setBlurParams(titleVAlign, Color.WHITE, 0.2f);
        }



        mImageViewWidth = UiUtils.getScreenDimensions(mTitle.getContext()).x;

        // Side padding insets the whole cell. Any positive value also triggers shape clipping,
        // which then needs a non-null gbSettingsShape.
        setPadding(leftP, 0, rightP, 0);

        if (leftP > 0 || rightP > 0) {
            manageShape(gbSettingsShape);
        }
    }

    /**
     * Places the band by vertical alignment with RelativeLayout rules, where -1 is
     * RelativeLayout.TRUE, and records the matching fractions. addRule only adds, so repeated
     * calls keep earlier rules. Unlisted alignments go to the bottom.
     */
    private void setBlurParams(VerticalAlign vAlign, int colorBackground, float alphaBackground) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBandOverlay.getLayoutParams();
        switch (vAlign) {
            case CENTER:
                blurYInitPerc = 0.375;
                params.addRule(CENTER_VERTICAL, -1);
                break;
            case TOP:
                blurYInitPerc = 0.0;
                params.addRule(ALIGN_PARENT_TOP, -1);
                break;
            case BOTTOM:
                blurYInitPerc = 0.75;
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                break;
            default:
                blurYInitPerc = 0.75;
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                break;
        }
        blurXInitPerc = 0;
        blurWidthPerc = 1;
        blurHeightPerc = 0.25;
        radiusBlur = 20;
        mBandOverlay.setLayoutParams(params);


        // Banner args
        mBandOverlay.setBackgroundColor(UiUtils.addOpacity(colorBackground, alphaBackground));
    }


    /**
     * Takes the vertical flag first and ORs in the horizontal one, with bottom and left as
     * fallbacks. The result applies only in the no-icon layout.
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

    /**
     * For any shape other than SHARP, clips the container, picture and gradient to one outline
     * built from the shape, with the picture and gradient reusing the container's provider.
     * setClipToOutline needs API 21 or later, and all three views must already be set by initUI.
     */
    public void manageShape(GBSettingsShape shape) {
        if (shape.getType() != GBUIShape.ShapeType.SHARP) {
            mContainer.setClipToOutline(true);
            mBackground.setClipToOutline(true);
            mGradient.setClipToOutline(true);

            mContainer.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
                    GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), true, true, true, true));

            mBackground.setOutlineProvider(mContainer.getOutlineProvider());
            mGradient.setOutlineProvider(mContainer.getOutlineProvider());
        }
    }
}
