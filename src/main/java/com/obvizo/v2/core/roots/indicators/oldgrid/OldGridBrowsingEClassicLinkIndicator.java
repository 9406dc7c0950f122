/*
 * Fills an old grid cell with a section link's title and icon. initCell styles the view and hides
 * its bullet counter, and each refresh runs the base click wiring before setting the font, the
 * text, the icon and its tint. An override node on the element takes precedence over the mode's UI
 * parameters for the font and the icon colours.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBrowsingEClassicLinkView;

/**
 * A cell of the old grid: the section's icon above its title.
 */
public class OldGridBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<OldGridBrowsingEClassicLinkView, OldGridBrowsingElementClassicLink, OldGridBaseElementUIParams> {

    public OldGridBrowsingEClassicLinkIndicator(@NonNull OldGridBrowsingElementClassicLink dataObject) {
        // The mode is fixed to old grid, and it is used for the UI parameters and their id.
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    @Override
    public OldGridBrowsingEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new OldGridBrowsingEClassicLinkView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, OldGridBaseElementUIParams params) {
        viewHolder.getView().initUI(params);
        // The bullet counter is hidden once, when the cell is set up, and refreshCell never shows
        // it again.
        viewHolder.getView().getViewBulletCounter().setVisibility(View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams params, int position, int viewType) {
        // Runs first so that tapping the cell opens the element.
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        OldGridBrowsingElementClassicLink element = getObjectData();

        GBTextView title = viewHolder.getView().getViewTextTitle();
        // The override font wins over the mode font only when the element's section has an
        // override node.
        title.setGBSettingsFont(element.isOverridable() ? element.getOverridableTitlefont() : params.mTitleFont);
        title.setText(element.getTitleText());

        ImageView icon = viewHolder.getView().getViewIcon();
        // The icon shows only if the mode enables icons and the icon is valid; otherwise it is
        // hidden.
        if (params.mShowIcon && element.getIcon().isValid()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(DataManager.instance().getSettingsBitmap(element.getIcon().getImageUrl()));
            // A coloured icon keeps its own colours, so any tint left over from a recycled cell is
            // cleared.
            if (element.getIcon().isColored()) {
                icon.clearColorFilter();
            } else if (element.isOverridable()) {
                // The override colours are chosen by isSelectedItem(), so a selection change takes
                // effect only on the next refresh.
                icon.setColorFilter(isSelectedItem() ? element.getOverridableIconSelectedColor() : element.getOverridableIconNormalColor(), PorterDuff.Mode.SRC_IN);
            } else {
                // Without an override, the tint comes from the mode's selected or normal icon
                // colour.
                icon.setColorFilter(isSelectedItem() ? params.mIconSelectedColor : params.mIconNormalColor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            // Hiding the icon also covers a recycled cell that showed one before.
            icon.setVisibility(View.GONE);
        }
        // The title doubles as the accessibility description of the whole cell.
        viewHolder.getView().setContentDescription(element.getTitleText());
    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Each call builds a new parameters object from the mode and the element's location.
        return new OldGridBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
