/*
 * Base screen for a section. It reads the section id from the launch intent, builds the shared
 * navbar into its container, and paints the section's background image and colour or gradient from
 * Settings. Subclasses fill mContent. When a subclass reports a cover transition, the window is
 * made transparent and a VerticalDragLayout drives the screen: dragging fades the navbar, a
 * cancelled drag fades it back in, and a completed drag finishes the activity. A DetailsViewModel
 * passes scroll state to the drag layout and drag type back out, and finish() fades the navbar out
 * before the real finish.
 */
package com.obvizo.v2.core.common.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public abstract class GBNavbarActivity extends AppCompatActivity implements IAccessibilityInterface {

    protected CommonNavbar mNavBar;
    protected String mSectionId;
    /**
     * Read only once in onCreate when the navbar is built, so it must be set before then to have
     * any effect.
     */
    protected boolean showNavigationToolBar = false;
    protected ViewGroup mContent;
    protected VerticalDragLayout mDragLayout;
    protected DetailsViewModel mViewModel;
    /**
     * Set when a drag completes; tells finishWithSwipeAnimation that the drag layout has already
     * closed, so it does not force the close animation again.
     */
    private boolean mIsDragFinish = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.gb_navbar_activity_base);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // mSectionId stays null when the intent has no extras; it keys the navbar, the
            // logged-in check and every Settings lookup below.
            mSectionId = extras.getString("sectionId");
        }

        // The result is kept for the alpha changes during drags and for the accessibility title.
        mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, isNavbarCollapsed(), showNavigationToolBar, (ViewGroup) findViewById(R.id.navbar_container));
        Utils.startingLoggedinUsersActivity(this, mSectionId);

        ImageView backgroundIV = (ImageView) findViewById(R.id.main_background);
        Drawable cachedImage = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
        backgroundIV.setImageDrawable(cachedImage);
        backgroundIV.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mContent = (ViewGroup) findViewById(R.id.main_content);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_background);
        mDragLayout = (VerticalDragLayout) findViewById(R.id.vertical_drag_layout);
        // Cover transitions clear the root colour so whatever lies behind the activity shows
        // through, then start the navbar fade-in and the drag layout's enter animation.
        if(isCoverTransition()) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            manageDragLayout();
        }
        mDragLayout.setIsDragEnabled(isDragEnabled());

        // The ViewModel is scoped to this activity, so any component that requests it with this
        // activity as owner shares the same instance and can push scroll state to the drag layout.
        mViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        mViewModel.getViewScrollState().observe(this, new Observer<VerticalDragLayout.ViewScrollState>() {
            @Override
            public void onChanged(VerticalDragLayout.ViewScrollState viewScrollState) {
                if (null != mDragLayout) {
                    mDragLayout.setScrollState(viewScrollState);
                }
            }
        });

        if(isCoverTransition()) UiUtils.setActivityTransparent(this);
    }

    public CommonNavbar getNavbarView(){
        return mNavBar;
    }

    @Override
    public void finish() {
        UiUtils.hideSoftKeyboard(this);
        // Screens opened from a notification or an external deep link first start the navigation
        // screen for the launching section id, when the factory returns one, and then close.
        if (getIntent().getBooleanExtra("isNotification", false) || getIntent().getBooleanExtra("isExternalDeepLink", false)) {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, getIntent().getStringExtra("sectionId"));
            if (null != intent) {
                startActivity(intent);
            }
        }
        // Cover screens close through the navbar fade, which calls the real finish when it ends;
        // other screens finish at once.
        if(isCoverTransition() && null != mDragLayout) {
            finishWithSwipeAnimation();
        } else {
            super.finish();
        }
    }

    protected boolean isCoverTransition(){
        return false;
    }

    protected boolean isDragEnabled(){
        return isCoverTransition();
    }

    @Override
    public String getScreenTitleForAccessibility() {
        return mNavBar.getTitle().getText().toString();
    }

    public abstract boolean isNavbarCollapsed();

    /**
     * Starts the navbar hidden and fades it in alongside the layout's enter animation, then wires
     * drag feedback: the navbar's alpha follows the drag, and a completed drag closes the screen.
     */
    protected void manageDragLayout(){
        mNavBar.setAlpha(0);
        startNavbarDisplayAnimation();
        mDragLayout.startEnterAnimation();
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener() {
            @Override
            public void onDragCancel(VerticalDragLayout.DragType type) {
                startNavbarDisplayAnimation();
                mViewModel.setDragType(type);
            }

            @Override
            public void onDrag(VerticalDragLayout.DragType type) {
                mViewModel.setDragType(type);
                if (type instanceof VerticalDragLayout.DragType.BottomToTopDrag) {
                    // Worked case: a 2000 px screen gives a threshold of 400; with an 1800 px
                    // layout and offset -1500 the sum is 300, below 400, so alpha becomes 0.75. At
                    // or above the threshold the navbar stays fully opaque.
                    float offset = type.getTranslationY();
                    int screenHeight = UiUtils.getScreenHeight(getBaseContext());
                    float appearanceThreshold = (float) (screenHeight * 0.2);
                    if (mDragLayout.getHeight() + offset < appearanceThreshold) {
                        mNavBar.setAlpha((mDragLayout.getHeight() + offset) / appearanceThreshold);
                    } else {
                        mNavBar.setAlpha(1);
                    }
                } else {
                    // Other drags fade linearly with distance: a translation of 900 on an 1800 px
                    // layout gives alpha 0.5, and the absolute value makes up and down moves count
                    // alike.
                    mNavBar.setAlpha(1 - Math.abs(type.getTranslationY()) / mDragLayout.getHeight());
                }
            }

            @Override
            public void onDragEnd(VerticalDragLayout.DragType type) {
                // The flag is set before finish() so the swipe-finish path skips forcing the drag
                // layout's close animation.
                mIsDragFinish = true;
                finish();
            }
        });
    }

    private void startNavbarDisplayAnimation(){
        // Animates from the navbar's current alpha to 1 over 300 ms; setting this listener
        // replaces any earlier listener on the navbar's animator.
        mNavBar.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    private void finishWithSwipeAnimation(){
        Animation animation = new AlphaAnimation(mNavBar.getAlpha(), 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                mNavBar.setVisibility(View.INVISIBLE);
                // Calls the inherited finish directly, because calling finish() here would
                // re-enter this class's override and start the fade again; the stay animation
                // replaces the default exit transition.
                GBNavbarActivity.super.finish();
                overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // When the finish was not triggered by a completed drag, such as on a back press, the drag
        // layout is told to run its close animation alongside the navbar fade.
        if (!mIsDragFinish){
            mDragLayout.forceCloseAnimation();
        }
        mNavBar.startAnimation(animation);
    }
}
