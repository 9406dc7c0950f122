/*
 * Lays out a list row as two equal-width tiles (InnerCell) with a fixed-width spacer between them,
 * which gives a two-column grid inside a ListView. initUI builds the tiles and must run before
 * refresh or refreshColorMode. Those methods fill each tile and install click listeners that pass
 * the tile's target section id to the NodeGridUneListener. Each tile draws a rounded, optionally
 * bordered background from a GBSettingsShape and clips its image to a matching inner radius. The
 * right tile can be made INVISIBLE, so the left tile still keeps half the width.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListGridCell extends LinearLayout {
	
	/**
	 * One grid tile holding a title, a description area and an image view. refresh and
	 * refreshColorMode style its background and set its content.
	 */
	public class InnerCell extends RelativeLayout
	{
	    private final int ID = R.layout.node_list_grid_cell;

	    private GBTextView mTitle;
		private LinearLayout mDescriptionLayout;
	    public ImageView mIcon;
	    /**
	     * Set in initUI to half the screen width and used as the requested decode size when
	     * loading icons by URL.
	     */
	    private int mImageViewWidth = 0;
	    private int mImageViewHeight = 0;
	    private boolean mShowIcon;
	    private boolean mShowTitle;
	    
	    public InnerCell(Context context) {
	        super(context);
	        LayoutInflater.from(context).inflate(ID, this, true);
	    }

	    public void initUI(final String gridViewTemplate, boolean iconStyle, Typeface f, int fontSize, boolean showIcon, boolean showTitle, boolean defaultNameHAlignment) {
	    	mTitle = (GBTextView) findViewById(R.id.node_list_grid_title);
	    	// iconStyle chooses which image view holds the picture: the dedicated icon view, or
	    	// the full-tile background view.
	    	mIcon = (ImageView) findViewById(iconStyle ? R.id.node_list_grid_icon : R.id.node_list_grid_cell_background);
			mDescriptionLayout = (LinearLayout) findViewById(R.id.node_list_grid_desc_layout);
	    	mShowIcon = showIcon;
	    	mShowTitle = showTitle;
			mTitle.setTypeface(f);
			mTitle.setTextSize(fontSize);
			if(!showIcon) {
				mIcon.setVisibility(View.GONE);
				// Without an icon, the title is centred both ways in the tile.
				mTitle.setGravity(getTitleAlign(SettingsConstants.VerticalAlign.CENTER, SettingsConstants.HorizontalAlign.CENTER));
			}
			if(!showTitle) {
				mTitle.setVisibility(View.GONE);
			}
			// For this template name, the description block moves from the tile centre to its
			// bottom edge. Other names, or null, keep it centred.
			if(gridViewTemplate != null && gridViewTemplate.equals("GBNodeListTemplateTypeGrid")) {
				((RelativeLayout.LayoutParams)mDescriptionLayout.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
				((RelativeLayout.LayoutParams)mDescriptionLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			// The screen width is halved to match a two-column layout. For example, a 1080 px wide
			// screen gives a 540 x 540 image request.
			this.mImageViewWidth = this.mImageViewHeight = UiUtils.getScreenDimensions(mTitle.getContext()).x / 2;
		}

	    public void refreshColorMode(String title, int titleColor, int backgroundColor, float backgroundOpacity, Drawable icon, int borderWidth, GBSettingsShape gbSettingsShape) {
	    	// With neither title nor icon, the tile is hidden but keeps its space, so the row
	    	// layout doesn't shift.
	    	if(title == null && icon == null) {
				setVisibility(View.INVISIBLE);
			} else {
				manageCellShape(backgroundColor, backgroundOpacity, borderWidth, gbSettingsShape);
				setVisibility(View.VISIBLE);
				if(mShowTitle) {
					mTitle.setTextColor(titleColor);
					mTitle.setTextWithMaxAvailableLines(title);
				}
				if(mShowIcon) {
					mIcon.setImageDrawable(icon);
				}
			}
		}

		public void refresh(String title, int titleColor, int backgroundColor, float backgroundOpacity, String iconUrl, int borderWidth, GBSettingsShape gbSettingsShape) {
			if(title == null && iconUrl == null) {
				setVisibility(View.INVISIBLE);
			} else {
				manageCellShape(backgroundColor, backgroundOpacity, borderWidth, gbSettingsShape);
				setVisibility(View.VISIBLE);
				if(mShowTitle) {
					mTitle.setTextColor(titleColor);
					mTitle.setTextWithMaxAvailableLines(title);
				}
				if(mShowIcon) {
					mIcon.setImageDrawable(DataManager.instance().getSettingsDrawable(iconUrl, mImageViewWidth, mImageViewHeight));
				}
			}

		}

		/**
		 * The outer background gets the shape's radius and the opacity-adjusted colour. The image
		 * is clipped to an inner radius computed for the 1 dp inset, so its corners follow the
		 * border instead of covering it.
		 */
		private void manageCellShape(int backgroundColor, float backgroundOpacity, int borderWidth, GBSettingsShape gbSettingsShape) {
			float borderRadius = GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape));
			setBackground(UiUtils.createRectangleBackground(UiUtils.addOpacity(backgroundColor, backgroundOpacity), (int)UiUtils.convertPixelsToDp(borderRadius), borderWidth));
			// A 1 dp inset is used when there is a border, so content sits inside the stroke; with
			// no border there is no inset.
			int padding = UiUtils.convertDpToPixel((borderWidth == 0) ? 0 : 1);
			setPadding(padding, padding, padding, padding);

			int radius = (int) UiUtils.convertPixelsToDp((int) GBUiUtils.INSTANCE.getInnerRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), (borderWidth == 0) ? 0 : 1));
			// A custom shape carrying only the inner radius drives the outline provider. Clipping
			// to the outline is what makes the image corners round.
			GBSettingsShape customShape = new GBSettingsShape();
			customShape.setType(GBUIShape.ShapeType.CUSTOM);
			customShape.setRadius(radius);
			mIcon.setClipToOutline(true);
			mIcon.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(customShape), true, true, true, true));
		}

		private int getTitleAlign(SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign) {
			// Alignments not matched by the switches fall back to bottom and left. For example,
			// (CENTER, CENTER) gives CENTER_VERTICAL | CENTER_HORIZONTAL, while an unhandled
			// vertical value gives BOTTOM.
			int align, vAlign = Gravity.BOTTOM, hAlign = Gravity.LEFT;
			switch (verticalAlign) {
				case TOP:
					vAlign = Gravity.TOP;
					break;
				case CENTER:
					vAlign = Gravity.CENTER_VERTICAL;
					break;
			}

			switch (horizontalAlign) {
				case CENTER:
					hAlign = Gravity.CENTER_HORIZONTAL;
					break;
				case RIGHT:
					hAlign = Gravity.RIGHT;
					break;
			}

			align = vAlign | hAlign;

			return align;
		}
	    
	}

    
	private InnerCell leftCell;
	private InnerCell rightCell;
	/**
	 * Receives the target section id when either tile is tapped; it must be set by initUI before
	 * any tile is clicked.
	 */
	private NodeListUneGridAdapter.NodeGridUneListener   mClickListener;

	public NodeListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NodeListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NodeListGridCell(Context context) {
		super(context);
	}

	public void initUI(final String gridViewTemplate, boolean iconStyle, NodeListUneGridAdapter.NodeGridUneListener clickListener, Typeface f, int fontSize, boolean showIcon, boolean showTitle, int cellsSpacing, boolean defaultNameHAlignment) {

		// The row height is fixed from a dimension resource. AbsListView params are used because
		// the row lives in a list.
		int cellHeight = getResources().getDimensionPixelSize(R.dimen.node_list_grid_cell_h);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));

		mClickListener = clickListener;

		LayoutParams params;

		setOrientation(HORIZONTAL);

		leftCell = new InnerCell(this.getContext());
		leftCell.initUI(gridViewTemplate, iconStyle, f, fontSize, showIcon, showTitle, defaultNameHAlignment);
		// Both tiles use WRAP_CONTENT with weight 1, so they share the width left after padding
		// and the spacer equally.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		leftCell.setLayoutParams(params);
		addView(leftCell);

		// Empty view exactly cellsSpacing wide that separates the two tiles.
		View v = new View(this.getContext());
		v.setLayoutParams(new LayoutParams(cellsSpacing, LayoutParams.MATCH_PARENT));
		addView(v);

		rightCell = new InnerCell(this.getContext());
		rightCell.initUI(gridViewTemplate, iconStyle, f, fontSize, showIcon, showTitle, defaultNameHAlignment);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		rightCell.setLayoutParams(params);
		addView(rightCell);

        setBackgroundColor(Color.TRANSPARENT);

        // Vertical padding is half the spacing, so two stacked rows are separated by the full
        // spacing. For example, a spacing of 10 gives 10 on the left and right and 5 at the top
        // and bottom, which leaves 5 + 5 = 10 between rows.
        int halfCellSpacing = cellsSpacing/2;
        setPadding(cellsSpacing, halfCellSpacing, cellsSpacing, halfCellSpacing);
	}

	public void refreshColorMode(final String targetLeftCell, final String targetRightCell, String leftCellTitle, String rightCellTitle, int leftTitleColor, int rightTitleColor, int leftBackgroundColor, int rightBackgroundColor, float leftBackgroundOpacity, float rightBackgroundOpacity, Drawable leftCellIcon, Drawable rightCellIcon, int borderWidth, GBSettingsShape gbSettingsShape) {

		leftCell.refreshColorMode(leftCellTitle, leftTitleColor, leftBackgroundColor, leftBackgroundOpacity, leftCellIcon, borderWidth, gbSettingsShape);
		// The listener is replaced on every refresh, so a click reports the target passed in this
		// call rather than one from an earlier use of the row.
		leftCell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mClickListener.onClickItem(targetLeftCell);
			}
		});

		// With no right target, the right tile is made INVISIBLE rather than GONE, so the left
		// tile stays half width.
		if(targetRightCell == null) {
			rightCell.setVisibility(View.INVISIBLE);
		} else {
			rightCell.setVisibility(View.VISIBLE);
			rightCell.refreshColorMode(rightCellTitle, rightTitleColor, rightBackgroundColor, rightBackgroundOpacity, rightCellIcon, borderWidth, gbSettingsShape);
			rightCell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mClickListener.onClickItem(targetRightCell);
				}
			});
		}
	}

	/**
	 * Same flow as refreshColorMode, except that icons are URLs loaded at the tile's half-screen
	 * size.
	 */
	public void refresh(final String targetLeftCell, final String targetRightCell, String leftCellTitle, String rightCellTitle, int leftTitleColor, int rightTitleColor, int leftBackgroundColor, int rightBackgroundColor, float leftBackgroundOpacity, float rightBackgroundOpacity, String leftCellIconUrl, String rightCellIconUrl, int borderWidth, GBSettingsShape gbSettingsShape) {

		leftCell.refresh(leftCellTitle, leftTitleColor, leftBackgroundColor, leftBackgroundOpacity, leftCellIconUrl, borderWidth, gbSettingsShape);

		leftCell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mClickListener.onClickItem(targetLeftCell);
			}
		});

		if(targetLeftCell == null) {
			rightCell.setVisibility(View.INVISIBLE);
		} else {
			rightCell.setVisibility(View.VISIBLE);

			rightCell.refresh(rightCellTitle, rightTitleColor, rightBackgroundColor, rightBackgroundOpacity, rightCellIconUrl, borderWidth, gbSettingsShape);

			rightCell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mClickListener.onClickItem(targetRightCell);
				}
			});
		}
	}
}
