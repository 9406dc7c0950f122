/*
 * Keeps the page dots in step with a ViewPager by acting as its page-change listener.
 * onPageScrolled works out the swipe direction from the pager's current item and the previous
 * offset, which are kept in lastScrollSwipeDirection and lastPositiongOffset across callbacks. It
 * then calls selectOnDotPageSelected with a from-index, a to-index and a fraction. A
 * DataSetObserver rebuilds the dots when the adapter changes. A pager that has no adapter yet is
 * bound later, once its adapter is set.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.utils.GBLog;

public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots implements ViewPager.OnPageChangeListener {
    private static final String TAG = ViewPagerIndicatorDots.class.getSimpleName();

    private ViewPager mViewPager;
    private DataSetObserver mAdapterDataObserver;
    private ScrollSwipeDirection lastScrollSwipeDirection = ScrollSwipeDirection.NONE;

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }
    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViewPagerIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initUI(Context context){
        super.initUI(context);
        mAdapterDataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateUIDotsContainer();
            }
        };
    }

    @Override
    protected int getTotalItems() {
        int count = 0;

        if(mViewPager != null && mViewPager.getAdapter() != null) {
            count = mViewPager.getAdapter().getCount();
        }else{
            GBLog.e(TAG, "Trying to get the total items but the RecyclerView is null!");
        }
        return count;
    }
    /**
     * Returns the pager's current item, or -1 when no pager is bound.
     */
    protected int getFirstVisibleItemPosition(){
        int position = -1;
        if(mViewPager != null) {
            position = mViewPager.getCurrentItem();
        }
        return position;
    }

    public void setViewPager(final ViewPager viewPager, final int pageColor){
        if(mViewPager != null){
            mViewPager.removeOnPageChangeListener(this);
        }
        if(viewPager == null) {
            mViewPager = null;
        } else {
            if(viewPager.getAdapter() != null) {
                mViewPager = viewPager;

                mViewPager.addOnPageChangeListener(this);

                // Android's data-set observable throws if the same observer is registered twice,
                // so that error is logged and binding goes on.
                try {
                    mViewPager.getAdapter().registerDataSetObserver(mAdapterDataObserver);
                } catch (Exception e) {
                    GBLog.e(TAG, "Adapter already register");
                }
            }else {
                //IF ADAPTER WAS NULL
                viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                    @Override
                    public void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter pagerAdapter1) {
                        setViewPager(viewPager, pageColor);
                        viewPager.removeOnAdapterChangeListener(this);
                    }
                });
            }
        }

        // Colours are applied even when binding is deferred.
        setupDotsColors(pageColor);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(positionOffset > 0){
            // Because && binds tighter than ||, this is a forward drag from the current item not
            // already going left, or a rising offset mid-right-swipe. For example, current 1,
            // position 1, offset 0.3 gives from 1, to 2, fraction 0.3.
            if(position == mViewPager.getCurrentItem() && lastScrollSwipeDirection != ScrollSwipeDirection.SWIPE_TO_LEFT || (this.lastPositiongOffset < positionOffset && lastScrollSwipeDirection == ScrollSwipeDirection.SWIPE_TO_RIGHT)){
                selectOnDotPageSelected(position, position + 1, positionOffset);
                lastScrollSwipeDirection = ScrollSwipeDirection.SWIPE_TO_RIGHT;
            }else if(position < mViewPager.getCurrentItem() && lastScrollSwipeDirection != ScrollSwipeDirection.SWIPE_TO_RIGHT || (this.lastPositiongOffset > positionOffset && lastScrollSwipeDirection == ScrollSwipeDirection.SWIPE_TO_LEFT)){
                selectOnDotPageSelected( position + 1, position, 1 - positionOffset);
                lastScrollSwipeDirection = ScrollSwipeDirection.SWIPE_TO_LEFT;
            }else{
                // Clearing the direction lets the next callback choose again from scratch.
                lastScrollSwipeDirection = ScrollSwipeDirection.NONE;
            }
        }else if(positionOffset == 0){
            // Zero offset means the pager has settled on position, so that dot is fully selected.
            selectOnDotPageSelected(position - 1, position, 1);
        }
        // Stored for the rising or falling offset tests on the next callback.
        this.lastPositiongOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // This acts only when no partial scroll is pending, as with a jump that has no animation;
        // otherwise onPageScrolled already handles the change.
        if(this.lastPositiongOffset == 0f || this.lastPositiongOffset == 1f) {
            selectOnDotPageSelected(position - 1, position, 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /********************************************************************************
     *                                INNER CLASS                                   *
     * ******************************************************************************/

    private enum ScrollSwipeDirection{
        SWIPE_TO_RIGHT,
        SWIPE_TO_LEFT,
        NONE
    }

    // variables for fraction calculation/caching and swipe detection
    private float lastPositiongOffset = 0f;
}
