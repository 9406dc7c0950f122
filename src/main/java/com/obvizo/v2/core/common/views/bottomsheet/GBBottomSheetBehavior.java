/*
 * Extends material's bottom sheet behaviour so the sheet can be capped in height. When maxHeight
 * is positive, onMeasureChild builds the child's measure specs itself from the parent's padding,
 * the child's margins and the space already used, then bounds the height by the cap. Otherwise
 * measuring is left to the base behaviour. from() fetches this behaviour from a view, and the
 * nested callback class exposes the callback type through this class.
 */
package com.obvizo.v2.core.common.views.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of GBBottomSheet: material's, with a maximum height for the sheet
 * (maxHeight, -1 = none).
 */
public class GBBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Any value of 0 or below means no cap, per the check in onMeasureChild.
     */
    private int maxHeight = -1;

    public GBBottomSheetBehavior() {
    }

    public GBBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (maxHeight <= 0) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }
        // The cast holds because children of a CoordinatorLayout carry
        // CoordinatorLayout.LayoutParams, which extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                parent.getPaddingTop() + parent.getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        int size = View.MeasureSpec.getSize(heightSpec);
        // Example with maxHeight 800: an EXACTLY 1200 spec becomes AT_MOST 800, and an UNSPECIFIED
        // spec also becomes AT_MOST 800. An AT_MOST 600 or EXACTLY 600 spec is kept. The child can
        // come out shorter than the cap but never taller.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
        // Returning true tells the CoordinatorLayout that the child is measured, so it does not
        // measure it again.
        return true;
    }

    /**
     * The GBBottomSheetBehavior of a child of a CoordinatorLayout (set by its layout_behavior).
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> GBBottomSheetBehavior<V> from(@NonNull V view) {
        // Throws IllegalArgumentException when the view is not in a CoordinatorLayout or its
        // behaviour is of another class. The cast to V is unchecked.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof GBBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with GBBottomSheetBehavior");
        }
        return (GBBottomSheetBehavior<V>) behavior;
    }

    /**
     * An empty subclass of material's callback that adds no members.
     */
    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
