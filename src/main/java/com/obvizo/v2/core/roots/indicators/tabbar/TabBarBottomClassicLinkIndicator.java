/*
 * Draws one tab of the bottom bar. initCell builds the item view and hides its bullet counter. On
 * each refresh the title, icon and backgrounds are set again from the element, the mode's UI
 * params and the current selection state. An element that is overridable brings its own title font
 * and icon colours in place of the mode-wide ones. The right separator is hidden on the last tab
 * of its group.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomMenuItemView;

/**
 * A tab on the bottom bar: the element's icon over its title, coloured by the selection state.
 */
public class TabBarBottomClassicLinkIndicator extends GBBaseBrowsingElementIndicator<TabBarBottomMenuItemView, TabBarBrowsingElementClassicLink, TabBarBaseElementUIParams> {

    public TabBarBottomClassicLinkIndicator(TabBarBrowsingElementClassicLink pData) {
        // The one-argument form uses the tab bar mode; the factory uses the two-argument form to
        // pass its own mode.
        this(pData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
    }

    public TabBarBottomClassicLinkIndicator(TabBarBrowsingElementClassicLink pData, BrowsingSettings.GBBrowsingModeType browsingModeType) {
        super(pData, browsingModeType);
    }

    @Override
    public TabBarBottomMenuItemView getViewCell(Context context, ViewGroup parent) {
        return new TabBarBottomMenuItemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> finalViewHolder, TabBarBaseElementUIParams uiParameters) {
        finalViewHolder.getView().initUI();
        // Only the bag tab counts something
        finalViewHolder.getView().getViewBulletCounter().setVisibility(View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> finalViewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int containerId, int position) {
        super.refreshCell(finalViewHolder, adapter, uiParameters, containerId, position);

        TabBarBottomMenuItemView view = finalViewHolder.getView();
        TabBarBrowsingElementClassicLink element = getObjectData();

        // Title
        GBTextView title = view.getViewTextTitle();
        // An overridable element uses its own font; any other element uses the mode's title font.
        title.setGBSettingsFont(element.isOverridable() ? element.getOverridableTitlefont() : uiParameters.mTitleFont);
        title.setText(element.getTitleText());
        // Both colour states are set on every refresh so that a recycled cell never keeps the
        // previous tab's selection colour.
        if (isSelectedItem()) {
            title.setSelectedColor();
        } else {
            title.setNormalColor();
        }

        // Icon
        ImageView icon = view.getViewImageIcon();
        // The icon shows only when the mode allows icons and the element has a valid icon URL;
        // otherwise it is hidden and the title stands alone.
        if (uiParameters.mShowIcon && Utils.isStringValid(element.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            // The bitmap is fetched from DataManager by the icon URL.
            icon.setImageBitmap(DataManager.instance().getSettingsBitmap(element.getIconUrl()));
            // Coloured icons keep their own colours, so any tint left on a recycled cell is
            // cleared. Otherwise SRC_IN paints the icon's opaque shape in one colour, taken from
            // the element's override colours first and from the mode colours if the element is not
            // overridable.
            if (element.isIconColored()) {
                icon.clearColorFilter();
            } else if (element.isOverridable()) {
                icon.setColorFilter(isSelectedItem() ? element.getOverridableIconSelectedColor() : element.getOverridableIconNormalColor(), PorterDuff.Mode.SRC_IN);
            } else {
                icon.setColorFilter(isSelectedItem() ? uiParameters.mIconSelectedColor : uiParameters.mIconNormalColor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            // Hiding rather than clearing the bitmap removes the icon's space from the layout.
            icon.setVisibility(View.GONE);
        }

        // Selection background and separator
        view.getViewImageBackground().setBackgroundColor(isSelectedItem() ? uiParameters.mSelectedBackgroundColor : 0);
        // The separator takes the bar's border colour, so the tabs share the bar's edge colour.
        view.getViewRightSeparator().setBackgroundColor(uiParameters.borderColor);
        // The last tab of the group has no separator, so no line is drawn at the bar's end. Every
        // other tab shows one.
        view.getViewRightSeparator().setVisibility(isTheLastInTheGroup() ? View.GONE : View.VISIBLE);

        // The title doubles as the content description, so accessibility services read the tab's
        // title.
        view.setContentDescription(element.getTitleText());
    }

    @Override
    public TabBarBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        // The params are regenerated on each call for the given mode and the element's location.
        return new TabBarBaseElementUIParams().generateParameters(pBrowsingMode, getObjectData().getBrowsingElementLocation());
    }
}
