/*
 * Shows a Twitter-style list under a profile banner cell that is filled from the page infos
 * delivered with the list items and that collapses as the list scrolls. onCreateView caches the
 * banner view, its height from a dimension and the screen width. It then wires a scroll listener
 * that feeds a running scroll offset into onListScroll, and a touch listener that hands each list
 * touch to the banner first. When items arrive, itemsRetrieved stores the page infos and
 * initFirstCell styles and sizes the banner from section settings; if no page infos came back, the
 * banner height and the top template margin drop to zero. Tapping a tweet opens its detail screen
 * with a lateral animation.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListBannerFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener
{
    /**
     * Display width in pixels, used as the right edge when onListScroll lays out the banner by
     * hand.
     */
    private int screenWidth;

    /**
     * True when the section wants its first cell drawn under a transparent navbar; decides whether
     * the navbar gap becomes an outer margin or an inner spacer of the banner.
     */
    private boolean isFirstCellTop;

    /**
     * Banner height in pixels from the twitter_banner_h dimension; set to 0 when the page infos
     * are missing, and getBannerCellHeight adds the navbar height on top of it.
     */
    private int bannerCellHeight;

    private TwitterListBannerCoverCell bannerCell;

    private GBTwitterPageInfos mPageInfos;

    public static TwitterListBannerFragment newInstance(String sectionId, int categoryId)
    {
        TwitterListBannerFragment f = new TwitterListBannerFragment();
        f.createBundle(sectionId, categoryId);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);

        bannerCell = (TwitterListBannerCoverCell)view.findViewById(R.id.list_banner_cell);
        bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Built by summing each dy rather than read back from the RecyclerView, and dy values
            // from before the first drag are not counted.
            int recyclerScrollY = 0;
            // Stays false until the first drag, so scrolls before any user touch do not move the
            // banner; once set it is never cleared.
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
                // When the banner consumes the event, returning true keeps the RecyclerView's own
                // touch handling from running for that event.
                return bannerCell.dispatchTouchEvent(motionEvent);
            }
        });

        // Passes the banner height as the top template margin before any data arrives;
        // initFirstCellUI resets it to 0 if the page infos turn out to be missing.
        setTemplateMargins(0, bannerCellHeight, 0, 0, true);

        return view;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer result)
    {
        // The page infos must be stored before initFirstCell, which reads them through
        // getmPageInfos.
        setmPageInfos((GBTwitterPageInfos)result.infos);
        super.itemsRetrieved(result);

        initFirstCell();
    }

    private void initFirstCell()
    {
        // Runs before the height is applied because it may zero bannerCellHeight, in which case
        // the banner is sized to the navbar height alone.
        initFirstCellUI();
        ((RelativeLayout.LayoutParams)bannerCell.getLayoutParams()).height = getBannerCellHeight();
        bannerCell.setLayoutParams(bannerCell.getLayoutParams());
        // With a transparent first cell the banner starts at the very top and an inner spacer of
        // navbar height pads its content; otherwise the whole banner is pushed down by the navbar
        // height and no spacer is added.
        bannerCell.setTopMargin(isFirstCellTop ? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);
    }

    private void initFirstCellUI()
    {
        int titleTextColor = Settings.getGbsettingsSectionsProfiletitlefontColor(mSectionId);
        int titleTextSp = Settings.getGbsettingsSectionsProfiletitlefontSize(mSectionId);
        Typeface titleTf = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfiletitlefontUrl(mSectionId));

        int subTitleBgColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
        Typeface sabsubtitleTf = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfilesubtitlefontUrl(mSectionId));
        int subtitleTextColor = Settings.getGbsettingsSectionsProfilesubtitlefontColor(mSectionId);
        int subtitleTextSp = Settings.getGbsettingsSectionsProfilesubtitlefontSize(mSectionId);

        int followOnTxtColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int followOnBgColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int followOffTxtColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int followOffBgColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float coverRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        GBSettingsButton buttonType = Settings.getGbsettingsSectionsFollowlevel1button(mSectionId);

        // Without page infos the banner still gets its colours and fonts, but no image, name or
        // counts, and empty strings go in for the screen name and user id.
        if(getmPageInfos() != null)
        {
            bannerCell.initUI(getActivity(), subTitleBgColor, getmPageInfos().getLargethumbnail(), coverRadius, getmPageInfos().getFullName(), titleTextColor, titleTf, titleTextSp, getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(), subtitleTextColor, sabsubtitleTf, subtitleTextSp, followOffBgColor, 0, followOnTxtColor, followOnBgColor, followOffTxtColor, getmPageInfos().getScreenName(), getmPageInfos().getUserId(), buttonType, mSectionId, getmPageInfos());
        }
        else
        {
            bannerCell.initUI(getActivity(), subTitleBgColor, null, coverRadius, null, titleTextColor, titleTf, titleTextSp, null, null, null, subtitleTextColor, sabsubtitleTf, subtitleTextSp, followOffBgColor, 0, followOnTxtColor, followOnBgColor, followOffTxtColor, "", "", buttonType, mSectionId, getmPageInfos());
            // Zeroing the height here also makes getBannerCellHeight and onListScroll treat the
            // banner as only navbar-high.
            bannerCellHeight = 0;
            setTemplateMargins(0, 0, 0, 0, true);
        }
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
        return new TwitterListBannerRecyclerAdapter(context, sectionId);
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
     * The banner's top moves at a quarter of the scroll speed while its bottom follows the list
     * one to one, so it shrinks as the list scrolls up. With a banner of 200 and a navbar of 50
     * (total 250): scrollY 100 gives top -25 and bottom 150, so it stays visible; scrollY 340
     * gives top -85 and bottom -90, so it is hidden. Integer division rounds toward zero.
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
        // Reports the visibility last set by onListScroll, so it turns false once the banner has
        // collapsed.
        return bannerCell.getVisibility() == View.VISIBLE;
    }

    public int getBannerCellHeight()
    {
        // With no page infos bannerCellHeight is 0, so this returns the navbar height alone.
        return bannerCellHeight + mUnderNavbarHeight;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.twitter_list_banner_fragment;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold()
    {
        // Reads the dimension directly rather than bannerCellHeight, so the threshold stays the
        // same even when the banner height has been zeroed.
        return getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
    }
}
