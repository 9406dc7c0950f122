/*
 * Shows a widget's social links as rows of tinted icons, at most five per row, each opening its
 * link when tapped. refreshCell rebuilds all rows from the widget data each time it runs, skipping
 * links with no image URL, and generateSocialIcon builds each icon with its size, margin, tint and
 * click action. The openExternal flag from the UI parameters picks between an external view action
 * and in-app navigation.
 */
package com.obvizo.v2.core.widgets.social.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;

import java.util.List;

public class GBWidgetSocialClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetSocialClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WSocialCell getViewCell(Context context, ViewGroup parent) {
        return new WSocialCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        WSocialCell cell = (WSocialCell) holder.itemView;
        // The cast needs parameters extending WidgetCommonBaseUIParameters, as WSocialUIParameters
        // from getUIParameters does.
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public WSocialCell.WSocialUIParameters getUIParameters(String cellStyle) {
        return new WSocialCell.WSocialUIParameters().generateWidgetParameters(cellStyle, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetSocial getObjectData() {
        // Assumes the bound item is a GBWidgetSocial; any other data type throws
        // ClassCastException here.
        return (GBWidgetSocial) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int indexLine, int sizeVisibleListInpager) {
        super.refreshCell(holder, adapter, uiParameters, indexLine, sizeVisibleListInpager);
        WSocialCell cell = (WSocialCell) holder.itemView;
        // Rows are rebuilt from scratch on every refresh, so old icons are removed first; without
        // this a reused cell would keep the previous rows.
        cell.getContainer().removeAllViews();

        LinearLayout linearLayout = null;

        List<GBLinkNavigationElement> elements = getObjectData().getGbLinkNavigationElements();
        // Icons are laid out in horizontal rows of at most this many
        int maxIcons = 5;
        // Counts only icons actually added; it drives both the row breaks and the top margin.
        int iconCount = 0;
        for (int i = 0; i < elements.size(); i++) {
            GBSettingsImage settingsImage = elements.get(i).getIcon().getImage();
            if(settingsImage!=null && Utils.isStringNonNull(settingsImage.getImageUrl())){
                // The column is taken from the count of icons actually added, so skipped elements
                // leave no gaps in the row layout. With 7 imaged elements, the first 5 go in the
                // first row and the remaining 2 in the second.
                int currentMaxIcons = iconCount%maxIcons;
                if (currentMaxIcons == 0) {
                    if(linearLayout!=null){
                        cell.getContainer().addView(linearLayout);
                    }
                    linearLayout = new LinearLayout(cell.getContext());
                    linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the second and later rows get the top gap; with 7 icons, the row
                    // started at icon 5 gets it and the first row doesn't.
                    if (iconCount >= maxIcons) {
                        layoutParams.topMargin = (int) cell.getContext().getResources().getDimension(R.dimen.widget_social_space_between_icon_lines);
                    }
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER);
                }
                if (linearLayout != null) {
                    // The end margin is dropped for the fifth icon of a row and for the list's
                    // final element. With 7 imaged elements, icons in columns 0–3 of the first row
                    // get a margin and column 4 doesn't; in the second row, column 0 does and the
                    // last element doesn't.
                    linearLayout.addView(generateSocialIcon(cell.getContext(), settingsImage, elements.get(i), currentMaxIcons != maxIcons - 1 && i != elements.size() - 1, ((WidgetCommonBaseUIParameters)uiParameters).mOpenExternal));
                    iconCount++;
                }
            }
        }
        // The final row is attached once all elements have been processed.
        if (linearLayout != null) {
            cell.getContainer().addView(linearLayout);
        }
        // Margins and corners are applied after the rows are added, so they act on the rebuilt
        // content.
        manageMargins(cell, uiParameters);
        manageWidgetCorners(cell, uiParameters);

    }

    private GBImageView generateSocialIcon(final Context context, GBSettingsImage settingsImage, final GBLinkNavigationElement gbLinkNavigationElement, boolean addMarginEnd, final boolean openExternal) {

        final GBImageView gbImageView = new GBImageView(context);
        // Each icon is a fixed square of this dimension, whatever the source bitmap's size.
        int iconSize = (int) context.getResources().getDimension(R.dimen.widget_social_icon_size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        if (addMarginEnd) {
            layoutParams.setMarginEnd((int) context.getResources().getDimension(R.dimen.widget_social_margin_social_icon));
        }

        gbImageView.setLayoutParams(layoutParams);
        // The bitmap comes from DataManager's settings cache, keyed by the image URL.
        gbImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(settingsImage.getImageUrl()));

        // Only non-coloured images are tinted; SRC_IN keeps the image's shape and fills it with
        // the element's icon colour, so a coloured logo keeps its own colours.
        if (!settingsImage.isColored()) {
            gbImageView.setColorFilter(gbLinkNavigationElement.getIconColor(), PorterDuff.Mode.SRC_IN);
        }

        gbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openExternal is read from the parameters at refresh time and captured here, so a
                // later change takes effect only when the row is rebuilt.
                if (openExternal) {
                    IntentUtils.doActionView(context,gbLinkNavigationElement.getLink().getUrl());
                } else {
                    // In-app navigation gets the whole link object, while the external path passes
                    // only its URL.
                    GBLinkNavigationController.openLinkNavigation(context,gbLinkNavigationElement.getLink(), false);
                }
            }
        });

        return gbImageView;
    }


}
