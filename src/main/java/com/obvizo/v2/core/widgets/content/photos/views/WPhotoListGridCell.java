/*
 * A grid cell that shows a single photo. Each constructor looks up the cell_content view after the
 * parent constructor and inflates the grid layout into it. findViews binds the image, initUI only
 * delegates to the base setup, and getImageView exposes the image for data binding.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoListGridCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_photo_list_grid_cell;
    private GBImageView imageView;

    public WPhotoListGridCell(Context context) {
        super(context);
        // The parent is found by id instead of through mContent. This lookup relies on the parent
        // constructor having already built a view with the cell_content id.
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    public WPhotoListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    public WPhotoListGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, parent, true);
    }

    @Override
    protected void findViews() {
        imageView = (GBImageView) findViewById(R.id.ivPhotoListGridClassicCellView);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // No cell-specific styling is added, so this behaves exactly like the base initUI.
        super.initUI(params);
    }

    public GBImageView getImageView() {
        return imageView;
    }
}
