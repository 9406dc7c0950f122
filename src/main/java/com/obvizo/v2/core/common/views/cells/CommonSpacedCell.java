/*
 * A FrameLayout list cell that inflates a fixed layout into itself and exposes a RelativeLayout
 * content area, four border views and a divider image. The constructors only inflate and find the
 * content view. initUI finds the borders and the divider, colours them and the content, and stores
 * the spacing height, so it must run before showBorders. showTopSpace later turns that height into
 * top padding on the cell. The shape methods clip either the whole cell or only the content area
 * to an outline built from the parameters' background shape.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

public class CommonSpacedCell extends FrameLayout {

    /**
     * Every constructor inflates this layout into the cell itself; the casts below need its
     * cell_content view to be a RelativeLayout.
     */
    private static final int ID = R.layout.common_cell_spaced;

    private View mLeftBorder;
    private View mTopBorder;
    private View mRightBorder;
    private View mBottomBorder;
    private ImageView mDivider;
    /**
     * Protected so subclasses can reach the content area, for example to inflate their own views
     * into it.
     */
    protected RelativeLayout mContent;
    /**
     * Stays 0 until initUI stores a value, so showTopSpace(true) before initUI adds no visible
     * space.
     */
    private int mSpaceHeight = 0;

    public CommonSpacedCell(Context context) {

        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
        mContent = (RelativeLayout) findViewById(R.id.cell_content);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
        mContent = (RelativeLayout) findViewById(R.id.cell_content);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, this, true);
        mContent = (RelativeLayout) findViewById(R.id.cell_content);
    }

    /**
     * @param param
     * @param spacedHeight
     * Initialize the spaced cell
     */
    public void initUI(CommonListCellBaseUIParameters param, int spacedHeight) {
        // The base styling is applied first; the shape adjustment below only edits the parameters
        // object.
        initUI(param.mBorderColor, param.mDividerType, param.mDividerColor, param.mCellBackgroundColor, spacedHeight);
        if (param.mBackgroundShape != null) {
            // Without horizontal margins the shape is forced to SHARP on the caller's own
            // parameters object, so a later applyBackgroundShape with the same object builds a
            // square-cornered outline.
            if (!param.hasHorizontalMargins()) {
                param.mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
            }
        }
    }

    /**
     * @param borderColor
     * @param dividerType
     * @param dividerColor
     * @param backgroundColor
     * @param spacedHeight
     * Initialize the spaced cell
     */
    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, int backgroundColor, int spacedHeight) {

        // The border and divider lookups happen here, not in the constructors, so these fields are
        // null until initUI has run.
        mLeftBorder = findViewById(R.id.border_left);
        mTopBorder = findViewById(R.id.border_top);
        mRightBorder = findViewById(R.id.border_right);
        mBottomBorder = findViewById(R.id.border_bottom);
        mDivider = (ImageView) findViewById(R.id.cell_divider);

        mLeftBorder.setBackgroundColor(borderColor);
        mTopBorder.setBackgroundColor(borderColor);
        mRightBorder.setBackgroundColor(borderColor);
        mBottomBorder.setBackgroundColor(borderColor);

        // UiUtils turns the separator type and colour into the drawable shown by the divider
        // image.
        Drawable dividerRectangle = UiUtils.getListSeparator(getContext(), dividerType, dividerColor);

        mDivider.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

        // Only stored here; the padding is applied when showTopSpace is called.
        mSpaceHeight = spacedHeight;
        mDivider.setImageDrawable(dividerRectangle);

        mContent.setBackgroundColor(backgroundColor);

    }

    public enum BorderType {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Pads the content area rather than the cell, so it does not collide with showTopSpace, which
     * overwrites the cell's own padding.
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {

        mContent.setPadding(left, top, right, bottom);
    }

    /**
     * Each flag switches one side between VISIBLE and GONE, and GONE also removes that border's
     * space from layout.
     */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {

        mLeftBorder.setVisibility(left?VISIBLE:GONE);
        mTopBorder.setVisibility(top?VISIBLE:GONE);
        mRightBorder.setVisibility(right?VISIBLE:GONE);
        mBottomBorder.setVisibility(bottom?VISIBLE:GONE);
    }

    /**
     * true clips only the content area and false clips the whole cell; in both cases every offset
     * flag is passed as true.
     */
    public void applyBackgroundShape(CommonListCellBaseUIParameters param, boolean shouldUseOffsets) {
        if (shouldUseOffsets) {
            applyContentBackgroundShape(param, true, true, true, true);
        } else {
            applyCellBackgroundShape(param, true, true, true, true);
        }
    }

    public void applyCellBackgroundShape(CommonListCellBaseUIParameters param, boolean shouldUseTopOffset, boolean shouldUseLeftOffset, boolean shouldUseRightOffset, boolean shouldUseBottomOffset ) {
        setBackgroundColor(Color.TRANSPARENT);
        setClipToOutline(true);
        // Clipping to the outline cuts drawing of the cell and its children to the built shape;
        // the four offset flags go to GBUiUtils unchanged.
        setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(param.mBackgroundShape), shouldUseTopOffset, shouldUseLeftOffset, shouldUseRightOffset, shouldUseBottomOffset));
    }

    public void applyContentBackgroundShape(CommonListCellBaseUIParameters param, boolean shouldUseTopOffset, boolean shouldUseLeftOffset, boolean shouldUseRightOffset, boolean shouldUseBottomOffset ) {
        // The cell's own background is cleared so no fill shows around the clipped content area.
        setBackgroundColor(Color.TRANSPARENT);
        mContent.setClipToOutline(true);
        mContent.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(param.mBackgroundShape), shouldUseTopOffset, shouldUseLeftOffset, shouldUseRightOffset, shouldUseBottomOffset));
    }

    /**
     * Activates / deactivate the spaced
     */
    public void showTopSpace(boolean showSpace) {

        // Left, right and bottom padding are always reset to zero. Example: with mSpaceHeight 16,
        // true gives padding (0, 16, 0, 0) and false gives (0, 0, 0, 0).
        if(showSpace) {
            setPadding(0, mSpaceHeight, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }

    }
}
