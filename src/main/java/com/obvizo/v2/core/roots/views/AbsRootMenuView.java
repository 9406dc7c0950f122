package com.obvizo.v2.core.roots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the root menu views. initMenuUI builds the view and fills it with the indicators of the
 * mode's elements; the subclass lays them out in onAddingIndicators (header, body, footer and root
 * lists, in that order). Taps on the indicators go to the listener given to initMenuUI.
 */
public abstract class AbsRootMenuView extends FrameLayout {

    protected GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;

    /** The indicators shown by this menu, by element id. */
    protected Map<String, GBBaseBrowsingElementIndicator> mMapBrowsingIndicators = new LinkedHashMap<>();

    /**
     * Null until selectElementIndicator is called; until then no indicator is selected.
     */
    private String mSelectedElementId;

    public AbsRootMenuView(Context context) {
        super(context);
    }

    public AbsRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void initUI();

    public abstract void onShowMenu();

    public abstract void onHiddingMenu();

    protected abstract void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> bodyList,
                                               List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> rootList);

    protected abstract void onRefreshUIElements();

    protected abstract BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType();

    /**
     * Builds the menu and fills it; taps on its elements go to the listener.
     */
    public void initMenuUI(GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener) {
        // Set before refreshMenu, which hands this listener to every indicator. A listener set
        // after that would not reach the current indicators.
        onElementIndicatorClickListener = listener;
        initUI();
        refreshMenu();
    }

    /**
     * Makes the indicators again from the mode's elements and fills the menu with them, keeping the
     * selected element.
     */
    public void refreshMenu() {
        BrowsingSettings.GBBrowsingModeType modeType = getGBBrowsingModeType();

        List<GBBaseBrowsingElementIndicator> headerList = BrowsingIndicatorsManager.getHeaderListIndicators(modeType);
        List<GBBaseBrowsingElementIndicator> bodyList = BrowsingIndicatorsManager.getBodyListIndicators(modeType);
        List<GBBaseBrowsingElementIndicator> footerList = BrowsingIndicatorsManager.getFooterListIndicators(modeType);
        List<GBBaseBrowsingElementIndicator> rootList = BrowsingIndicatorsManager.getRootListIndicators(modeType);

        // Cleared first so indicators of removed elements drop out. The map is full again before
        // the subclass lays the lists out.
        mMapBrowsingIndicators.clear();
        registerIndicators(headerList);
        registerIndicators(bodyList);
        registerIndicators(footerList);
        registerIndicators(rootList);

        onAddingIndicators(headerList, bodyList, footerList, rootList);
    }

    private void registerIndicators(List<GBBaseBrowsingElementIndicator> indicators) {
        for (GBBaseBrowsingElementIndicator indicator : indicators) {
            // The element id must not be null: equals is called on it below.
            String elementId = indicator.getObjectData().getElementId();
            mMapBrowsingIndicators.put(elementId, indicator);
            indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
            // Restores the selection, so a rebuilt menu keeps the selected element.
            indicator.setSelectedItem(elementId.equals(mSelectedElementId));
        }
    }

    /**
     * Marks the element as the selected one of the menu and redraws the menu.
     */
    public void selectElementIndicator(String elementId) {
        // Kept so the next refreshMenu selects the same element again. An id that no indicator has
        // leaves every indicator unselected.
        mSelectedElementId = elementId;
        for (Map.Entry<String, GBBaseBrowsingElementIndicator> entry : mMapBrowsingIndicators.entrySet()) {
            entry.getValue().setSelectedItem(entry.getKey().equals(elementId));
        }
        refreshUIElements();
    }

    /**
     * Redraws the indicators: the standalone ones here, the listed ones through the subclass.
     */
    public void refreshUIElements() {
        for (GBBaseBrowsingElementIndicator indicator : mMapBrowsingIndicators.values()) {
            indicator.refreshStaticView(getContext());
        }
        onRefreshUIElements();
    }
}
