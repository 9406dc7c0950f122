/*
 * Shows a swipeable set of photos from the base class's item list, opening at the index passed in
 * the intent. The screen has a navbar with a position title, a toolbar for share, comment and
 * favorite, a draggable background and an optional ad banner. onCreate reads the extras, inflates
 * the layout and builds the navbar and toolbar before attaching the pager adapter. Each page
 * change goes through onPageSelected into setCurrentSelection, which brings the toolbar state, the
 * title and the stats in line with the visible photo. Toolbar clicks always act on the photo at
 * the pager's current item.
 */
package com.obvizo.v2.core.photos.detail.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.photos.detail.views.PhotoDetailToolbarUp;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class PhotoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, ViewPager.OnPageChangeListener {

    final static String TAG = PhotoDetailActivity.class.getSimpleName();

    private PhotoDetailToolbarUp mTb;

    private List<GBPhoto> mPhotos;

    private int mSelectedIndex;

    // Background
    private ImageView background;

    protected GBAdBannerContainerView mAdView;

    // Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        GBLog.i(TAG, "onCreate");

        // Retrieve the intent parameters
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present, because getExtras returns null when the intent
        // carries none. The section id keys every settings lookup below.
        mSectionId = bundle.getString("sectionIndex");

        mSelectedIndex = bundle.getInt("selectedItem");
        // Stores the starting index in the view model so state shared with the base class matches
        // the page opened.
        mViewModel.setSelectedItemIndex(mSelectedIndex);

        // Raw cast, so mPhotos is the same list object as mItems. newFragment, nbFragments and the
        // title all read it, so it must be set before the navbar title and the adapter are used.
        mPhotos = (List)mItems;

        //PAGER & TOOLBAR VIEW
        getLayoutInflater().inflate(R.layout.photo_detail_activity, mRootContainer, true);

        // Construct the Navbar
        mNavbar = NavbarUtils.generateNavbar(
                this, mSectionId, -1, true, false, (ViewGroup)findViewById(R.id.navbar_container));

        mNavbar.removeClickOnNavbarLogo();
        addBackButtonToNavbar();
        // Needs mPhotos to be set already, because the [TOTAL] token is filled from its size.
        refreshPageTitle(mSelectedIndex);

        // Construct the Toolbar
        mTb = new PhotoDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);

        mNavbar.addToolbar(mTb, true, false);

        mDragLayout = findViewById(R.id.main_content);
        if(isDragEnabled()){
            manageDragLayout();
        } else {
            mDragLayout.setIsDragEnabled(false);
        }

        // Background
        background = (ImageView)findViewById(R.id.main_background);
        setBackgroundColor();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        // With an opaque navbar, the background image and the drag layout's background both start
        // at the collapsed navbar height so the navbar does not cover them. With a transparent
        // navbar they start at the top.
        if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
            // Background
            layoutParams.setMargins(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
            mDragLayout.setBackgroundTopMargin(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
        }
        background.setLayoutParams(layoutParams);

        // Set up the ViewPager with the existing PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);

        // Makes the adapter count reflect mPhotos before the starting page is chosen.
        mPagerAdapter.notifyDataSetChanged();

        mPager.setCurrentItem(mSelectedIndex);
        // A fresh pager is already on item 0, so setCurrentItem(0) fires no onPageSelected. Here
        // the selection, its title and its stats are applied by hand; for any other index the
        // listener does it.
        if (mSelectedIndex == 0) setCurrentSelection(0);

        // Manage Comment
        if (!mPhotos.isEmpty()) {
            // The comment button shows only when comments are enabled and the comments URL is
            // valid. The count is passed along for display. The empty check prevents get() from
            // failing on an empty list.
            mTb.showCommentButton(mPhotos.get(mPager.getCurrentItem()).isCommentsEnabled()
                    && Utils.isStringValid(mPhotos.get(mPager.getCurrentItem()).getCommentsUrl()),
                    mPhotos.get(mPager.getCurrentItem()).getNbComments());
        }
        // ADBANNER CONTAINER
        mAdView = findViewById(R.id.ad_view);

        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        ConstraintLayout.LayoutParams adLayoutParams = (ConstraintLayout.LayoutParams) mAdView.getLayoutParams();
        // The banner is always offset by the collapsed navbar height, whatever the navbar's
        // transparency.
        adLayoutParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        mAdView.setLayoutParams(adLayoutParams);

        mDragLayout.setScrollState(VerticalDragLayout.ViewScrollState.ON_BOTTOM);
        // Any value emitted by the view model, whatever it is, switches the drag layout from
        // ON_BOTTOM to NO_SCROLL.
        mViewModel.getViewScrollState().observe(this, new Observer<VerticalDragLayout.ViewScrollState>() {
            @Override
            public void onChanged(VerticalDragLayout.ViewScrollState viewScrollState) {
                if (mDragLayout != null) {
                    mDragLayout.setScrollState(VerticalDragLayout.ViewScrollState.NO_SCROLL);
                }
            }
        });

    }

//  ACTIVITY AND NAVBAR

    private void refreshPageTitle(int index) {

        String title = Settings.getGbsettingsSectionDetailNavbartitletoken(mSectionId);

        // Example: a token of "[CURRENT] / [TOTAL]" with index 2 and 10 photos gives "3 / 10",
        // because the index is zero-based.
        title = title.replace("[CURRENT]", String.valueOf(index + 1));
        title = title.replace("[TOTAL]", String.valueOf(mPhotos.size()));

        mNavbar.setTitle(title, true);
    }

//    TOOLBAR

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {

        // Reads the pager's live position rather than mSelectedIndex, so the action targets the
        // photo on screen.
        GBPhoto photo = mPhotos.get(mPager.getCurrentItem());

        switch (item.getType()) {
            case SHARE: {
                IntentUtils.share(this, photo.getTitle(), photo.getUrl(), photo.getId(), mSectionId);
                break;
            }
            case COMMENT: {
                CommentListActivity.startActivity(this, mSectionId, photo.getCommentsUrl(),
                        photo.getCommentsPostUrl(), photo.getId(), photo.getTitle());
                break;
            }
            case FAVORITE: {
                // isSelected holds the state from before this click, so a selected star removes
                // the favorite. Adding also records a favorite stat; removing records nothing.
                if (item.isSelected()) {
                    DataManager.instance().deleteFavorite(photo);
                } else {
                    DataManager.instance().addFavorite(photo, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(photo, mSectionId, photo.getUrlPhoto());
                }

                // The state is re-read from DataManager instead of simply being flipped, so the
                // button shows what was actually stored.
                item.setSelected(DataManager.instance().isFavorite(photo));
                break;
            }
        }
    }

    // PAGER

    @Override
    protected void refreshContent() {
        // Instantiate a new PagerAdapter and attach it to the ViewPager.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());

        // The new adapter loses the previous position, so the pager is moved back to the last
        // selected index.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Passes false so rebuilding the content does not log a second page view.
        setCurrentSelection(mSelectedIndex, false);
    }

    // ON PAGE CHANGE
    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {
        // Kept current so refreshContent can restore this page later.
        mSelectedIndex = i;
        setCurrentSelection(i);

        if (mAdView != null) {
            if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                // Each new page requests a fresh banner, unless ads are disabled for the user.
                mAdView.refreshAdBanner();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void setCurrentSelection(int selectedItem) {
        setCurrentSelection(selectedItem, true);
    }

    private void setCurrentSelection(int selectedItem, boolean refresh) {
        if (mPhotos == null || mPhotos.isEmpty()) {
            return;
        }
        // The photo comes from the pager's position, while the title uses selectedItem. Callers
        // pass the current item, so the two agree.
        GBPhoto photo = mPhotos.get(mPager.getCurrentItem());

        // Toolbar
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(photo));

        mTb.showCommentButton(photo.isCommentsEnabled()
                && Utils.isStringValid(photo.getCommentsUrl()), photo.getNbComments());

        refreshPageTitle(selectedItem);

        // STATS
        if (refresh) {
            StatsManager.getInstance().trackPageView("PhotoDetail", photo.getTitle());
            StatsManager.getInstance().checkListAndAddItemForStats(photo, photo.getUrlPhoto(), mSectionId);
        }
    }

    public void refreshUI() {
        // Refreshes only the fragments on either side of the current page. It skips the previous
        // neighbour on the first page and the next one on the last page. The casts hold because
        // newFragment only creates PhotoDetailFragment.
        if (mPager.getCurrentItem() != 0) {
            PhotoDetailFragment fragmentPrevious = (PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() - 1);
            fragmentPrevious.refreshUI();
        }
        if (mPager.getCurrentItem() != mPagerAdapter.getCount() - 1) {
            PhotoDetailFragment fragmentNext = (PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() + 1);
            fragmentNext.refreshUI();
        }
    }

    @Override
    protected Fragment newFragment(int position) {
        // Each page is built from the photo at the same position in mPhotos.
        return PhotoDetailFragment.newInstance(mSectionId, mPhotos.get(position));
    }

    //Business

    @Override
    protected int nbFragments() {
        // The page count follows mPhotos, so an empty list gives an empty pager.
        return mPhotos.size();
    }

//        NAVBAR

    public CommonNavbar getDetailPhotoNavbar() {
        return mNavbar;
    }

//    BACKGROUND

    public void setBackgroundColor() {
        //Default background color
        background.setImageDrawable(null);
        // Clears any image first. Black is used when the section has no configured detail
        // background color.
        background.setBackgroundColor(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId, Color.BLACK));
    }

//AD BANNER

    public void animAdBanner(Animation anim) {
        // Skips the animation while the banner is hidden or gone, so an invisible banner is not
        // animated.
        if (mAdView.getVisibility() == View.VISIBLE) {
            mAdView.startAnimation(anim);
        }
    }
}
