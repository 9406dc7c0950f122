package com.obvizo.v2.core.common.views.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout of the screens opened with a cover transition: it slides in from the bottom and can be
 * dragged up or down to dismiss the screen. Dragging starts only where the content allows it: at
 * the top of its scroll for a downward drag, at the bottom for an upward one.
 */
public class VerticalDragLayout extends FrameLayout {

    /** Part of the height a drag must cover to dismiss the screen. */
    private static final float DISMISS_RATIO = 0.25f;
    /**
     * In milliseconds, for the enter, close and release animations.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Where the content of the layout stands in its own scroll.
     */
    public enum ViewScrollState {
        NO_SCROLL, ON_TOP, ON_BOTTOM, SCROLLING
    }

    /**
     * A drag in progress, with the current vertical offset of the layout.
     */
    public static abstract class DragType {
        private final float translationY;

        DragType(float translationY) {
            this.translationY = translationY;
        }

        public float getTranslationY() {
            return translationY;
        }

        /** Drag towards the top: the offset is negative. */
        public static class BottomToTopDrag extends DragType {
            public BottomToTopDrag(float translationY) {
                super(translationY);
            }
        }

        /** Drag towards the bottom: the offset is positive. */
        public static class TopToBottomDrag extends DragType {
            public TopToBottomDrag(float translationY) {
                super(translationY);
            }
        }
    }

    public interface OnDragListener {
        void onDrag(DragType dragType);

        /** The drag went far enough: the layout left the screen. */
        void onDragEnd(DragType dragType);

        /** The drag was released too early: the layout went back in place. */
        void onDragCancel(DragType dragType);
    }

    /**
     * Off by default: until enabled, every touch goes to the content as in a plain FrameLayout.
     */
    private boolean mIsDragEnabled = false;
    private ViewScrollState mScrollState = ViewScrollState.NO_SCROLL;
    private View mScrollableView;
    private OnDragListener mOnDragListener;
    private int mBackgroundTopMargin = 0;

    /**
     * Distance in pixels a finger must move before a move can become a drag, so taps and small
     * moves still reach the children.
     */
    private final int mTouchSlop;
    private float mDownY;
    private boolean mIsDragging = false;

    public VerticalDragLayout(Context context) {
        this(context, null);
    }

    public VerticalDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsDragEnabled(boolean isDragEnabled) {
        mIsDragEnabled = isDragEnabled;
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    /**
     * Scroll state of the content, given by the screen as its content scrolls.
     */
    public void setScrollState(ViewScrollState scrollState) {
        // Null is read as NO_SCROLL, which lets a drag start in both directions.
        mScrollState = scrollState != null ? scrollState : ViewScrollState.NO_SCROLL;
    }

    /**
     * The scroll state is then read from this view at each touch.
     */
    public void attachScrollableView(View scrollableView) {
        // While set, this view's state is read at each move and setScrollState is no longer used.
        // Null goes back to the given state.
        mScrollableView = scrollableView;
    }

    /**
     * The background of the layout is drawn from this offset down, so a navbar above stays on the
     * see-through part.
     */
    public void setBackgroundTopMargin(int topMargin) {
        mBackgroundTopMargin = topMargin;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable background = getBackground();
        // A margin of 0 leaves the bounds as they are. The bounds are set before super.draw, which
        // paints the background.
        if (background != null && mBackgroundTopMargin > 0) {
            background.setBounds(0, mBackgroundTopMargin, getWidth(), getHeight());
        }
        super.draw(canvas);
    }

    /**
     * Slides the layout in from the bottom of the screen.
     */
    public void startEnterAnimation() {
        // Posted so the height is known after layout. Run before layout, the height would be 0 and
        // nothing would slide.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(getHeight());
                // setListener(null) clears a listener left by release(). That listener would
                // otherwise fire onDragEnd or onDragCancel at the end of this animation.
                animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(null).start();
            }
        });
    }

    /**
     * Slides the layout out through the bottom of the screen.
     */
    public void forceCloseAnimation() {
        // The listener is cleared for the same reason as in startEnterAnimation.
        animate().translationY(getHeight()).setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    private ViewScrollState getCurrentScrollState() {
        if (mScrollableView != null) {
            return DragLayoutUtils.INSTANCE.getScrollState(mScrollableView);
        }
        return mScrollState;
    }

    private boolean canDrag(float deltaY) {
        // NO_SCROLL allows both directions. ON_TOP allows only a downward drag (positive delta),
        // ON_BOTTOM only an upward one, and SCROLLING none, so the content scrolls instead.
        switch (getCurrentScrollState()) {
            case NO_SCROLL:
                return true;
            case ON_TOP:
                return deltaY > 0;
            case ON_BOTTOM:
                return deltaY < 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mIsDragEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, because the layout moves while dragged. Coordinates relative to it
                // would shift with its own translation.
                mDownY = event.getRawY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - mDownY;
                // With a slop of 24px at the top of the content: 30px downwards starts a drag,
                // while 30px upwards or 10px either way does not.
                if (Math.abs(deltaY) > mTouchSlop && canDrag(deltaY)) {
                    mIsDragging = true;
                    // The start moves to where the drag begins, so the translation starts at 0
                    // instead of jumping by the slop.
                    mDownY = event.getRawY();
                    // Returning true takes the gesture from the children. They get ACTION_CANCEL,
                    // and the rest of the gesture comes to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside a drag get FrameLayout's own handling.
        if (!mIsDragEnabled || !mIsDragging) {
            return super.onTouchEvent(event);
        }
        // Offset from the drag start, following the finger: negative upwards, positive downwards.
        float translationY = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(translationY);
                if (mOnDragListener != null) {
                    mOnDragListener.onDrag(createDragType(translationY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released like a lifted finger, so the layout never stays
                // part way.
                mIsDragging = false;
                release(translationY);
                return true;
            default:
                // Other actions, such as a second finger, are consumed while dragging.
                return true;
        }
    }

    private DragType createDragType(float translationY) {
        // An offset of 0 counts as a TopToBottomDrag.
        return translationY < 0 ? new DragType.BottomToTopDrag(translationY) : new DragType.TopToBottomDrag(translationY);
    }

    private void release(float translationY) {
        final DragType dragType = createDragType(translationY);
        // With a height of 2000px, the layout must be dragged more than 500px either way to be
        // dismissed.
        if (Math.abs(translationY) > getHeight() * DISMISS_RATIO) {
            // The layout leaves through the side it was dragged towards.
            float target = translationY < 0 ? -getHeight() : getHeight();
            animate().translationY(target).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mOnDragListener != null) {
                        mOnDragListener.onDragEnd(dragType);
                    }
                }
            }).start();
        } else {
            animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mOnDragListener != null) {
                        // A cancel reports the resting offset of 0, not the offset at release.
                        mOnDragListener.onDragCancel(createDragType(0));
                    }
                }
            }).start();
        }
    }
}
