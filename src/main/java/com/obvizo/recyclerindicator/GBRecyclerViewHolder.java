package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of one cell: the cell view built by {@link GBRecyclerViewIndicator#getViewCell} and the
 * indicator it currently shows.
 *
 * @param <V> class of the cell view
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    /**
     * This is the same object as itemView, kept with its cell type so callers need no cast.
     */
    private final V mView;
    private GBRecyclerViewIndicator mCurrentRecyclerViewIndicator;

    public GBRecyclerViewHolder(V view) {
        super(view);
        mView = view;
    }

    public V getView() {
        return mView;
    }

    /**
     * @return the indicator bound last to this holder, or null before the first bind
     */
    public GBRecyclerViewIndicator getCurrentRecyclerViewIndicator() {
        return mCurrentRecyclerViewIndicator;
    }

    /**
     * This is overwritten on every bind, so a recycled holder points at the indicator it was bound
     * to last, not the one it was created for.
     */
    public void setCurrentRecyclerViewIndicator(GBRecyclerViewIndicator indicator) {
        mCurrentRecyclerViewIndicator = indicator;
    }
}
