/*
 * Abstract base fragment that inflates a shared layout holding a navbar, background, content area,
 * ad banner, category views and a vertical drag layout, all configured for the section in
 * mSectionId. The section id and subsection index travel in the arguments bundle: createBundle
 * writes them, and recoverBundle reads them back in onCreate before onCreateView uses them. When a
 * subclass makes isCoverTransition return true, the drag layout becomes a drag-to-dismiss surface.
 * The navbar's alpha follows the drag, and either a finished drag or a back press fades the navbar
 * out and finishes the activity. Subclasses adjust behaviour by overriding the protected hooks and
 * by calling attachNavbarToScroll on their scrolling view.
 */
package com.obvizo.v2.core.common.fragments;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.accessibility.IAccessibilityInterface;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ObservableNestedScrollView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.categories.CategorieDropdown;
import com.obvizo.v2.core.common.views.categories.CategorieIconCircleBand;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.core.common.views.categories.CircleBand;
import com.obvizo.v2.core.common.views.categories.filters.CategoryFilters;
import com.obvizo.v2.core.common.views.categories.labels.CategoryLabels;
import com.obvizo.v2.core.common.views.categories.tags.CategoryTags;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.v1.search.views.SearchFilter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

public abstract class SimpleNavbarFragment extends Fragment implements IAccessibilityInterface {

    public static final String TAG = "SimpleNavbarFragment";
    /**
     * Layout inflated in onCreateView; every findViewById there resolves against it, and
     * mDragLayout is used without a null check, so the layout must contain vertical_drag_layout.
     */
    private static final int ID = R.layout.simple_navbar_fragment;

    protected ImageView mBackground;
    protected View mRootView;

    /**
     * Filled in onCreateView from main_content; getContentView returns null before that.
     */
    private ViewGroup mContent;

    /**
     * Set on each onCreateView and read by computeUnderNavbarHeight to size the category band
     * under the navbar.
     */
    public SettingsConstants.CategoryTemplate mCategoryTemplate;
    public CircleBand mCircleBand;
    public ViewPagerIndicatorDots mViewPagerIndicatorDots;
    public CategorieIconCircleBand mCategorieIconCircleBand;
    public CategorieDropdown mCategorieDropdown;
    public ImageView mFirstCell;
    public CommonNavbar mNavbar;

    public CategoryTags mCategoryTags;
    public CategoryLabels mCategoryLabels;
    public CategoryFilters mCategoryFilters;

    public SortingTab mSortingTab;
    public SearchFilter mSearchFilter;

    /**
     * mCircleHeight is the category view height for the current template; mUnderNavbarHeight adds
     * the navbar height to it.
     */
    protected int mCircleHeight;
    protected int mUnderNavbarHeight;
    protected CommonNavbarButton mBackButton;
    protected CommonNavbarButton mMenuButton;
    protected CommonNavbarButton mHomeButton;
    protected GBAdBannerContainerView mAdView;
    protected String mSectionId;
    protected String mSortingName;
    protected int mSubsectionIndex;
    protected VerticalDragLayout mDragLayout;
    protected boolean mUseCloseButton = false;
    protected boolean mIsIconCircleShown = false;
    protected boolean mProfileIconAlreadySet = false;
    /**
     * When false, onCreateView forces the category template to NONE whatever the section settings
     * say.
     */
    protected boolean mLocalCategoryEnabled = true;
    /**
     * Set to true by onDragEnd just before finishWithSwipeAnimation, which then skips
     * forceCloseAnimation on the drag layout.
     */
    protected Boolean mIsDragFinish = false;

    /**
     * Pending visibility requests: the showXButton methods store here when the button does not
     * exist yet, and onCreateView reads mShowBackButton and mShowMenuButton when it picks which
     * left button to reveal.
     */
    protected boolean mShowBackButton;
    protected boolean mShowMenuButton;
    protected boolean mShowHomeButton;


    /**
     * A freshly constructed fragment has no arguments yet, so getArguments() returns null here and
     * recoverBundle changes nothing; the real recovery happens in onCreate.
     */
    public SimpleNavbarFragment() {
        // Recover info from bundle
        recoverBundle(getArguments());
        mSubsectionIndex = 0;
    }


    /**
     * Each Fragment must manage specific section ID and sub-section index, so it needs to recover theses infos
     * from an instanciation bundle.
     */
    protected void recoverBundle(Bundle bundle) {
        // A null bundle leaves both fields untouched; a missing "sectionId" gives null and a
        // missing index gives -1, stored as is without the clamping that createBundle applies.
        if (bundle != null) {
            mSectionId = bundle.getString("sectionId");
            mSubsectionIndex = bundle.getInt("subsection_index", -1);
        }
    }

    public Bundle createOrGetBundle() {
        // Reusing the existing arguments keeps any keys a subclass already put there; a new bundle
        // is not attached until the caller calls setArguments, as createBundle does.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    protected void manageDragLayout() {
        // The navbar starts fully transparent and fades in over 300 ms while the drag layout plays
        // its own enter animation.
        mNavbar.setAlpha(0);
        startNavbarDisplayAnimation();

        mDragLayout.startEnterAnimation();
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener() {
            @Override
            public void onDrag(VerticalDragLayout.DragType dragType) {
                // The root view is made transparent on every drag event.
                mRootView.setBackgroundColor(0);

                if (dragType instanceof VerticalDragLayout.DragType.BottomToTopDrag) {

                    float translationY = dragType.getTranslationY();

                    // The fade zone is the top 20% of the screen. Example: screen 2000 px gives
                    // maxValue 400; a layout 1800 px high dragged by -1600 leaves 200, so alpha is
                    // 200/400 = 0.5.
                    final float maxValue = (float) (UiUtils.getScreenHeight(getContext()) * 0.2);

                    if (mDragLayout.getHeight() + translationY < maxValue) {
                        mNavbar.setAlpha((mDragLayout.getHeight() + translationY) / maxValue);
                    } else
                        mNavbar.setAlpha(1);
                } else
                    mNavbar.setAlpha(1 - Math.abs(dragType.getTranslationY()) / mDragLayout.getHeight());
            }

            @Override
            public void onDragEnd(VerticalDragLayout.DragType dragType) {
                mIsDragFinish = true;
                finishWithSwipeAnimation();
            }

            @Override
            public void onDragCancel(VerticalDragLayout.DragType dragType) {
                // A cancelled drag fades the navbar back to alpha 1 with the same 300 ms animation
                // used on entry.
                startNavbarDisplayAnimation();
            }
        });
    }

    /**
     * Animates from whatever alpha the drag left up to 1; the listener callbacks do nothing.
     */
    private void startNavbarDisplayAnimation() {
        // Show navbar
        mNavbar.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void finishWithSwipeAnimation() {
        // Starts from the navbar's current alpha, so a navbar already dimmed by dragging does not
        // jump back to opaque before fading out.
        AlphaAnimation alphaAnim = new AlphaAnimation(mNavbar.getAlpha(), 0);
        alphaAnim.setDuration(300);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the fade ends, the navbar is hidden and the activity finishes;
                // stay_animation is used for both enter and exit so the system transition does not
                // replace the fade that just ran.
                mNavbar.setVisibility(View.INVISIBLE);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // Skipped after a completed user drag; otherwise, as for back presses and button taps, the
        // drag layout is told to play its close animation alongside the fade.
        if (!mIsDragFinish) {
            mDragLayout.forceCloseAnimation();
        }

        mNavbar.startAnimation(alphaAnim);
    }

    protected Bundle createBundle(String sectionId, int subsectionIndex) {

        // Writes both keys into the existing arguments, or into a new bundle, and attaches it;
        // setArguments throws IllegalStateException once the fragment is added and its state
        // saved, so call this before that point.
        Bundle bundle = createOrGetBundle();

        bundle.putString("sectionId", sectionId);
        bundle.putInt("subsection_index", subsectionIndex);

        setArguments(bundle);

        mSectionId = sectionId;

        // Only the field is clamped: createBundle("x", -1) stores -1 in the bundle but sets
        // mSubsectionIndex to 0.
        if (subsectionIndex >= 0) {
            mSubsectionIndex = subsectionIndex;
        } else {
            mSubsectionIndex = 0;
        }

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recover parameters from bundle
        recoverBundle(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView");
        // Inflating without a parent drops the XML root's layout params, hence the explicit
        // MATCH_PARENT params on the next line.
        mRootView = inflater.inflate(ID, null, false);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create CommonNavbar
        mNavbar = NavbarUtils.generateNavbar(getActivity(), mSectionId, mSubsectionIndex, isNavbarCollapsed(), true, (ViewGroup) mRootView.findViewById(R.id.navbar_container), isOnRootNavigation());

        mFirstCell = new ImageView(getActivity());

        // Navbar back button
        if (mUseCloseButton) {
            mBackButton = CommonNavbarButton.createCloseButton(getActivity(), mSectionId);
        } else if (isCoverTransition()) {
            mBackButton = CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId);
        } else {
            mBackButton = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
        }

        // All three left buttons are added to the navbar and hidden at once; the block further
        // down reveals at most one of them.
        mNavbar.addLeftButton(mBackButton, onBackClickListener, false);
        mBackButton.setVisibility(View.GONE);

        // Navbar menu button
        mMenuButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);

        mNavbar.addLeftButton(mMenuButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowsingMenuControllerHelper.sendToggleMenuVisibilityAction(getContext());
            }
        }, false);
        mMenuButton.setVisibility(View.GONE);

        // Navbar home button
        mHomeButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);

        mNavbar.addLeftButton(mHomeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCoverTransition()) {
                    finishWithSwipeAnimation();
                } else {
                    getActivity().finish();
                }
            }
        }, false);
        mHomeButton.setVisibility(View.GONE);

        // Navbar left button setup
        if (mShowBackButton) {
            // if it was set before, we display left button
            showBackButton(true);
        } else if (getActivity() instanceof HomeRootActivity) {
            // If we are on home activity, we don't display menu icon in navigation root level
            if (GBApplication.getNavigationDepth() > 1 && !Settings.getGbsettingsSectionsUsebackbuttonmenu(mSectionId)) {
                showBackButton(true);
                mShowBackButton = true;
            } else {
                showHomeButton(true);
            }
        } else {
            // Should we display the toggleable view button in navbar.
            if (BrowsingMenuControllerHelper.hasBrowsingModeMenuButton() || Settings.getGbsettingsRootType() ==
                    BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE || mShowMenuButton
                    || Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE) {
                showMenuButton(true);
            }
        }

        // Categories views
        mCircleBand = (CircleBand) mRootView.findViewById(R.id.circleband);
        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) mRootView.findViewById(R.id.viewpager_indicator_dots);
        mCategorieIconCircleBand = (CategorieIconCircleBand) mRootView.findViewById(R.id.categorie_iconcircleband);
        mCategorieDropdown = (CategorieDropdown) mRootView.findViewById(R.id.categorie_dropdown);

        // Tags and search
        mCategoryTags = mRootView.findViewById(R.id.category_tags);
        mCategoryLabels = mRootView.findViewById(R.id.category_labels);
        mCategoryFilters = mRootView.findViewById(R.id.category_filters);
        mSearchFilter = mRootView.findViewById(R.id.search_filter);

        // Background View
        mBackground = (ImageView) mRootView.findViewById(R.id.main_background);
        // The section's image is drawn over a gradient-or-colour background taken from the same
        // section settings.
        Drawable backgroundDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
        mBackground.setImageDrawable(backgroundDrawable);

        mBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mContent = (ViewGroup) mRootView.findViewById(R.id.main_content);

        // AD
        mAdView = (GBAdBannerContainerView) mRootView.findViewById(R.id.ad_view);

        // Categories after navbar
        mProfileIconAlreadySet = false;
        // Categories are shown only when local categories are enabled and the section has
        // subsections enabled with more than one of them; otherwise the template is NONE.
        if (mLocalCategoryEnabled && Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1)
            mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        else
            mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

        // Must run after the navbar and mCategoryTemplate are set, since it reads both.
        computeUnderNavbarHeight();

        mDragLayout = mRootView.findViewById(R.id.vertical_drag_layout);

        if (isCoverTransition()) {
            mRootView.setBackgroundColor(0);

            manageDragLayout();
        }
        // Drag is enabled through the isDragEnabled hook, which by default follows
        // isCoverTransition.
        mDragLayout.setIsDragEnabled(isDragEnabled());

        // The callback is enabled only for cover transitions and is bound to the view lifecycle,
        // so it is removed when the view is destroyed; when disabled, back presses fall through to
        // the other handlers.
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(isCoverTransition()) {
            @Override
            public void handleOnBackPressed() {
                finishWithSwipeAnimation();
            }
        });

        return mRootView;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner stops inset updates once the view is destroyed;
        // the stream is keyed by getInsetsId, which subclasses may override.
        InsetsManager.INSTANCE.getScreenState(getInsetsId()).observe(getViewLifecycleOwner(),new Observer<InsetsManager.OnScreenState>() {

            @Override
            public void onChanged(InsetsManager.OnScreenState insetState) {
                onScreenStateChanged(insetState);
            }
        });
    }


    protected void onScreenStateChanged(InsetsManager.OnScreenState insetState) {
        // The inset used for the ad margin is always looked up with mSectionId, not with
        // getInsetsId.
        int adMarginBottom = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, false);
        mAdView.setAdBottomMargin(adMarginBottom);
    }

    protected String getInsetsId() {
        return mSectionId;
    }

    protected boolean isDragEnabled() {
        return isCoverTransition();
    }


    /**
     * This method return contentView of this fragment.
     */
    public ViewGroup getContentView() {
        return mContent;
    }


    /**
     * Show or hide left back button of navbar.
     */
    public void showBackButton(boolean isVisible) {
        // When the button exists only its visibility changes and the flag is left as is; before
        // onCreateView the request is stored for later. The navbar is notified only when a button
        // becomes visible.
        if (mBackButton != null)
            mBackButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else
            mShowBackButton = isVisible;

        if (mNavbar != null && isVisible)
            mNavbar.notifyLeftButtonShown();
    }

    /**
     * Show or hide left menu button of navbar.
     */
    public void showMenuButton(boolean isVisible) {
        if (mMenuButton != null)
            mMenuButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else
            mShowMenuButton = isVisible;

        if (mNavbar != null && isVisible)
            mNavbar.notifyLeftButtonShown();
    }

    /**
     * Show or hide left home button of navbar.
     */
    public void showHomeButton(boolean isVisible) {
        if (mHomeButton != null)
            mHomeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        else
            mShowHomeButton = isVisible;

        if (mNavbar != null && isVisible)
            mNavbar.notifyLeftButtonShown();
    }

    public void showCloseButton(boolean isClose) {
        // Before the view exists, only the flag changes and onCreateView then picks the close
        // variant. Afterwards, the old back button is hidden, a close button replaces the
        // reference, and the stored mShowBackButton decides its visibility.
        this.mUseCloseButton = isClose;

        if (mBackButton != null && mUseCloseButton) {
            // Navbar back button
            mBackButton.setVisibility(View.GONE);
            mBackButton = CommonNavbarButton.createCloseButton(getActivity(), mSectionId);

            showBackButton(mShowBackButton);
        }
    }



    /**
     * Used to take into account navbar height when
     * modifying fragment layout in proportion of Content and NavBar height.
     * <p/>
     * By default, it returns false but it can be reimplemented if necessary.
     *
     * @return boolean
     */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    /**
     * The back button listener for this fragment.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GBLog.d(TAG, "Back button clicked in fragment!");

            if (getActivity() instanceof HomeRootActivity
                    || getActivity() instanceof DetailSwipeActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RootActivity) {
                ((RootActivity) getActivity()).popFragments();
            } else if (isCoverTransition()) {
                finishWithSwipeAnimation();
            } else {
                getActivity().finish(); // Simply finish
            }
        }
    };

    /**
     * Arrow animations to expand and collapse iconCircleBand
     */
    protected void expandIconCircle() {
        // The arrow turns 0 to -180 degrees around its centre and keeps that angle (fillAfter).
        // The band is made visible first, then grows vertically from its top edge over 300 ms.
        mIsIconCircleShown = true;
        mCategorieIconCircleBand.setVisibility(View.VISIBLE);
        RotateAnimation anim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        mNavbar.getCircleBandArrow().startAnimation(anim);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        scaleAnim.setDuration(300);
        mCategorieIconCircleBand.startAnimation(scaleAnim);
    }

    protected void collapseIconCircle() {
        // This is the reverse of expandIconCircle: the arrow turns back to 0, the band shrinks
        // vertically toward its top edge, and it is then set to GONE.
        mIsIconCircleShown = false;

        RotateAnimation anim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        mNavbar.getCircleBandArrow().startAnimation(anim);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        scaleAnim.setDuration(300);
        mCategorieIconCircleBand.startAnimation(scaleAnim);

        mCategorieIconCircleBand.setVisibility(View.GONE);
    }

    /**
     * Create common subscription changed observer for every extended fragment.
     *
     * @return obs
     */
    public Observer<ArrayList<String>> onSubscriptionChanged() {
        // The list contents are ignored; any change simply reconfigures the banner ad.
        return new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> filtersList) {
                configureBannerAd();
            }
        };
    }

    protected void configureBannerAd() {

        // Users with ads disabled get the banner closed; everyone else gets it initialised for
        // this section.
        if (GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.onCloseAd();
        } else {
            mAdView.initializeAdBanner(mSectionId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void computeUnderNavbarHeight() {
        // requireContext throws if the fragment is not attached. Example: category height 120 and
        // navbar height 160 give mUnderNavbarHeight 280.
        mCircleHeight = CategoryUtils.INSTANCE.getCategoryHeight(requireContext(), mCategoryTemplate, mSectionId);
        mUnderNavbarHeight = mNavbar.getNavBarHeight() + mCircleHeight;
    }

    protected void attachNavbarToScroll(RecyclerView recyclerView) {
        // Does nothing when either the navbar or the list is null; otherwise the builder links
        // navbar animation to scrolling, using the subclass threshold (0 by default).
        if (mNavbar != null && recyclerView != null) {
            new NavbarScrollHelper.Builder(mNavbar)
                    .setRecycler(recyclerView)
                    .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                    .build();
        }
    }

    protected void attachNavbarToScroll(ListView listView) {
        if (mNavbar != null && listView != null) {
            new NavbarScrollHelper.Builder(mNavbar)
                    .setListview(listView)
                    .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                    .build();
        }
    }

    protected void attachNavbarToScroll(ObservableScrollView scrollView) {
        if (mNavbar != null && scrollView != null) {
            new NavbarScrollHelper.Builder(mNavbar)
                    .setScrollView(scrollView)
                    .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                    .build();
        }
    }

    protected void attachNavbarToScroll(ObservableNestedScrollView scrollView) {
        if (mNavbar != null && scrollView != null) {
            new NavbarScrollHelper.Builder(mNavbar)
                    .setScrollView(scrollView)
                    .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                    .build();
        }
    }

    /**
     * Subclasses can configure a custom navbar scroll threshold depending of their category template.
     *
     * @return template navbar animation threshold
     */
    protected int getTemplateNavbarAnimationThreshold() {
        return 0;
    }

    protected boolean isCoverTransition() {
        return false;
    }

    protected boolean isOnRootNavigation() {
        // The root activity's section id takes priority when it is a valid string; otherwise the
        // fragment's own section decides.
        if (getActivity() instanceof RootActivity) {
            String rootId = ((RootActivity) getActivity()).getRootSectionId();

            if (Utils.isStringValid(rootId)) {
                return NavbarUtils.isSectionOnRootNavigation(rootId);
            }
        }

        return NavbarUtils.isSectionOnRootNavigation(mSectionId);
    }

    @Override
    public String getScreenTitleForAccessibility() {
        // The accessibility screen title is the configured title of this fragment's section.
        return Settings.getGbsettingsSectionsTitle(mSectionId);
    }

}
