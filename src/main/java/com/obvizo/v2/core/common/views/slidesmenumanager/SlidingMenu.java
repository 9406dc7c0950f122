/*
 * Wraps an activity's content so that a menu can slide out from under it. Three children are
 * stacked in this FrameLayout: the menu container, the content container and a shadow strip.
 * showMenu shows the menu and animates the content sideways by the menu width, with the shadow at
 * the content's edge. A tap on the moved content calls showContent, which slides the content back
 * and hides the menu when the slide ends. setMenu and setBehindWidthRes should run before
 * showMenu, because the offset uses the width they set.
 */
package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A menu behind the activity's content, shown by sliding the content aside (mode 0 = menu on the
 * left, 1 = on the right). attachToActivity puts the activity's content into it.
 */
public class SlidingMenu extends FrameLayout {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * Holds the menu. Its width comes from setBehindWidthRes, and applyGravity pins it to the
     * start or the end.
     */
    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    /**
     * Added last, so it is drawn over the content's edge while the menu is open.
     */
    private final View mShadow;
    private int mMode = LEFT;
    private int mBehindWidth = 0;
    private int mShadowWidth = 0;
    /**
     * How far below full opacity the menu starts when it opens. Example: 0.3 gives a starting
     * alpha of 0.7, animated to 1.
     */
    private float mFadeDegree = 0f;
    private boolean mMenuShowing = false;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mShadow = new View(context);
        // The order of addView sets the drawing order: menu at the bottom, content above it,
        // shadow on top.
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mShadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        mAbove.setOnClickListener(v -> {
            if (mMenuShowing) {
                showContent();
            }
        });
        // setOnClickListener makes the view clickable, so clickable is turned off again. The
        // content container takes taps only while the menu is open.
        mAbove.setClickable(false);
    }

    public void setMode(int mode) {
        mMode = mode;
        applyGravity();
    }

    /** How a touch on the content opens the menu: this menu opens only through showMenu(). */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        // Changes the width on the layout params the constructor gave the shadow.
        mShadow.getLayoutParams().width = mShadowWidth;
    }

    public void setShadowDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        mShadow.setBackground(drawable);
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        mBehind.getLayoutParams().width = mBehindWidth;
        applyGravity();
    }

    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        // A view can have only one parent, so the menu is first detached from its previous parent.
        if (menu.getParent() instanceof ViewGroup) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        mBehind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The menu stays hidden until showMenu.
        mBehind.setVisibility(INVISIBLE);
    }

    public void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
        mBehind.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Moves the activity's content (its window's content view) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The first child of the content frame moves into the content container, and this view
        // takes its place. With no child, only this view is added.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            mAbove.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(VISIBLE);
        mBehind.setAlpha(1f - mFadeDegree);
        mBehind.animate().alpha(1f).start();
        // A positive offset moves the content right to uncover a left menu; a negative one moves
        // it left for a right menu. Example: width 280 px in RIGHT mode puts the content at -280.
        float offset = mMode == RIGHT ? -mBehindWidth : mBehindWidth;
        mAbove.animate().translationX(offset).start();
        // The shadow sits at the menu's inner edge: at x = menu width for LEFT, and for RIGHT at
        // the view width minus the menu width minus the shadow width, e.g. 1080 - 280 - 20 = 780.
        mShadow.setTranslationX(mMode == RIGHT ? getWidth() - mBehindWidth - mShadowWidth : mBehindWidth);
        mShadow.setVisibility(VISIBLE);
        mAbove.setClickable(true);
    }

    private void showContent() {
        mMenuShowing = false;
        mShadow.setVisibility(INVISIBLE);
        // The menu is hidden only after the slide ends, so it stays visible while the content
        // moves back over it.
        mAbove.animate().translationX(0).withEndAction(() -> mBehind.setVisibility(INVISIBLE)).start();
        mAbove.setClickable(false);
    }

    /**
     * The menu's gravity follows the mode, and requestLayout applies the change.
     */
    private void applyGravity() {
        ((LayoutParams) mBehind.getLayoutParams()).gravity = mMode == RIGHT ? Gravity.END : Gravity.START;
        mBehind.requestLayout();
    }
}
