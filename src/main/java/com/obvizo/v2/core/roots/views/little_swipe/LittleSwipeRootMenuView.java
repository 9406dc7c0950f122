/*
 * The root menu for the little swipe browsing mode, built on the AbsRootMenuView hooks. initUI
 * derives the UI parameters and inflates the layout. It then styles the header, footer and
 * background, sets the menu width, and schedules a one-time check before the first draw.
 * onAddingIndicators merges header indicators (when enabled) and body indicators into one recycler
 * list, ranked and filtered by GBLinksManager.shouldDisplayLink; footer indicators become static
 * views in a separate container. If the pre-draw check finds the recycler and body container
 * heights equal, the footer indicators are appended to the list and the container is hidden.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.LittleSwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class LittleSwipeRootMenuView extends AbsRootMenuView {

    private static final String TAG = SwipeRootMenuView.class.getSimpleName();
    private static final int LAYOUT_ID = R.layout.browsing_root_little_swipe_menu;


    //header
    private LinearLayout mViewHeaderContainer;
    //body
    private ViewGroup mViewBodyContainer;
    /**
     * The single list holding header and body items, plus footer items once they have been moved
     * in.
     */
    private GBRecyclerView mRecycleViewBody;
    //footer
    private LinearLayout mViewFooterContainer;

    //menu
    private ViewGroup mViewMenuContainer;
    //background
    private ViewGroup mViewBackground;
    private ImageView mViewBackgroundImage;

    /**
     * Assigned in initUI; onAddingIndicators and the footer check both read it, so they depend on
     * initUI having run first.
     */
    private LittleSwipeBaseElementUIParams mUIParams;
    //Adapter
    private LittleSwipeMenuRecyclerAdapter mGBRecyclerAdapter;

    public LittleSwipeRootMenuView(Context context) {
        super(context);
    }

    public LittleSwipeRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LittleSwipeRootMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onRefreshUIElements() {
        if (getRecyclerViewAdapter() != null) {
            getRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Order matters here: the parameters must exist before any styling reads them, and the layout
     * must be inflated before findViewById can return its views.
     */
    @Override
    protected void initUI() {

        // -- Params
        mUIParams = new LittleSwipeBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        // -- Load layout
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);



        // retrieve layouts
        mViewBackgroundImage = (ImageView) findViewById(R.id.root_menu_background_image);
        mViewBackground = (ViewGroup) findViewById(R.id.root_menu_background);
        mViewMenuContainer = (ViewGroup) findViewById(R.id.root_menu_content_container);

        mViewHeaderContainer = (LinearLayout)findViewById(R.id.root_menu_header_container);
        mViewBodyContainer = (ViewGroup)findViewById(R.id.root_menu_body_container);
        mRecycleViewBody = (GBRecyclerView)findViewById(R.id.root_menu_recyclerview);
        mViewFooterContainer = (LinearLayout)findViewById(R.id.root_menu_footer_container);

        // getRecyclerViewAdapter creates the adapter on first use, so the list attached here is
        // the same instance that later receives data.
        mRecycleViewBody.setGBAdapter(getRecyclerViewAdapter());


        // init ui
        mViewHeaderContainer.setBackgroundColor(mUIParams.mHeaderBackgroundcolor);
        mViewFooterContainer.setBackgroundColor(mUIParams.mFooterBackgroundcolor);

        // -- Gradient
        if ((mUIParams.mBackgroundgradient != null) && (mUIParams.mBackgroundgradient.isEnabled())) {
            // An enabled gradient takes precedence; otherwise the plain background colour is used.
            mViewBackground.setBackground(mUIParams.mBackgroundgradient.generateDrawable());
        } else {
            mViewBackground.setBackgroundColor(mUIParams.mBackgroundcolor);
        }

        //Filling bgimage
        if ((mUIParams.mBackgroundimage != null) && (Utils.isStringNonNull(mUIParams.mBackgroundimage.getImageUrl())))
            mViewBackgroundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(mUIParams.mBackgroundimage.getImageUrl()));



        /**
         * hack to fix the layout when we need to move footer elements in recyclerview
         */
        mRecycleViewBody.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Measured heights are only known at the first draw pass. The listener removes itself
            // after one run, so the check happens once, and returning true lets that draw go
            // ahead.
            @Override
            public boolean onPreDraw() {
                checkBodyHeightAndMoveFooterElementsInBody();
                mRecycleViewBody.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


        // The layout params are read and changed in place, so initUI relies on this view already
        // carrying params from its parent.
        ViewGroup.LayoutParams rootParams = getLayoutParams();

        // The width is chosen from the configured size. LARGE and any other value both use the
        // large dimension.
        switch (mUIParams.mWidth) {
            case SMALL:
                rootParams.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_small_menu_size);
                break;
            case MEDIUM:
                rootParams.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_medium_menu_size);
                break;
            case LARGE:
                rootParams.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_large_menu_size);
                break;
            default:
                rootParams.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_large_menu_size);
        }

        setLayoutParams(rootParams);

    }

    @Override
    protected  void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> bodyList, List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> extraList) {


        // Collects header items first, then body items, so the list shows them in that order.
        List<GBBaseBrowsingElementIndicator> allElements = new ArrayList<>();

        //Header || transition to body
        if(mUIParams.mHeaderEnabled)
        {
            for (GBBaseBrowsingElementIndicator indicator : headerList) {
                // Ranks are 0 for header, 1 for body and 2 for footer. They are set before
                // filtering, so links that are not displayed still carry their rank.
                indicator.setRankPositionList(0);
            }

            // Items are removed from a copy while looping over the original, which avoids a
            // ConcurrentModificationException. For example, header [A, B, C] with B not
            // displayable gives [A, C].
            ArrayList<GBBaseBrowsingElementIndicator> filteredHeaderList = new ArrayList<>(headerList);
            for (int i = 0;i < headerList.size(); i++)
            {
                if(!GBLinksManager.shouldDisplayLink(headerList.get(i).getObjectData().getLinkNavigation()))
                    filteredHeaderList.remove(headerList.get(i));
            }
            allElements.addAll(filteredHeaderList);
            //not used anymore
            mViewHeaderContainer.setVisibility(GONE);
        }


        //aaaaaand body
        for (GBBaseBrowsingElementIndicator indicator : bodyList) {
            indicator.setRankPositionList(1);
        }
        ArrayList<GBBaseBrowsingElementIndicator> filteredBodyList = new ArrayList<>(bodyList);
        for (int i = 0;i < bodyList.size(); i++)
        {
            if(!GBLinksManager.shouldDisplayLink(bodyList.get(i).getObjectData().getLinkNavigation()))
                filteredBodyList.remove(bodyList.get(i));
        }
        allElements.addAll(filteredBodyList);

        // Header and body go to the adapter in one call, so their relative order follows
        // allElements.
        getRecyclerViewAdapter().addListData(allElements, true);

        //Footer
        if(mUIParams.mFooterEnabled) {

            for (GBBaseBrowsingElementIndicator indicator : footerList) {
                indicator.setRankPositionList(2);
            }
            // The container is cleared first, so repeated calls do not stack footer views. Only
            // displayable links are added as static views.
            mViewFooterContainer.removeAllViews();
            mViewFooterContainer.setVisibility(VISIBLE);
            for (GBBaseBrowsingElementIndicator indicator : footerList) {
                if(GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation()))
                    mViewFooterContainer.addView(indicator.getStaticView(getContext()));
            }
        }

        refreshUIElements();
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
    }


    @Override
    public void onShowMenu() {}

    @Override
    public void onHiddingMenu() {
    }

    /**
     * Created lazily and kept, so every caller gets the same adapter instance.
     */
    protected LittleSwipeMenuRecyclerAdapter getRecyclerViewAdapter() {

        if (mGBRecyclerAdapter == null) {
            mGBRecyclerAdapter = new LittleSwipeMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.VERTICAL).build(),"");
        }
        return mGBRecyclerAdapter;
    }


    private void checkBodyHeightAndMoveFooterElementsInBody(){
        // Runs only when the footer is enabled and the recycler's measured height equals the body
        // container's. Otherwise nothing changes.
        if(mRecycleViewBody.getMeasuredHeight() == mViewBodyContainer.getMeasuredHeight() && mUIParams.mFooterEnabled){
            // Takes footer indicators straight from the manager; shouldDisplayLink is applied
            // below before they are added to the list, as in onAddingIndicators.
            List<GBBaseBrowsingElementIndicator> listIndicator = BrowsingIndicatorsManager.getFooterListIndicators(getGBBrowsingModeType());
            // With no footer indicators, the footer container is left as onAddingIndicators built
            // it.
            if (listIndicator == null || listIndicator.isEmpty()) {
                return;
            }


            for (GBBaseBrowsingElementIndicator indicator : listIndicator) {
                if (indicator != null && indicator.getObjectData() != null) {
                    // Footer indicators are registered by element id, where a later one with the
                    // same id replaces the earlier, and share the menu's click listener.
                    mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);

                    indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
                }
            }

            for (GBBaseBrowsingElementIndicator indicator : listIndicator) {
                // Moved footer items keep rank 2, as they would in their own container.
                indicator.setRankPositionList(2);
            }
            ArrayList<GBBaseBrowsingElementIndicator> filteredFooterList = new ArrayList<>();
            for (GBBaseBrowsingElementIndicator indicator : listIndicator) {
                if (GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation()))
                    filteredFooterList.add(indicator);
            }
            // Appended after the header and body items already in the list.
            getRecyclerViewAdapter().addListData(filteredFooterList, false);

            // The footer items now live in the list, so the container is emptied and hidden to
            // avoid showing them twice.
            mViewFooterContainer.removeAllViews();
            mViewFooterContainer.setVisibility(GONE);

            refreshUIElements();
        }
    }

}
