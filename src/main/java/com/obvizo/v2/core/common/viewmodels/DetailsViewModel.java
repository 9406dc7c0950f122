package com.obvizo.v2.core.common.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;

/**
 * Shared by a detail screen and the pages of its pager: the page shown, the scroll state of that
 * page's content (which decides whether the screen can be dragged away) and the drag in progress.
 */
public class DetailsViewModel extends ViewModel {

    /**
     * getValue() is null until the first set, so the Integer must not be unboxed blindly.
     */
    private final MutableLiveData<Integer> mSelectedItemIndex = new MutableLiveData<>();
    private final MutableLiveData<VerticalDragLayout.ViewScrollState> mViewScrollState = new MutableLiveData<>();
    private final MutableLiveData<VerticalDragLayout.DragType> mDragType = new MutableLiveData<>();
    /**
     * Starting at false gives observers a value at once. The other three have none until first
     * set.
     */
    private final MutableLiveData<Boolean> mAdDisplayed = new MutableLiveData<>(false);

    public LiveData<Integer> getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    /**
     * Like every setter here, this runs on the main thread only and notifies even for an unchanged
     * value.
     */
    public void setSelectedItemIndex(int selectedItemIndex) {
        mSelectedItemIndex.setValue(selectedItemIndex);
    }

    public LiveData<VerticalDragLayout.ViewScrollState> getViewScrollState() {
        return mViewScrollState;
    }

    public void setScrollState(VerticalDragLayout.ViewScrollState scrollState) {
        mViewScrollState.setValue(scrollState);
    }

    public LiveData<VerticalDragLayout.DragType> getDragType() {
        return mDragType;
    }

    public void setDragType(VerticalDragLayout.DragType dragType) {
        mDragType.setValue(dragType);
    }

    /** Whether the screen's ad banner shows (the pages leave room for it). */
    public LiveData<Boolean> getAdDisplayed() {
        return mAdDisplayed;
    }

    public void setAdDisplayed(boolean adDisplayed) {
        mAdDisplayed.setValue(adDisplayed);
    }
}
