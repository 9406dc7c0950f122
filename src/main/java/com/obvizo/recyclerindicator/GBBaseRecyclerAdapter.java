package com.obvizo.recyclerindicator;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Adapter holding a list of {@link GBRecyclerViewIndicator}: each indicator builds, initialises and
 * binds its own cell. Subclasses turn their data (T) into indicators in {@link #addListData} and pass
 * them to {@link #addGBListIndicators}. Attach it with {@link GBRecyclerView#setGBAdapter}, which
 * builds the layout manager from {@link #getLayoutManagerType()}, {@link #getGBColumnsCount()} and
 * the {@link GBBaseAdapterConfigs}.
 *
 * @param <T> class of the data given to {@link #addListData}
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT,
        GRID_LAYOUT
    }

    /**
     * Lifecycle steps of the host screen, forwarded to cells with
     * {@link #callActivityLifecycleMethodListeners}.
     */
    public enum ActivityLifeCycleMethod {
        ONCREATE,
        ONSTART,
        ONRESUME,
        ONPAUSE,
        ONSTOP,
        ONDESTROY,
        ONSAVEINSTANCESTATE,
        ONLOWMEMORY
    }

    /**
     * Implemented by a cell view (or an indicator) that wants the host screen's lifecycle steps.
     */
    public interface OnActivityLifecycleMethod {
        void onActivityMethodCalled(ActivityLifeCycleMethod method, Bundle bundle);
    }

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    protected final Context mContext;
    private final GBBaseAdapterConfigs mAdapterConfigs;
    /** Identifier handed to {@link GBRecyclerViewIndicator#getUIParameters(String)} (usually a section id). */
    protected final String mStringId;

    private final List<GBRecyclerViewIndicator> mListIndicators = new ArrayList<>();
    /** UI parameters by {@link GBRecyclerViewIndicator#getUIParamsId()}. */
    private final Map<String, BaseUIParameters> mUIParameters = new HashMap<>();
    /** View types by reuse key; a number is never given to another key, so recycled cells always match. */
    private final Map<String, Integer> mViewTypes = new HashMap<>();
    /** For each view type, the indicator that builds and initialises its cells. */
    private final SparseArray<GBRecyclerViewIndicator> mViewTypeIndicators = new SparseArray<>();
    /**
     * View types start at 1 and only increase. resetContent does not reset them, so
     * mViewTypeIndicators keeps every type ever given.
     */
    private int mLastViewType = 0;

    /**
     * Weak keys mean cells and indicators are not kept alive only to receive lifecycle calls.
     */
    private final Set<OnActivityLifecycleMethod> mLifecycleListeners = Collections.newSetFromMap(new WeakHashMap<OnActivityLifecycleMethod, Boolean>());
    private OnClickRecyclerAdapterViewListener mOnClickRecyclerAdapterViewListener;

    /** Span of each item in a grid layout, from {@link GBRecyclerViewIndicator#getViewWidth()}. */
    final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getGBSpanSize(position);
        }
    };

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs) {
        this(context, adapterConfigs, null);
    }

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String stringId) {
        mContext = context;
        // Null configs fall back to the defaults, a vertical layout.
        mAdapterConfigs = adapterConfigs != null ? adapterConfigs : new GBBaseAdapterConfigs.Builder().build();
        mStringId = stringId;
        // The span index cache saves getIndexInRow from rescanning the list. It must be
        // invalidated on every list change, as in the add and remove methods.
        mSpanSizeLookup.setSpanIndexCacheEnabled(true);
    }

    // ============================================================================================
    // To implement
    // ============================================================================================

    /**
     * Turns the data into indicators and gives them to {@link #addGBListIndicators}.
     *
     * @param clear true to replace the current items, false to append after them
     */
    public abstract void addListData(List<T> list, boolean clear);

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * Number of columns (spans) of a grid layout.
     */
    public int getGBColumnsCount() {
        return 1;
    }

    // ============================================================================================
    // Indicators
    // ============================================================================================

    /**
     * Removes every item and refreshes the list.
     */
    public void resetContent() {
        mListIndicators.clear();
        notifyDataSetChanged();
    }

    /**
     * @param clear true to replace the current items, false to append after them
     */
    public void addGBListIndicators(List<? extends GBRecyclerViewIndicator> indicators, boolean clear) {
        // Taken before clearing: when appending, new items start at the old size. With 5 items and
        // 3 appended, positions 5..7 are inserted.
        int start = clear ? 0 : mListIndicators.size();
        if (clear) {
            mListIndicators.clear();
        }
        int added = 0;
        if (indicators != null) {
            for (GBRecyclerViewIndicator indicator : indicators) {
                // Null entries are skipped and not counted.
                if (indicator == null) {
                    continue;
                }
                registerViewType(indicator);
                if (indicator instanceof OnActivityLifecycleMethod) {
                    mLifecycleListeners.add((OnActivityLifecycleMethod) indicator);
                }
                mListIndicators.add(indicator);
                added++;
            }
        }
        // Invalidated before notifying, so the layout reads spans of the new list.
        mSpanSizeLookup.invalidateSpanIndexCache();
        // Clearing needs a full refresh. An append that added nothing sends no notification.
        if (clear) {
            notifyDataSetChanged();
        } else if (added > 0) {
            notifyItemRangeInserted(start, added);
        }
    }

    public void removeListIndicatorsAtIndex(int index, boolean notify) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= mListIndicators.size()) {
            return;
        }
        mListIndicators.remove(index);
        // With notify false, the caller has to notify the RecyclerView itself.
        mSpanSizeLookup.invalidateSpanIndexCache();
        if (notify) {
            notifyItemRemoved(index);
            // Positions after the removed item shift by one: rebind them so cells that depend on
            // their position (first / last dividers) are right.
            notifyItemRangeChanged(index, mListIndicators.size() - index);
        }
    }

    public GBRecyclerViewIndicator getGBRecycleViewIndicator(int position) {
        return mListIndicators.get(position);
    }

    /**
     * @param adapterPosition a position in the RecyclerView
     * @return the index of the indicator shown there, or -1 when that position shows none
     */
    public int getGBListIndicatorPosition(int adapterPosition) {
        // Positions and list indexes are the same here, since the adapter shows nothing besides
        // the indicators.
        return adapterPosition >= 0 && adapterPosition < mListIndicators.size() ? adapterPosition : -1;
    }

    public int getGBItemsCount() {
        return mListIndicators.size();
    }

    public GBBaseAdapterConfigs getAdapterConfigs() {
        return mAdapterConfigs;
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mOnClickRecyclerAdapterViewListener = listener;
    }

    /**
     * Forwards a lifecycle step of the host screen to every cell view and indicator of this adapter
     * that implements {@link OnActivityLifecycleMethod}.
     */
    public void callActivityLifecycleMethodListeners(ActivityLifeCycleMethod method, Bundle bundle) {
        // Iterates a copy, because a listener's work can create cells, which adds to the set.
        for (OnActivityLifecycleMethod listener : new ArrayList<>(mLifecycleListeners)) {
            if (listener != null) {
                listener.onActivityMethodCalled(method, bundle);
            }
        }
    }

    private void registerViewType(GBRecyclerViewIndicator indicator) {
        // Same class with different UI params ids gets different view types. A non-reusable
        // indicator gets a new type every time, so its cell is never shared.
        String key = indicator.isViewAllowedReuse()
                ? indicator.getClass().getName() + "#" + indicator.getUIParamsId()
                : null;
        Integer viewType = key != null ? mViewTypes.get(key) : null;
        if (viewType == null) {
            // Pre-increment, so the first type is 1.
            viewType = ++mLastViewType;
            if (key != null) {
                mViewTypes.put(key, viewType);
            }
        }
        indicator.setViewType(viewType);
        // For a shared key, the latest indicator replaces the earlier one as builder. They have
        // the same class and params id.
        mViewTypeIndicators.put(viewType, indicator);
    }

    private BaseUIParameters getUIParameters(GBRecyclerViewIndicator indicator) {
        String id = indicator.getUIParamsId();
        BaseUIParameters parameters = mUIParameters.get(id);
        // containsKey makes a null result cached too, so each id is asked only once.
        if (parameters == null && !mUIParameters.containsKey(id)) {
            parameters = indicator.getUIParameters(mStringId);
            mUIParameters.put(id, parameters);
        }
        return parameters;
    }

    int getGBSpanSize(int position) {
        // At least one column, even if a subclass returns 0 or less.
        int columns = Math.max(1, getGBColumnsCount());
        if (position < 0 || position >= mListIndicators.size()) {
            return 1;
        }
        // The width is a share of the row: 0.5 with 4 columns gives 2 spans, 0.3 gives round(1.2)
        // = 1. Above 1 is capped at columns; 0 or less gives 1.
        float width = mListIndicators.get(position).getViewWidth();
        if (width <= 0) {
            return 1;
        }
        return Math.max(1, Math.min(columns, Math.round(width * columns)));
    }

    /**
     * Index of the item in its grid row (0 = first); always 0 in a linear layout.
     */
    private int getIndexInRow(int position) {
        int columns = Math.max(1, getGBColumnsCount());
        // A linear layout or a single column puts every item first in its row.
        if (getLayoutManagerType() != GBRecyclerLayoutManagerType.GRID_LAYOUT || columns == 1) {
            return 0;
        }
        int index = 0;
        int spanIndex = mSpanSizeLookup.getSpanIndex(position, columns);
        // Walks back while span indexes strictly decrease. A previous index not lower means a new
        // row starts. With 4 columns and spans 1, 1, 2, item 2 gets index 2.
        for (int p = position - 1; p >= 0 && spanIndex > 0; p--) {
            int previous = mSpanSizeLookup.getSpanIndex(p, columns);
            if (previous >= spanIndex) {
                break;
            }
            spanIndex = previous;
            index++;
        }
        return index;
    }

    // ============================================================================================
    // RecyclerView.Adapter
    // ============================================================================================

    @Override
    public int getItemCount() {
        return mListIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mListIndicators.get(position).getViewType();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is built by the last indicator registered for this type.
        GBRecyclerViewIndicator indicator = mViewTypeIndicators.get(viewType);
        // With no adapter context, the parent's context is used.
        Context context = mContext != null ? mContext : parent.getContext();
        View cell = indicator.getViewCell(context, parent);
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(cell);
        // initCell runs once per created holder; refreshCell runs on every bind.
        indicator.initCell(holder, getUIParameters(indicator));
        // Cells are added when created. The set is weak, so discarded cells drop out.
        if (cell instanceof OnActivityLifecycleMethod) {
            mLifecycleListeners.add((OnActivityLifecycleMethod) cell);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final GBRecyclerViewHolder holder, int position) {
        final GBRecyclerViewIndicator indicator = mListIndicators.get(position);
        // Lets a click report the indicator bound now, not the one from an earlier bind of this
        // recycled holder.
        holder.setCurrentRecyclerViewIndicator(indicator);

        // Set before refreshCell, so an indicator may still put its own click listener.
        if (mOnClickRecyclerAdapterViewListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, since the item may have moved since it was bound.
                    int currentPosition = holder.getBindingAdapterPosition();
                    if (mOnClickRecyclerAdapterViewListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        mOnClickRecyclerAdapterViewListener.onItemClick(v, holder.getCurrentRecyclerViewIndicator(), currentPosition);
                    }
                }
            });
        }

        BaseUIParameters parameters = getUIParameters(indicator);
        int indexInRow = getIndexInRow(position);
        // onPostRefreshCell always runs after refreshCell, with the same parameters and positions.
        indicator.refreshCell(holder, this, parameters, position, indexInRow);
        indicator.onPostRefreshCell(holder, this, parameters, position, indexInRow);
    }
}
