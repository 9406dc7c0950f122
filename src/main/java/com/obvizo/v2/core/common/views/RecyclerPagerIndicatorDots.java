/*
 * Keeps a row of page dots in step with a horizontally scrolling RecyclerView. The base class
 * builds and draws the dots, and this class supplies item counts, the first visible position, and
 * the two callbacks created in initUI. The scroll listener turns the scroll offset into a
 * from-index, a to-index and a fraction for selectOnDotPageSelected. The data observer rebuilds
 * the dots when the adapter reports a change. setRecyclerView binds a view whose adapter is
 * already set, and removeRecyclerView detaches it again.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.utils.GBLog;

public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {

    private static final String TAG = RecyclerPagerIndicatorDots.class.getSimpleName();
	
	private RecyclerView mRecyclerView;
	private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
	
    public RecyclerPagerIndicatorDots(Context context) {
		super(context);
	}
	
    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    protected void initUI(Context context){
        super.initUI(context);
        // The listeners are created here rather than in the constructors, so they exist before
        // setRecyclerView registers them.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateUIDotsContainer();
            }
        };

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                float fraction = 0f;
                // Scroll offset divided by visible extent gives a fractional index, e.g. offset
                // 1500 and extent 1000 give 1.5, so selectedPosition is 1 and positionOffset is
                // 0.5.
                float offset = (float) recyclerView.computeHorizontalScrollOffset() / (float) recyclerView.computeHorizontalScrollExtent();

                int selectedPosition = (int) offset;
                float positionOffset = offset - (float)selectedPosition;

                int indexNext = selectedPosition + 1;
                // With dx < 0 the pair is swapped and the fraction inverted, e.g. 1.25 while
                // moving back gives from 2, to 1, fraction 0.75.
                if(dx < 0){
                    //IF SWIPE TO THE RIGHT
                    int tmp = indexNext;
                    indexNext = selectedPosition;
                    selectedPosition = tmp;
                    fraction = 1 -  positionOffset;
                }else{
                    //IF SWIPE TO THE LEFT
                    if(positionOffset == 0f){
                        indexNext = selectedPosition;
                        selectedPosition = selectedPosition - 1;
                        fraction = 1;
                    }else {
                        fraction =  positionOffset;
                    }
                }

                selectOnDotPageSelected(selectedPosition, indexNext, fraction);
            }
        };
    }
	
    /**
     * Returns 0 and logs an error when no RecyclerView or adapter is bound, so the base class sees
     * an empty list.
     */
    protected int getTotalItems(){
        int count = 0;
        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            count = mRecyclerView.getAdapter().getItemCount();
        } else {
            GBLog.e(TAG, "Trying to get the total items but the RecyclerView is null!");
        }
        return count;
    }
    /**
     * Only a LinearLayoutManager is handled, and any other layout manager yields -1. When no item
     * is fully visible and a dot is already selected, that dot's index is kept; in every other
     * case the first partly visible position is returned.
     */
    protected int getFirstVisibleItemPosition(){
        int position = -1;
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if(position == RecyclerView.NO_POSITION && getCurrentDotSelectionPosition() > -1){
                    position = getCurrentDotSelectionPosition();
                }else{
                    position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }
        }
        return position;
    }
	
	/**
	 * Errors from unregistering the observer, such as a null adapter, are ignored, so the field is
	 * still cleared.
	 */
	public void removeRecyclerView(){
		if(mRecyclerView != null){
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            try{
                mRecyclerView.getAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
            }catch (Exception e){
            }
		}
		mRecyclerView = null;
	}
	
	/**
	 * A null view, or one without an adapter, leaves the indicator unbound, but the dot colours
	 * are still applied.
	 */
	public void setRecyclerView(RecyclerView recyclerView, final int pageColor){
        if(mRecyclerView != null){
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        if(recyclerView == null || recyclerView.getAdapter() == null) {
            mRecyclerView = null;
        } else {
            mRecyclerView = recyclerView;
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView.getAdapter().registerAdapterDataObserver(mAdapterDataObserver);
        }

        setupDotsColors(pageColor);

    }
	
	/**
	 * Selects dot 0 through the base class's single-argument form.
	 */
	public void resetIndex(){
        selectOnDotPageSelected(0);
	}

    
}
