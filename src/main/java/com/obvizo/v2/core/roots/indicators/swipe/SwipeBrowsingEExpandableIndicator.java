/*
 * Supplies the swipe mode cell for a link whose section can unfold child sections. The indicator
 * shares its selection state with the view through a MutableLiveData, which it hands over in
 * initCell and updates in refreshCell. On each bind, refreshCell sets the title and installs a
 * click listener. The listener toggles the view's child menu when the view is expandable, and it
 * reports the element to the indicator's listener when the view is linkable.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEExpandableView;

/**
 * A link of the swipe menu to a section with child sections: a tap unfolds the children, and a
 * tap on an open one folds them; a section that is not only a folder opens as well.
 */
public class SwipeBrowsingEExpandableIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEExpandableView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {

    /**
     * Starts false and belongs to this indicator. The view receives it in initCell, and
     * refreshCell pushes the current selection into it. setValue must run on the main thread.
     */
    private final MutableLiveData<Boolean> mIsSelected = new MutableLiveData<>(false);

    public SwipeBrowsingEExpandableIndicator(SwipeBrowsingElementClassicLink pObjectData) {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuEExpandableView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEExpandableView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> viewHolder, SwipeBaseElementUIParams params) {
        // The view is given the linked section's id, the element and the shared selection state so
        // it can build and track its child menu.
        viewHolder.getView().initUI(getObjectData().getLinkNavigation().getSectionid(), params, getObjectData(), mIsSelected);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams params, int position, int viewType) {
        final SwipeMenuEExpandableView view = viewHolder.getView();
        // Pushes the selection to the view through the LiveData rather than setting colours here.
        mIsSelected.setValue(isSelectedItem());
        // The font comes from the element when it is overridable and from the parameters
        // otherwise.
        view.getViewClassicLink().getViewTextTitle().setGBSettingsFont(getObjectData().isOverridable() ? getObjectData().getOverridableTitlefont() : params.mOverridableTitleFont);
        view.getViewClassicLink().getViewTextTitle().setText(getObjectData().getTitleText());
        // The listener is replaced on every bind, so it always refers to the view and element
        // currently bound.
        view.getViewClassicLink().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run independently. A view that is both expandable and linkable
                // toggles open or closed and also reports the click.
                if (view.isExpandable()) {
                    view.switchOpenedMenu(!view.isMenuIsOpened());
                }
                // Guarded because no element click listener may have been set on this indicator.
                if (view.isLinkable() && getOnElementIndicatorClickListener() != null) {
                    getOnElementIndicatorClickListener().onClick(getObjectData());
                }
            }
        });
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Built from the requested mode and the element's location in the menu.
        return new SwipeBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
