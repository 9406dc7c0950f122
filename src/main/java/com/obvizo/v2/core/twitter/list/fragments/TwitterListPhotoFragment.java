/*
 * Shows a Twitter-style list under a photo cover cell whose height is not known up front but
 * measured once it has been laid out. onCreateView wires the same scroll and touch handling as the
 * banner variant: a running scroll offset drives onListScroll, and list touches go to the cover
 * first. When items arrive, itemsRetrieved stores the page infos and fills and positions the cover
 * from section settings. It then waits for a pre-draw pass with a nonzero cover height to record
 * it, set the list's top template margin from it and scroll back to the first item. Tapping a
 * tweet opens its detail screen with a lateral animation.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPhotoRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListPhotoFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener
{
    private static final String TAG = TwitterListPhotoFragment.class.getSimpleName();
    private int screenWidth;
    private GBTwitterPageInfos mPageInfos;
    private boolean isFirstCellTop;
    private TwitterListPhotoCoverCell bannerCell;
    /**
     * Stays 0 until the pre-draw listener measures the cover, so earlier scroll events treat the
     * cover as only navbar-high.
     */
    private int bannerCellHeight;
    /**
     * Nothing in this class changes it from true.
     */
    private boolean mVisible = true;

    public static TwitterListPhotoFragment newInstance(String sectionId, int categoryId)
    {
        TwitterListPhotoFragment f = new TwitterListPhotoFragment();
        f.createBundle(sectionId, categoryId);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bannerCell = (TwitterListPhotoCoverCell)view.findViewById(R.id.list_banner_cell);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Sum of each dy seen after the first drag; dy values from before that are not
            // counted.
            int recyclerScrollY = 0;
            // Stays false until the first drag, so scrolls before any user touch do not move the
            // cover; once set it is never cleared.
            boolean mUserScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState)
            {
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    mUserScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if(mUserScrolled)
                {
                    recyclerScrollY += dy;
                    onListScroll(recyclerScrollY);
                }
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // When the cover consumes the event, returning true keeps the RecyclerView's own
                // touch handling from running for that event.
                return bannerCell.dispatchTouchEvent(motionEvent);
            }
        });

        return view;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer result)
    {
        // The page infos must be stored before initFirstCell reads them through getmPageInfos.
        setmPageInfos((GBTwitterPageInfos)result.infos);
        super.itemsRetrieved(result);
        initFirstCell();

        bannerCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // A zero height means the cover has not been laid out yet; the listener stays
                // registered and checks again on the next pre-draw.
                if(bannerCell.getHeight() >0) {
                    bannerCellHeight = bannerCell.getHeight();
                    // Example: a cover of 300 and a navbar of 50 give a top margin of 250 when the
                    // cover is pushed below the navbar, or 300 when the first cell is drawn under
                    // it.
                    setTemplateMargins(0, bannerCell.getHeight() - (isFirstCellTop ? 0 : mUnderNavbarHeight), 0, 0, true);
                    // Removed after the first nonzero measurement so later draws do not reset the
                    // margin or scroll again.
                    bannerCell.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.smoothScrollToPosition(0);
                }
                // Returning false cancels the current draw pass each time, including the pass in
                // which the height is recorded.
                return false;
            }
        });
    }

    private void initFirstCell()
    {
        GBLog.i(TAG, "initFirstCell");

        int titleTextColor = Settings.getGbsettingsSectionsBannertitlefontColor(mSectionId);
        int titleTextSp = Settings.getGbsettingsSectionsBannertitlefontSize(mSectionId);
        Typeface titleTf = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannertitlefontUrl(mSectionId));
        int subTitleTextColor = Settings.getGbsettingsSectionsBannersubtitlefontColor(mSectionId);;
        int subTitleTextSp = Settings.getGbsettingsSectionsBannersubtitlefontSize(mSectionId);
        Typeface subTitleTf = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannersubtitlefontUrl(mSectionId));
        int textBgColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
        Typeface infosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerinfosfontUrl(mSectionId));
        int infosTextColor = Settings.getGbsettingsSectionsBannerinfosfontColor(mSectionId);
        int infosTextSp = Settings.getGbsettingsSectionsBannerinfosfontSize(mSectionId);

        int followOnTxtColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int followOnBgColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int followOffTxtColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int followOffBgColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float coverRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        GBSettingsButton buttonType = Settings.getGbsettingsSectionsFollowlevel2button(mSectionId);

        // Without page infos initUI is skipped, so the cover keeps whatever content it already had
        // and only its position below is updated.
        if(getmPageInfos() != null)
        {
            bannerCell.initUI(getActivity(), getmPageInfos().getBannerImage(), getmPageInfos().getLargethumbnail(), getmPageInfos().getFullName(), titleTextColor, titleTf, titleTextSp , getmPageInfos().getBio(), subTitleTextColor, subTitleTf, subTitleTextSp, getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(), infosTextColor, infosTypeface, infosTextSp, followOffBgColor, 0, followOnTxtColor, followOnBgColor,followOffTxtColor, coverRadius, textBgColor, getmPageInfos().getScreenName(), getmPageInfos().getUserId(), buttonType, mSectionId);
        }

        // With a transparent first cell the cover starts at the very top and an inner spacer of
        // navbar height pads its content; otherwise the whole cover is pushed down by the navbar
        // height.
        bannerCell.setTopMargin(isFirstCellTop ? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator recyclerIndicator, int position)
    {
        Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), position, getActivity());
        startActivity(i);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId)
    {
        return new TwitterListPhotoRecyclerAdapter(context, sectionId);
    }

    public GBTwitterPageInfos getmPageInfos()
    {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos mPageInfos)
    {
        this.mPageInfos = mPageInfos;
    }

    /**
     * The cover's top moves at a quarter of the scroll speed while its bottom follows the list one
     * to one. With a measured cover of 300 and a navbar of 50 (total 350): scrollY 200 gives top
     * -50 and bottom 150, so it stays visible; scrollY 470 gives top -117 and bottom -120, so it
     * is hidden. Integer division rounds toward zero.
     */
    public void onListScroll(int scrollY)
    {
        int top = - scrollY;
        int bottom = top + getBannerCellHeight();

        int fixedTop = top / 4;
        int fixedBottom = bottom;

        if(fixedTop < fixedBottom)
        {
            bannerCell.setVisibility(View.VISIBLE);
            bannerCell.layout(0, fixedTop, screenWidth, fixedBottom);
        }
        else
        {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isHeaderVisible()
    {
        // Returns the flag rather than the cover's visibility, so it stays true even after
        // onListScroll hides the cover.
        return mVisible;
    }

    public int getBannerCellHeight()
    {
        // Before the pre-draw measurement this is the navbar height alone.
        return bannerCellHeight + mUnderNavbarHeight;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.twitter_list_photo_fragment;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold()
    {
        // Uses the twitter_photo_cover_h dimension, not the measured height, so the threshold is
        // available before the cover is laid out.
        return getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);
    }
}
