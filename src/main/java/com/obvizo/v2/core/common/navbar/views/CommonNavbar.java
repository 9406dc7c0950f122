package com.obvizo.v2.core.common.navbar.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.toolbar.GBBottomSheetCell;
import com.obvizo.v2.core.common.navbar.toolbar.GBNavbarElement;
import com.obvizo.v2.core.common.navbar.toolbar.GBToolbarActionView;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;

/**
 * Base of the navbar templates (classic, medium, big, huge): the bar at the top of a screen with
 * the section's title or logo, buttons on both sides and a bottom border. With a scroll effect the
 * navbar follows the scroll of the content: it shrinks (templates that can) and hides when the
 * content goes up, and comes back when it goes down.
 * Built by NavbarUtils.generateNavbar, which calls initNavbar.
 */
public abstract class CommonNavbar extends FrameLayout {

    /**
     * Length of each slide in or out, in milliseconds.
     */
    private static final long APPARITION_DURATION = 200;
    /**
     * Most toolbar views on the right: up to 3 elements all show; from 4 on, 2 show and the
     * overflow button takes the third place.
     */
    private static final int MAX_TOOLBAR_ACTIONS = 3;

    // Views, found by the template in inflateViews
    protected ImageView mBackground;
    protected GBTextView mTitle;
    protected ImageView mTitleImage;
    protected LinearLayout mButtonsLeftContainer;
    protected LinearLayout mButtonsRightContainer;
    protected ImageView mCircleBandArrow;
    protected View mBottomBorder;

    // State
    protected String mSectionId;
    protected int backgroundColor;
    protected GBSettingsGradient gradientBackground;
    protected GBSettingsGradient gradientTitle;
    protected boolean titleImageMode = false;
    protected int navbarHeight;
    protected int mNavbarEffect = 0;
    /**
     * Set while a slide runs, so the same slide is not started again on each scroll event.
     */
    protected boolean isDisappearing = false;
    protected boolean isAppearing = false;

    /** Set to true each time a resizing template changes its height. */
    protected MutableLiveData<Boolean> mNavbarHeightChanged = new MutableLiveData<>();

    protected View.OnClickListener onLogoClickListener;

    /**
     * False while the screen does not show the navbar: the scroll is still recorded, but the
     * navbar does not move.
     */
    private boolean mIsVisible = true;
    private boolean mIsTransparent = false;
    /**
     * -1 stands for the section itself, with no subsection.
     */
    private int mCurrentSubsectionIndex = -1;
    /**
     * Last scroll per subsection index; an index never scrolled reads as 0.
     */
    private final SparseIntArray mSubsectionScrolledY = new SparseIntArray();

    public CommonNavbar(Context context) {
        super(context);
    }

    public CommonNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * Template
     */

    /** 0 classic, 1 medium, 2 big, 3 huge. */
    protected abstract int getTemplate();

    protected abstract int getLayoutID();

    /** Finds the views of the template layout. */
    protected abstract void inflateViews();

    /** Fills the navbar from the section's navbar settings. */
    protected abstract void initNavbarUI(String sectionId, int subsectionIndex);

    protected abstract void centerTitle();

    public abstract void notifyLeftButtonShown();

    public abstract void notifyRightButtonShown();

    /** Puts the navbar back in the state matching the current scroll of the content. */
    public abstract void refreshNavbarState(int scrollValue);

    public abstract void setBackgroundOverlayColor(int color);

    /**
     * Builds the navbar of the section.
     *
     * @param navbarHeight          the expanded height of the navbar, in pixels
     * @param showNavigationToolbar true to show the section's toolbar elements on the right
     */
    public void initNavbar(String sectionId, int subsectionIndex, int navbarHeight, boolean showNavigationToolbar) {
        // Set before the layout is built, as initNavbarUI and the toolbar below read these fields.
        this.mSectionId = sectionId;
        this.mCurrentSubsectionIndex = subsectionIndex;
        this.navbarHeight = navbarHeight;

        // Tapping the title or the logo goes back to the root of the app
        onLogoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                GBLinksManager.instance().navigateToRoot(getContext());
            }
        };

        // Inflated into this navbar, then the views are found, then filled: initNavbarUI needs the
        // views found by inflateViews.
        LayoutInflater.from(getContext()).inflate(getLayoutID(), this, true);
        inflateViews();
        initNavbarUI(sectionId, subsectionIndex);
        // Last, since the toolbar goes into mButtonsRightContainer, found by inflateViews.
        if (showNavigationToolbar) {
            addNavigationToolbar(NavbarSettings.getGbsettingsSectionsNavbarElements(sectionId));
        }
    }

    /**
     * Puts the toolbar elements among the right buttons: up to MAX_TOOLBAR_ACTIONS of them, else
     * the first ones and an overflow button opening the others in a bottom sheet.
     */
    protected void addNavigationToolbar(final List<GBNavbarElement> elements) {
        // With no element no view is added and notifyRightButtonShown is not called.
        if (elements.isEmpty()) {
            return;
        }
        // Example: 3 elements show all 3; 5 elements show the first 2 and put the other 3 behind
        // the overflow button.
        int shown = elements.size() <= MAX_TOOLBAR_ACTIONS ? elements.size() : MAX_TOOLBAR_ACTIONS - 1;
        for (int i = 0; i < shown; i++) {
            GBToolbarActionView actionView = GBToolbarActionView.generateActionView(getContext(), elements.get(i));
            // Added to the container before initElementView, which may set the view's visibility
            // (the logout action does).
            mButtonsRightContainer.addView(actionView);
            actionView.initElementView(mSectionId, elements.get(i));
        }
        if (shown < elements.size()) {
            // A view backed by elements, read when the overflow button is tapped; it always holds
            // at least 2 elements here.
            final List<GBNavbarElement> others = elements.subList(shown, elements.size());
            addRightButton(CommonNavbarButton.createOverflowButton(getContext(), mSectionId), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToolbarBottomSheet(others);
                }
            });
        } else {
            // Either branch tells the template once that a right button is shown; addRightButton
            // does it in the other one.
            notifyRightButtonShown();
        }
    }

    /**
     * Shows the toolbar elements not in the navbar as rows of a bottom sheet, with a cancel row.
     */
    protected void showToolbarBottomSheet(List<GBNavbarElement> elements) {
        final GBBottomSheetDialog dialog = new GBBottomSheetDialog(getContext());
        List<View> cells = new ArrayList<>();
        for (final GBNavbarElement element : elements) {
            GBBottomSheetCell cell = GBBottomSheetCell.generateActionView(getContext(), element);
            cell.iniUI(element);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the link opens.
                    dialog.dismiss();
                    GBLinkNavigationController.openLinkNavigation(v.getContext(), element.getLinkNavigation(), false);
                }
            });
            cells.add(cell);
        }
        GBBottomSheetCell cancelCell = new GBBottomSheetCell(getContext());
        // Needs at least one element: the cancel row is set up from the first one.
        cancelCell.iniUICancelButton(elements.get(0));
        dialog.initUI(cells, cancelCell);
        dialog.show();
    }

    /*
     * Size and position
     */

    public LiveData<Boolean> getNavbarHeightChangedLiveData() {
        return mNavbarHeightChanged;
    }

    public int getNavBarHeight() {
        return navbarHeight;
    }

    /**
     * Top margin of the navbar in its container: negative while it is hidden by the scroll.
     */
    public int getNavbarMarginTop() {
        // Without margin layout params the margin reads 0 and the navbar is never slid (see
        // animateTopMargin).
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            return ((MarginLayoutParams) params).topMargin;
        }
        return 0;
    }

    public boolean getIsVisible() {
        return mIsVisible;
    }

    /**
     * Tells the navbar whether its screen shows it; a navbar not shown is not brought back by the
     * scroll.
     */
    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /*
     * Buttons
     */

    public void addLeftButton(CommonNavbarButton button, OnClickListener listener) {
        addLeftButton(button, listener, true);
    }

    /**
     * @param notifyButtonShown false when the button is added hidden; showing it later calls
     *                          notifyLeftButtonShown
     */
    public void addLeftButton(CommonNavbarButton button, OnClickListener listener, boolean notifyButtonShown) {
        button.setOnClickListener(listener);
        mButtonsLeftContainer.addView(button);
        if (notifyButtonShown) {
            notifyLeftButtonShown();
        }
    }

    public void addLeftView(View view) {
        mButtonsLeftContainer.addView(view);
        notifyLeftButtonShown();
    }

    public void addRightButton(CommonNavbarButton button, OnClickListener listener) {
        button.setOnClickListener(listener);
        mButtonsRightContainer.addView(button);
        notifyRightButtonShown();
    }

    /**
     * Puts a detail toolbar among the right buttons.
     *
     * @param showTitle false hides the navbar title
     * @param showTitleImage false hides the navbar logo
     */
    public void addToolbar(AbstractToolbar toolbar, boolean showTitle, boolean showTitleImage) {
        mButtonsRightContainer.addView(toolbar);
        if (!showTitle) {
            mTitle.setVisibility(GONE);
        }
        // A template may have no logo view, so it is checked for null here.
        if (!showTitleImage && mTitleImage != null) {
            mTitleImage.setVisibility(GONE);
        }
        notifyRightButtonShown();
    }

    public void removeLeftButtons() {
        mButtonsLeftContainer.removeAllViews();
        // With no left button left, the title is centred again.
        centerTitle();
    }

    public void removeRightButtons() {
        mButtonsRightContainer.removeAllViews();
    }

    public ImageView getCircleBandArrow() {
        return mCircleBandArrow;
    }

    public void showCircleBandArrow(boolean show) {
        if (mCircleBandArrow != null) {
            mCircleBandArrow.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /*
     * Title and logo
     */

    public GBTextView getTitle() {
        return mTitle;
    }

    public ImageView getTitleImage() {
        return mTitleImage;
    }

    /**
     * Shows this text as title.
     *
     * @param forceTitle true to show the text even where the section shows a logo
     */
    public void setTitle(String title, boolean forceTitle) {
        mTitle.setText(title);
        // Without forceTitle in logo mode the text is set but the logo stays shown; with it, logo
        // mode is left and the title shown.
        if (forceTitle && titleImageMode) {
            titleImageMode = false;
            setTitleImageVisibility(false);
            mTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * The section shows its logo rather than its title when it has one.
     */
    protected boolean shouldDisplayLogoImage() {
        return true;
    }

    protected void setTitleImageVisibility(boolean isVisible) {
        mTitleImage.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the title of the subsection (-1 for the section).
     */
    protected void setNavbarTitle(int subsectionIndex) {
        String title = getNavbarTitle(subsectionIndex);
        if (Utils.isStringValid(title)) {
            mTitle.setText(title);
        }
    }

    /**
     * The title of the subsection when the categories show in the navbar, else the section's.
     */
    protected String getNavbarTitle(int subsectionIndex) {
        // Example: with a single subsection the count is 1, so the section's title is used even
        // when categories show in the navbar.
        if (subsectionIndex >= 0
                && CategoryUtils.INSTANCE.displayCategoryOnNavbar(Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId))
                && Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex);
        }
        // A dynamic title falls back to the navbar title when the section title is not a valid
        // string.
        if (isNavbarTitleDynamic()) {
            String title = Settings.getGbsettingsSectionsTitle(mSectionId);
            if (Utils.isStringValid(title)) {
                return title;
            }
        }
        return NavbarSettings.getGbsettingsSectionsNavbarTitle(mSectionId);
    }

    protected boolean isNavbarTitleDynamic() {
        return NavbarSettings.getGbsettingsSectionsNavbarDynamictitle(mSectionId);
    }

    protected boolean isNavbarDescriptionDynamic() {
        return NavbarSettings.getGbsettingsSectionsNavbarDynamicdescription(mSectionId);
    }

    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        refreshNavbarTitle(sectionId, subsectionIndex, false);
    }

    /**
     * Shows the title of the section's subsection.
     *
     * @param force true to show it even while a logo is shown
     */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex, boolean force) {
        // An invalid id keeps the previous section.
        if (Utils.isStringValid(sectionId)) {
            mSectionId = sectionId;
        }
        // The index changes even when the title is not refreshed, so later scroll is kept under
        // the right subsection.
        mCurrentSubsectionIndex = subsectionIndex;
        // In logo mode the title is left as it is unless forced.
        if (!titleImageMode || force) {
            setNavbarTitle(subsectionIndex);
        }
    }

    public void setLogoClickListener(OnClickListener listener) {
        onLogoClickListener = listener;
        mTitle.setOnClickListener(listener);
        mTitleImage.setOnClickListener(listener);
    }

    public void cleanLogoClickListeners() {
        setLogoClickListener(null);
    }

    public void removeClickOnNavbarLogo() {
        cleanLogoClickListeners();
        mTitle.setClickable(false);
        mTitleImage.setClickable(false);
    }

    /*
     * Look
     */

    protected void setNavbarEffect(int effect) {
        mNavbarEffect = effect;
    }

    /**
     * The navbar no longer follows the scroll.
     */
    public void forceDisableEffect() {
        // With effect 0, notifyScrollChanged only records the scroll.
        mNavbarEffect = 0;
    }

    /**
     * True when the content shows through the navbar.
     */
    public boolean isNavbarTranslucent() {
        // A colour below full opacity counts as see-through unless a gradient background is
        // enabled; after setNavbarTransparent it is always true.
        return mIsTransparent || (Color.alpha(backgroundColor) < 255 && (gradientBackground == null || !gradientBackground.isEnabled()));
    }

    /**
     * Removes the background of the navbar, so the content shows through it.
     */
    public void setNavbarTransparent() {
        // Never cleared once set.
        mIsTransparent = true;
        if (mBackground != null) {
            mBackground.setImageDrawable(null);
            mBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mBottomBorder != null) {
            mBottomBorder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /*
     * Scroll
     */

    public void setCurrentSubsecitonIndex(int index) {
        mCurrentSubsectionIndex = index;
    }

    public int getCurrentSubsectionIndex() {
        return mCurrentSubsectionIndex;
    }

    /**
     * Keeps the scroll of a subsection, so the navbar can be put back in its state when the
     * subsection is shown again.
     */
    public void updateSubsectionScrolledY(int subsectionIndex, int scrolledY) {
        mSubsectionScrolledY.put(subsectionIndex, scrolledY);
    }

    protected int getCurrentSubsectionScrollY() {
        return mSubsectionScrolledY.get(mCurrentSubsectionIndex, 0);
    }

    /**
     * Told of each scroll of the content.
     *
     * @param scrollPosition         the new scroll of the content
     * @param previousScrollPosition its previous scroll
     * @param pendingScrollOffset    scroll the content may do before the navbar starts to move
     */
    public void notifyScrollChanged(int scrollPosition, int previousScrollPosition, int pendingScrollOffset) {
        // Recorded before the visibility check, so the scroll of the subsection is kept while the
        // navbar is not shown.
        mSubsectionScrolledY.put(mCurrentSubsectionIndex, scrollPosition);
        if (!mIsVisible) {
            return;
        }
        // Effect 1 slides, 3 resizes; 0 and 2 do not move the navbar.
        if (mNavbarEffect == 1) {
            applyDisparitionEffect(scrollPosition, previousScrollPosition, pendingScrollOffset);
        } else if (mNavbarEffect == 3) {
            applyResizingEffect(scrollPosition, pendingScrollOffset);
        }
    }

    /**
     * Hides the navbar when the content goes up past it, brings it back when the content comes down.
     * Templates that can shrink first shrink to their collapsed height.
     */
    protected void applyDisparitionEffect(int scrollPosition, int previousPosition, int pendingScrollOffset) {
        // Content going up (scroll growing) hides only a fully shown navbar, once the scroll
        // passes its height plus the threshold. Example: height 150 px, threshold 50 px: hides
        // from scroll 201.
        if (previousPosition < scrollPosition) {
            if (!isDisappearing && getNavbarMarginTop() == 0 && scrollPosition > navbarHeight + pendingScrollOffset) {
                animateDisparition();
            }
        } else if (previousPosition > scrollPosition) {
            // Content coming down by any amount brings back a navbar even partly hidden; equal
            // positions change nothing.
            if (!isAppearing && getNavbarMarginTop() < 0) {
                animateApparition();
            }
        }
    }

    /**
     * Shrinks the navbar with the scroll; only the templates with a collapsed form do it.
     */
    protected void applyResizingEffect(int scrollPosition, int pendingScrollOffset) {
    }

    /**
     * Slides the navbar up out of the screen.
     */
    protected void animateDisparition() {
        // Slides up by its whole height, so the top margin ends at minus that height.
        animateTopMargin(-getHeightForAnimation(), true);
    }

    /**
     * Slides the navbar back down into the screen.
     */
    protected void animateApparition() {
        animateTopMargin(0, false);
    }

    private int getHeightForAnimation() {
        // Before the first layout the height is 0, so the expanded height is used.
        return getHeight() > 0 ? getHeight() : navbarHeight;
    }

    private void animateTopMargin(int target, final boolean disappearing) {
        // Only margin layout params can move the navbar; otherwise nothing happens and the flags
        // stay as they were.
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        // Starting a slide marks it and clears the other flag, so a slide the other way can start
        // while this one runs.
        isDisappearing = disappearing;
        isAppearing = !disappearing;
        // Starts from the current margin, so a slide cut off halfway goes on from where the navbar
        // is.
        ValueAnimator animator = ValueAnimator.ofInt(getNavbarMarginTop(), target);
        animator.setDuration(APPARITION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The params are read again each frame and set back, so the new margin triggers a
                // layout.
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                params.topMargin = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both flags are cleared when any slide ends.
                isDisappearing = false;
                isAppearing = false;
            }
        });
        animator.start();
    }
}
