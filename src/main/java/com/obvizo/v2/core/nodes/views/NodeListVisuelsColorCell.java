/*
 * A list cell that shows a background colour block with an optional title and an optional icon.
 * The cell is configured in two phases. `initUI` looks up the child views, stores the show flags
 * and sets font, alignment, side padding and outline shape. `refresh` then applies the values for
 * each item. `initUI` has to run before `refresh`, because `refresh` writes to `mContainer`, and
 * that stays null until `initUI` binds it.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListVisuelsColorCell extends FrameLayout {

    /**
     * Each constructor inflates this layout with attach set to true, so the layout's views become
     * children of this FrameLayout and `findViewById` can reach them.
     */
    private static final int ID = R.layout.node_list_visuels_color_cell;

    /**
     * These three views are null until `initUI` binds them.
     */
    private TextView mTitle;
    private ImageView mIcon;
    private RelativeLayout mContainer;

    /**
     * `initUI` sets these and `refresh` reads them; while they are false, `refresh` leaves the
     * title and icon alone.
     */
    private boolean mShowIcon = false;
    private boolean mShowTitle = false;

    public NodeListVisuelsColorCell(final Context context) {
        super(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
    }

    public NodeListVisuelsColorCell(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
    }

    public NodeListVisuelsColorCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
    }

    public void refresh(final String title, final int titlecolor,
            final int backcolor, final float alpha, final Drawable drawable,
            final int paddingTop, final int paddingBottom) {

        // Only the vertical padding changes per item; the left and right padding set by `initUI`
        // is kept.
        setPadding(this.getPaddingLeft(), paddingTop, this.getPaddingRight(), paddingBottom);


        if (mShowTitle) {
            mTitle.setText(title);
            mTitle.setTextColor(titlecolor);
        }

        // When the drawable is null, the icon view keeps whatever image it already shows.
        if (mShowIcon && drawable != null) {
            mIcon.setImageDrawable(drawable);
        }

        // The alpha is folded into the colour through `UiUtils.addOpacity`, so only the container
        // background is translucent, not the title or icon.
        this.mContainer.setBackgroundColor(UiUtils.addOpacity(backcolor, alpha));
    }

    public void initUI(final Typeface titleFont, final int size, final boolean icons, final boolean titles,
            final SettingsConstants.VerticalAlign align, final SettingsConstants.HorizontalAlign horizontalAlign,
            final boolean wall, final int paddingLeft, final int paddingRight, final GBSettingsShape shape) {

        // The icon setting decides which TextView acts as the title, so every later title call
        // targets that view.
        mTitle = (TextView) findViewById(icons ? R.id.node_visuel_titlewithicon : R.id.node_visuel_title);
        mIcon = (ImageView) findViewById(R.id.node_visuel_icon);
        mContainer = (RelativeLayout) findViewById(R.id.node_visuel_color_container);


        mShowIcon = icons;
        mShowTitle = titles;


        mTitle.setTypeface(titleFont);
        mTitle.setTextSize(size);

        // Custom gravity is applied only in the no-icon case; with icons, the title keeps the
        // gravity from the layout.
        if (!icons) {
            mIcon.setVisibility(View.GONE);
            mTitle.setGravity(getTitleAlign(align, horizontalAlign));
        }

        if (!mShowTitle) {
            mTitle.setVisibility(View.GONE);
        }

        // Vertical padding is reset to 0 here and supplied later by `refresh`.
        this.setPadding(paddingLeft, 0, paddingRight, 0);
        // The shape outline is applied only when there is some side padding.
        if (paddingLeft >0 || paddingRight>0) {
            manageShape(shape);
        }

    }

    /**
     * Vertical and horizontal flags are ORed into one gravity. For example, CENTER and RIGHT give
     * `CENTER_VERTICAL | RIGHT`. BOTTOM and any unlisted vertical value fall to BOTTOM, and LEFT
     * and any unlisted horizontal value fall to LEFT.
     */
    private int getTitleAlign(final SettingsConstants.VerticalAlign valign,
            final SettingsConstants.HorizontalAlign halign) {
        int ret = 0;
        switch (valign) {
            case TOP:
                ret |= Gravity.TOP;
                break;
            case CENTER:
                ret |= Gravity.CENTER_VERTICAL;
                break;
            case BOTTOM:
            default:
                ret |= Gravity.BOTTOM;
        }

        switch (halign) {
            case RIGHT:
                ret |= Gravity.RIGHT;
                break;
            case CENTER:
                ret |= Gravity.CENTER_HORIZONTAL;
                break;
            case LEFT:
            default:
                ret |= Gravity.LEFT;
        }

        return ret;
    }

    /**
     * Always targets `node_visuel_title`, even when `initUI` picked the with-icon title. It
     * replaces that view's params with new ones: full parent width, the given height, and no
     * RelativeLayout positioning rules.
     */
    public void setCustomCellHeight(final int height) {
        View view = findViewById(R.id.node_visuel_title);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(lp);
    }

    public void manageShape(final GBSettingsShape shape) {
        GBUIShape.ShapeType type = shape.getType();
        // A SHARP shape leaves the container unclipped. Any other type clips the container to an
        // outline built from the shape settings.
        if (type != GBUIShape.ShapeType.SHARP) {
            mContainer.setClipToOutline(true);
            mContainer.setOutlineProvider(
                    GBUiUtils.INSTANCE.createShapeOutlineProvider(
                            getContext(),
                            GBUISettingsHelper.INSTANCE.buildGBUIShape(shape),
                            true,
                            true,
                            true,
                            true
                    )
            );
        }
    }
}
