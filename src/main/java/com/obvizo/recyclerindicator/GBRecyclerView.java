package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * RecyclerView that builds its layout manager from a {@link GBBaseRecyclerAdapter}, can snap page by
 * page when scrolled horizontally, and animates its children in and out.
 */
public class GBRecyclerView extends RecyclerView {

    /**
     * How a horizontal list settles after a swipe.
     */
    public enum SwipeHorizontalEffect {
        /** free scrolling */
        NONE,
        /** settles with one item centred, one item per swipe */
        PAGER_EFFECT,
        /** same as the pager, for cells narrower than the list (the neighbours stay visible) */
        CAROUSEL_PAGER_EFFECT
    }

    /** Delay between two children in {@link #showRecyclerChildsWithAnim(int, boolean)}. */
    private static final long CHILD_ANIMATION_STEP_MS = 50;

    private SwipeHorizontalEffect mSwipeHorizontalEffect = SwipeHorizontalEffect.NONE;
    private SnapHelper mSnapHelper;

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the adapter with a layout manager made from its type, column count and orientation: a
     * {@link GridLayoutManager} whose spans follow each indicator's view width, or a
     * {@link LinearLayoutManager}.
     */
    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        int orientation = adapter.getAdapterConfigs().getLayoutManagerOrientation();
        LayoutManager layoutManager;
        if (adapter.getLayoutManagerType() == GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            // GridLayoutManager throws for a span count below 1, so a column count of 0 or less
            // gives a single column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), Math.max(1, adapter.getGBColumnsCount()), orientation, false);
            // The span lookup is set before the manager reaches the list, so the first layout
            // already uses the indicator widths.
            gridLayoutManager.setSpanSizeLookup(adapter.mSpanSizeLookup);
            layoutManager = gridLayoutManager;
        } else {
            layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        }
        // The layout manager is in place before the adapter is set, so the first layout of the
        // items goes through it.
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setSwipeHorizontalEffect(SwipeHorizontalEffect swipeHorizontalEffect) {
        // Null falls back to NONE.
        mSwipeHorizontalEffect = swipeHorizontalEffect != null ? swipeHorizontalEffect : SwipeHorizontalEffect.NONE;
        // Attaching a SnapHelper to a list that already has a fling listener throws
        // IllegalStateException, so the previous helper is detached first.
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
            mSnapHelper = null;
        }
        // Both pager effects use the same PagerSnapHelper; only the cell width makes them look
        // different.
        if (mSwipeHorizontalEffect != SwipeHorizontalEffect.NONE) {
            mSnapHelper = new PagerSnapHelper();
            mSnapHelper.attachToRecyclerView(this);
        }
    }

    public SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    /**
     * Makes the list visible and plays the animation on each shown child.
     *
     * @param oneAfterAnother true to start each child a little after the previous one
     */
    public void showRecyclerChildsWithAnim(int animationId, boolean oneAfterAnother) {
        setVisibility(View.VISIBLE);
        // Only the children attached right now are animated, not every adapter item.
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets its own Animation instance, because the start offset differs per
            // child and an Animation keeps its own running state.
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
            if (oneAfterAnother) {
                // With a base offset of 0, the child at i = 2 starts 100 ms later and the child at
                // i = 3 starts 150 ms later.
                animation.setStartOffset(animation.getStartOffset() + i * CHILD_ANIMATION_STEP_MS);
            }
            getChildAt(i).startAnimation(animation);
        }
    }

    /**
     * Plays the animation on each shown child; the visibility of the list is left to the caller.
     */
    public void hideRecyclerChildsWithAnim(int animationId) {
        // The list stays visible, so the caller hides it once the animation ends.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), animationId));
        }
    }
}
