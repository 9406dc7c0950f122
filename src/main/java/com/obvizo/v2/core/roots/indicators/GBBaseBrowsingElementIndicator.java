package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Indicator of one browsing element: builds and fills its cell, either inside a menu recycler or
 * as a standalone ("static") view placed directly in a menu container. A tap on the cell goes to
 * the OnElementIndicatorClickListener, normally the root browsing activity.
 */
public abstract class GBBaseBrowsingElementIndicator<V extends View, D extends GBBaseBrowsingElementItem, P extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters>
        extends GBRecyclerViewIndicator<V, D, P> {

    /**
     * Told when the element of an indicator is tapped.
     */
    public interface OnElementIndicatorClickListener {
        void onClick(GBBaseBrowsingElementItem elementItem);
    }

    /**
     * Base of the UI parameters of the browsing cells, generated from the browsing settings of a
     * mode.
     */
    public static abstract class AbsBrowsingIndicatorUIParameters extends BaseUIParameters {
    }

    /**
     * Fixed at construction; every UI parameter lookup of this cell uses it.
     */
    private final BrowsingSettings.GBBrowsingModeType   mBrowsingModeType;
    private OnElementIndicatorClickListener             mOnElementIndicatorClickListener;
    private boolean                                     mIsSelectedItem = false;
    private boolean                                     mIsTheLastInTheGroup = false;
    private boolean                                     mIsClickable = true;

    /**
     * Null until getStaticView is called; refreshStaticView depends on it to know whether a
     * standalone view exists.
     */
    private GBRecyclerViewHolder<V>                     mStaticViewHolder;

    /**
     * The element of this indicator (declared here so that callers holding the raw type still get a
     * GBBaseBrowsingElementItem).
     */
    @Override
    public D getObjectData() {
        return super.getObjectData();
    }
    /**
     * Kept with the static holder so refreshStaticView reuses the parameters the view was built
     * with.
     */
    private P                                           mStaticUIParameters;

    public GBBaseBrowsingElementIndicator(D objectData, BrowsingSettings.GBBrowsingModeType browsingModeType) {
        super(objectData);
        mBrowsingModeType = browsingModeType;
    }

    /**
     * UI parameters of this cell for the given browsing mode.
     */
    public abstract P getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType);

    @Override
    public P getUIParameters(String identifier) {
        // The identifier is ignored; parameters come from the mode given at construction.
        return getUIParameters(mBrowsingModeType);
    }

    @Override
    public String getUIParamsId() {
        // Parameters depend on the cell class, the mode and the element location
        return getClass().getName() + "_" + mBrowsingModeType.name() + "_" + (getObjectData() != null ? getObjectData().getBrowsingElementLocation().name() : "");
    }

    /**
     * Subclasses fill the cell after calling this, which makes the cell open its element on a tap.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int extra) {
        // A reused view may still hold the listener of a clickable cell, so both are cleared
        // rather than simply left unset.
        if (!mIsClickable) {
            viewHolder.getView().setOnClickListener(null);
            viewHolder.getView().setClickable(false);
            return;
        }
        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the cell was filled still
                // applies; with none set, taps do nothing.
                if (mOnElementIndicatorClickListener != null) {
                    mOnElementIndicatorClickListener.onClick(getObjectData());
                }
            }
        });
    }

    /**
     * The cell of this indicator as a standalone view, built once; later calls return the same
     * view.
     */
    public View getStaticView(Context context) {
        if (mStaticViewHolder == null) {
            // Built with no parent, as it is placed directly in a menu container.
            V view = getViewCell(context, null);
            mStaticViewHolder = new GBRecyclerViewHolder<>(view);
            mStaticUIParameters = getUIParameters(mBrowsingModeType);
            initCell(mStaticViewHolder, mStaticUIParameters);
            // Refreshed with a null adapter and position 0, so subclass refreshCell must accept a
            // null adapter.
            refreshCell(mStaticViewHolder, null, mStaticUIParameters, 0, 0);
        }
        return mStaticViewHolder.getView();
    }

    /**
     * Fills the standalone view again, e.g. after the selection changed. Does nothing while no
     * standalone view was asked for (the cell then lives in a recycler).
     */
    public void refreshStaticView(Context context) {
        // Does nothing until getStaticView has been called.
        if (mStaticViewHolder != null) {
            refreshCell(mStaticViewHolder, null, mStaticUIParameters, 0, 0);
        }
    }

    public void setOnElementIndicatorClickListener(OnElementIndicatorClickListener listener) {
        mOnElementIndicatorClickListener = listener;
    }

    public OnElementIndicatorClickListener getOnElementIndicatorClickListener() {
        return mOnElementIndicatorClickListener;
    }

    /**
     * A cell that is not clickable (a heading, a gap) ignores taps.
     */
    public void setClickable(boolean clickable) {
        mIsClickable = clickable;
    }

    /**
     * True while the element of this indicator is the one selected in the menu.
     */
    public boolean isSelectedItem() {
        return mIsSelectedItem;
    }

    public void setSelectedItem(boolean isSelectedItem) {
        mIsSelectedItem = isSelectedItem;
    }

    public boolean isTheLastInTheGroup() {
        return mIsTheLastInTheGroup;
    }

    public void setTheLastInTheGroup(boolean isTheLastInTheGroup) {
        mIsTheLastInTheGroup = isTheLastInTheGroup;
    }
}
