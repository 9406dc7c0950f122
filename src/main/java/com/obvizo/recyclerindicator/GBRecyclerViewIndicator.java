package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One item of a {@link GBBaseRecyclerAdapter}: it holds the item data, knows which cell view shows
 * it and binds the data to that cell.
 * <p>
 * The adapter calls, in order: {@link #getUIParameters(String)} once per {@link #getUIParamsId()}
 * (the result is cached by the adapter), {@link #getViewCell} and {@link #initCell} once per created
 * cell, then {@link #refreshCell} and {@link #onPostRefreshCell} each time the cell is bound to this
 * indicator.
 *
 * @param <V> class of the cell view
 * @param <D> class of the item data
 * @param <P> class of the display parameters
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, P extends BaseUIParameters> {

    private D mObjectData;

    private int mViewType;
    /**
     * The default of 1 makes an indicator that never calls setViewWidth fill a whole grid row.
     */
    private float mViewWidth = 1f;
    private int mRankPositionList;
    private int mRankChildListPosition;
    private String mGroupId;

    public GBRecyclerViewIndicator() {
        // Until an adapter assigns one, indicators of the same class share a view type.
        mViewType = getClass().getName().hashCode();
    }

    public GBRecyclerViewIndicator(D data) {
        // The constructor chains to this() so an indicator built with data also gets the
        // class-based view type.
        this();
        mObjectData = data;
    }

    // ============================================================================================
    // To implement
    // ============================================================================================

    /**
     * Builds a new cell view for this kind of indicator.
     */
    public abstract V getViewCell(Context context, ViewGroup parent);

    /**
     * Called once on each newly created cell, before its first {@link #refreshCell}.
     */
    public abstract void initCell(GBRecyclerViewHolder<V> holder, P uiParameters);

    /**
     * Binds this indicator's data to the cell.
     *
     * @param adapter     the adapter doing the binding (null when called outside an adapter)
     * @param position    position of the item in the adapter
     * @param indexInRow  index of the item in its row for a grid layout, 0 for a linear one
     */
    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int indexInRow);

    /**
     * Computes the display parameters shared by every indicator with the same {@link #getUIParamsId()}.
     *
     * @param id the identifier given to the adapter (usually a section id)
     */
    public abstract P getUIParameters(String id);

    // ============================================================================================
    // Overridable
    // ============================================================================================

    /**
     * Called right after {@link #refreshCell} with the same arguments. Does nothing by default.
     */
    public void onPostRefreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int indexInRow) {
    }

    /**
     * Key under which the adapter caches the result of {@link #getUIParameters(String)}: indicators of
     * the same class share their parameters by default.
     */
    public String getUIParamsId() {
        // The key is the fully qualified class name. Subclasses that need different parameters for
        // instances of one class override this.
        return getClass().getName();
    }

    /**
     * @return false when a cell built for this indicator must never be reused for another one (the
     * adapter then gives it a view type of its own)
     */
    public boolean isViewAllowedReuse() {
        // By default, cells are shared with every indicator of the same view type.
        return true;
    }

    /**
     * Width taken by the cell in a grid row, as a fraction of the row (1 = the whole row).
     */
    public float getViewWidth() {
        return mViewWidth;
    }

    public void setViewWidth(float viewWidth) {
        // No range check is made here. A value of 0.5 means half a row, as the getter documents.
        mViewWidth = viewWidth;
    }

    public D getObjectData() {
        return mObjectData;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * Set by the adapter when the indicator is added to it.
     */
    public void setViewType(int viewType) {
        // This replaces the class-based default from the constructor.
        mViewType = viewType;
    }

    public int getRankPositionList() {
        return mRankPositionList;
    }

    public void setRankPositionList(int rankPositionList) {
        mRankPositionList = rankPositionList;
    }

    public int getRankChildListPosition() {
        return mRankChildListPosition;
    }

    public void setRankChildListPosition(int rankChildListPosition) {
        mRankChildListPosition = rankChildListPosition;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
