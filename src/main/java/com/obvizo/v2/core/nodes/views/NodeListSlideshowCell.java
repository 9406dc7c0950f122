package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Cell displaying an item of a slideshow -- Inflated from node_list_slideshow_cell.xml
 * <p>
 * The cell shows a background image, an icon and a title, with an optional gradient or color band
 * behind the title.
 * </p>
 */

public class NodeListSlideshowCell extends RelativeLayout {

    protected ImageView mBackground;
    protected ImageView mIcon;
    protected TextView mTitle;
    private boolean mShowIcon;
    private boolean mShowTitle;
    private TextView mBandOverlay;
    private View mGradient;
    private SettingsConstants.VerticalAlign mVerticalAlign;
    private SettingsConstants.HorizontalAlign mHorizontalAlign;
    private SettingsConstants.EffectImage mEffectImage;
    private String mSectionId;

    private int radiusBlur;
    private double blurYInitPerc, blurXInitPerc, blurWidthPerc, blurHeightPerc;

    public NodeListSlideshowCell(Context context) {
        super(context);
        // Every constructor inflates the same layout with attachToRoot true, so the children
        // become direct children of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.node_list_slideshow_cell, this, true);
    }

    public NodeListSlideshowCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.node_list_slideshow_cell, this, true);
    }

    public NodeListSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.node_list_slideshow_cell, this, true);
    }

    /**
     * Initializes the UI for the cell
     *
     * @param sectionId Id of the section
     * @param showIcon Option boolean to show the icon
     * @param showTitle Option boolean to show the title
     * @param verticalAlign Align of the title on vertical axis
     * @param horizontalAlign Align of the title on horizontal axis
     * @param titleTypeface Typeface of the title
     * @param titleColor Color of the title
     * @param titleSize Size of the title
     * @param effectImage Type of effect on image
     */
    public void initUI(String sectionId, Boolean showIcon, Boolean showTitle,
                       SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign, Typeface titleTypeface, int titleColor, int titleSize, SettingsConstants.EffectImage effectImage) {

        // Stores the options that instantiateCell and setBlurParams read later; calling
        // instantiateCell first leaves mEffectImage null and the switch throws.
        mSectionId = sectionId;
        mEffectImage = effectImage;
        mVerticalAlign = verticalAlign;
        mHorizontalAlign = horizontalAlign;

        // Unboxing: a null showIcon or showTitle throws a NullPointerException here.
        mShowIcon = showIcon;
        mShowTitle = showTitle;

        mBackground = findViewById(R.id.node_list_slideshow_cell_background);
        mIcon = findViewById(R.id.node_list_slideshow_cell_icon);
        mTitle = findViewById(R.id.node_list_slideshow_cell_title);
        mBandOverlay = findViewById(R.id.node_list_slideshow_band);
        mGradient = findViewById(R.id.node_list_slideshow_gradient);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(titleSize);

        // Title and band get the same gravity so the text sits where the band is drawn.
        mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
        mBandOverlay.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
        Boolean ShowPager;
        {
            // The pager flag depends on the section template name, so it is read per section.
            String slideshowPagerTypeName = Settings.getGbsettingsSectionsTemplateString(mSectionId);
            ShowPager = Settings.getGbsettingsSectionsTemplatetokenShowpager(mSectionId, slideshowPagerTypeName);
        }
        // A top title would sit under the collapsed navbar, so the band is pushed down by its
        // height; a bottom title is pushed up by the same height only when a pager is shown, to
        // keep clear of it. A null ShowPager throws on unboxing when the alignment is BOTTOM.
        if (mVerticalAlign.equals(SettingsConstants.VerticalAlign.TOP)) {
            // Copying into new params drops any rules set on the old ones, so the band keeps only
            // the new margin and its width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBandOverlay.getLayoutParams());
            params.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(sectionId), 0, 0);
            mBandOverlay.setLayoutParams(params);
        } else if (mVerticalAlign.equals(SettingsConstants.VerticalAlign.BOTTOM) && ShowPager) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTitle.getLayoutParams());
            params.setMargins(0, 0, 0, NavbarUtils.getCollapsedNavbarHeight(sectionId));
            mTitle.setLayoutParams(params);
        }

        // A hidden title is INVISIBLE rather than GONE so it still takes its space; the band is
        // hidden with it so no empty band shows.
        if (mShowTitle)
            mTitle.setVisibility(View.VISIBLE); // show or hide the title
        else {
            mTitle.setVisibility(View.INVISIBLE); // show or hide the title
            mBandOverlay.setVisibility(View.INVISIBLE); // hide the band behind the title
        }

        // The icon is GONE, not INVISIBLE, so it frees its space when disabled.
        if (mShowIcon)
            mIcon.setVisibility(View.VISIBLE); // show or hide the icon
        else
            mIcon.setVisibility(View.GONE);
    }

    /**
     * Instantiate the cell based on the option
     *
     * @param sectionId ID of the section
     * @param context Context of the callback
     * @param urlBackground URL of the background
     * @param urlIcon URL of the icon
     * @param mainLayoutCoverOpacityColor Color of the effect
     * @param mainLayoutCoverOpacity Opacity of the effect
     */
    public void instantiateCell(String sectionId, Context context, String urlBackground, String urlIcon, int mainLayoutCoverOpacityColor, float mainLayoutCoverOpacity) {
        // The title always comes from the section settings, not from any argument.
        mTitle.setText(Settings.getGbsettingsSectionsPrettytitle(sectionId));
        mBackground.setImageBitmap(DataManager.instance().getSettingsBitmap(urlBackground));
        mIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(urlIcon));
        // Only BLUR keeps the band visible; every other effect hides it, and GRADIENT also shows
        // the gradient clipped to the background's outline so both share the same corners.
        switch (mEffectImage) {
            case GRADIENT:
                mBandOverlay.setVisibility(View.INVISIBLE);
                mGradient.setVisibility(View.VISIBLE);
                // The clipping must be set together with the outline provider, or the gradient
                // overflows rounded corners of the background.
                mGradient.setClipToOutline(true);
                mGradient.setOutlineProvider(mBackground.getOutlineProvider());

                break;
            case BLUR:
                mGradient.setVisibility(View.INVISIBLE);
                setBlurParams(mVerticalAlign, mainLayoutCoverOpacityColor, mainLayoutCoverOpacity);
                break;
            case NONE:
                mBandOverlay.setVisibility(View.INVISIBLE);
                mGradient.setVisibility(View.INVISIBLE);

                break;
            default:
                mBandOverlay.setVisibility(View.INVISIBLE);
                mGradient.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Computes the gravity of the title
     *
     * @param verticalAlign Vertical alignment of the title
     * @param horizontalAlign Horizontal alignment of the title
     * @return the gravity to apply to the title
     */
    private int getTitleAlign(SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign) {
        // Starts at 0 and ORs one vertical and one horizontal flag; unknown values fall back to
        // BOTTOM and LEFT.
        int titleAlignGravity = 0;
        switch (verticalAlign) {
            case CENTER:
                titleAlignGravity |= Gravity.CENTER_VERTICAL;
                break;

            case TOP:
                titleAlignGravity |= Gravity.TOP;
                break;

            case BOTTOM:
            default:
                titleAlignGravity |= Gravity.BOTTOM;
                break;
        }

        switch (horizontalAlign) {
            case CENTER:
                titleAlignGravity |= Gravity.CENTER_HORIZONTAL;
                break;

            case RIGHT:
                // RIGHT is paired with END and LEFT with START so the alignment also holds where
                // only relative gravity is honoured.
                titleAlignGravity |= Gravity.RIGHT | Gravity.END;
                break;

            case LEFT:
            default:
                titleAlignGravity |= Gravity.LEFT | Gravity.START;
                break;
        }
        return titleAlignGravity;
    }

    /**
     * Set the blur effect for the cell
     *
     * @param verticalAlign Vertical alignment of the card
     * @param mainLayoutCoverOpacityColor Color of the blur
     * @param mainLayoutCoverOpacity opacity of the color
     */
    private void setBlurParams(SettingsConstants.VerticalAlign verticalAlign, int mainLayoutCoverOpacityColor, float mainLayoutCoverOpacity) {
        // Edits the band's existing params in place; rules added on earlier calls stay, so a
        // reused cell can collect conflicting alignment rules.
        RelativeLayout.LayoutParams tmpLayoutParams = (RelativeLayout.LayoutParams) mBandOverlay.getLayoutParams();
        switch (verticalAlign) {
            case CENTER:
                // The band is a quarter of the height (blurHeightPerc 0.25), so 0.375 centres it:
                // 0.375 + 0.25 / 2 = 0.5, and 0.75 puts its bottom edge at 1.0.
                blurYInitPerc = 0.375;
                tmpLayoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            case TOP:
                blurYInitPerc = 0.0;
                tmpLayoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case BOTTOM:
            default:
                blurYInitPerc = 0.75;
                tmpLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
        }
        blurXInitPerc = 0.0;
        blurWidthPerc = 1.0;
        blurHeightPerc = 0.25;
        radiusBlur = 20;
        mBandOverlay.setLayoutParams(tmpLayoutParams);
        // The band color is the cover color with the given opacity applied, drawn behind the
        // title.
        mBandOverlay.setBackgroundColor(UiUtils.addOpacity(mainLayoutCoverOpacityColor, mainLayoutCoverOpacity));
    }

}
