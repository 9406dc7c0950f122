/*
 * Builds the swipe-mode root menu, made of a background, optional header and footer containers,
 * and a vertical recycler body, with its width set to a fraction of the screen. initUI generates
 * ROOT-location parameters, inflates the layout, binds the views, and applies the background, body
 * alignment, visibility and width. onAddingIndicators reads those parameters and views, so it
 * needs initUI to have run. It places header and footer indicators either as static views in their
 * containers or, when they are floating, in one list with the body indicators, in header, body,
 * footer order, and passes that list to the recycler adapter. Every indicator whose link
 * navigation GBLinksManager rejects is dropped. Showing, hiding and adding all end with a UI
 * refresh, which here notifies the adapter.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.SwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe menu view
 *
 */
public class SwipeRootMenuView extends AbsRootMenuView{

    // LAYOUT ID
    private static final int LAYOUT_ID = R.layout.browsing_root_swipe_menu;

    /** LAYOUT VIEWS **/
    private ImageView mViewBackgroundImage;
    private ViewGroup mViewBackground;
    private ViewGroup mViewMenuContainer;
    private LinearLayout mViewHeaderContainer;
    private ViewGroup mViewBodyContainer;
    private LinearLayout mViewFooterContainer;
    /**
     * Lists the body indicators plus any floating header and footer indicators.
     */
    private GBRecyclerView mRecycleViewBody;

    /*Parameters*/
    private SwipeBaseElementUIParams mUIParams;

    /*Recycler Adapter*/
    private SwipeMenuRecyclerAdapter mGBRecyclerAdapter;

    public SwipeRootMenuView(Context context) {
        super(context);
    }

    public SwipeRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each later step reads either mUIParams or a view bound after inflation, so the parameters
     * and the inflation must come before the rest.
     */
    @Override
    protected void initUI() {
        /*UI parameters Generation Menu*/
        mUIParams = new SwipeBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        /*Layout inflating*/
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        /*Bind views*/
        mViewBackgroundImage = (ImageView) findViewById(R.id.root_menu_background_image);
        mViewBackground = (ViewGroup) findViewById(R.id.root_menu_background);
        mViewMenuContainer = (ViewGroup) findViewById(R.id.root_menu_content_container);
        mViewHeaderContainer = (LinearLayout) findViewById(R.id.root_menu_header_container);
        mViewBodyContainer = (ViewGroup) findViewById(R.id.root_menu_body_container);
        mViewFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
        mRecycleViewBody = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);

        /*Recycler*/
        mRecycleViewBody.setGBAdapter(getRecyclerViewAdapter());

        /*Background*/
        if(mUIParams.mBackgroundgradient != null && mUIParams.mBackgroundgradient.isEnabled()){
            // The gradient is used only when it exists and is enabled; otherwise the plain
            // background color applies.
            mViewBackground.setBackground(mUIParams.mBackgroundgradient.generateDrawable());
        }else{
            mViewBackground.setBackgroundColor(mUIParams.mBackgroundcolor);
        }

        mViewHeaderContainer.setBackgroundColor(mUIParams.mHeaderBackgroundcolor);
        mViewFooterContainer.setBackgroundColor(mUIParams.mFooterBackgroundcolor);

        /*Background image*/
        if(mUIParams.mBackgroundimage != null && Utils.isStringNonNull(mUIParams.mBackgroundimage.getImageUrl())){
            // The image is set only when the parameters carry a non-empty URL, and the bitmap is
            // looked up from DataManager by that URL.
            mViewBackgroundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(mUIParams.mBackgroundimage.getImageUrl()));
        }

        /*Body align*/
        if(mUIParams.mBodyVerticalAlignGravity == Gravity.TOP){
            // TOP alignment stretches the recycler to fill the body container; any other gravity
            // lets the recycler shrink to its content height.
            ViewGroup.LayoutParams layoutParams = mRecycleViewBody.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecycleViewBody.setLayoutParams(layoutParams);
        }else{
            ViewGroup.LayoutParams layoutParams = mRecycleViewBody.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecycleViewBody.setLayoutParams(layoutParams);
        }

        /*Header visibility*/
        mViewHeaderContainer.setVisibility(mUIParams.mHeaderEnabled ? VISIBLE : GONE);

        /*Footer visibility*/
        mViewFooterContainer.setVisibility(mUIParams.mFooterEnabled ? VISIBLE : GONE);

        /*Set layout params*/
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only the width is changed: screen width times the mode's percentage setting, rounded.
        // For example, 1080 px times 0.8 gives 864 px. getLayoutParams is dereferenced, so the
        // view must already have layout params.
        layoutParams.width = Math.round((UiUtils.getScreenWidth(getContext()) *
                BrowsingSettings.getGbsettingsRootBrowsingWidthPercentage(getGBBrowsingModeType())));

        setLayoutParams(layoutParams);
    }

    /**
     * Get RecyclerView Adapter
     *
     * @return RecyclerView Adapter
     */
    protected SwipeMenuRecyclerAdapter getRecyclerViewAdapter() {
        // The adapter is created on the first call and then reused, so initUI, onAddingIndicators
        // and the refresh all work on the same instance.
        if(mGBRecyclerAdapter == null){
            /*Vertical orientation*/
            mGBRecyclerAdapter = new SwipeMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(
                    1).build(), "");
        }

        return mGBRecyclerAdapter;
    }

    /**
     * Showing and hiding do no layout work of their own; both only refresh the recycler.
     */
    @Override
    public void onShowMenu() {
        /*Refresh UI*/
        refreshUIElements();
    }

    @Override
    public void onHiddingMenu() {
        /*Refresh UI*/
        refreshUIElements();
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> indicatorsHeader, List<GBBaseBrowsingElementIndicator> indicatorsBody,
                                      List<GBBaseBrowsingElementIndicator> indicatorsFooter, List<GBBaseBrowsingElementIndicator> indicatorsRoot) {

        // Collects everything the recycler will show, in order: floating header indicators, then
        // body indicators, then floating footer indicators.
        List<GBBaseBrowsingElementIndicator> tempIndicatorList = new ArrayList<>();

        /*Add Header indicators*/
        if(mUIParams.mHeaderEnabled){
            /*Clear*/
            mViewHeaderContainer.removeAllViews();

            // A floating header joins the recycler list ahead of the body and its container is
            // hidden; a fixed header instead adds static views to the container, which is cleared
            // first.
            if(mUIParams.mHeaderFloating){
                // The copy is filtered while the loop walks the original, so removals never shift
                // the index being read; remove(Object) drops one matching entry per failed check.
                List<GBBaseBrowsingElementIndicator> tempFloatingHeader = new ArrayList<>(indicatorsHeader);

                /*Validate*/
                for (int i = 0; i< indicatorsHeader.size(); i++){
                    if(!GBLinksManager.shouldDisplayLink(indicatorsHeader.get(i).getObjectData().getLinkNavigation())){
                        tempFloatingHeader.remove(indicatorsHeader.get(i));
                    }
                }

                /*Add all*/
                tempIndicatorList.addAll(tempFloatingHeader);

                /*Hide container*/
                mViewHeaderContainer.setVisibility(GONE);
            }else{
                // The container is shown even when no indicator passes the display check.
                mViewHeaderContainer.setVisibility(VISIBLE);

                /*Add all with validation*/
                for (GBBaseBrowsingElementIndicator indicator : indicatorsHeader ){
                    if(GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation())){
                        mViewHeaderContainer.addView(indicator.getStaticView(getContext()));
                    }
                }
            }
        }else{
            // With the header disabled, the container is only hidden; old children are not
            // cleared.
            mViewHeaderContainer.setVisibility(GONE);
        }

        /*Body*/
        List<GBBaseBrowsingElementIndicator> tempBody = new ArrayList<>(indicatorsBody);

        /*Validate*/
        for (int i = 0; i< indicatorsBody.size(); i++){
            // The body is always filtered the same way and is never placed in a container of its
            // own.
            if(!GBLinksManager.shouldDisplayLink(indicatorsBody.get(i).getObjectData().getLinkNavigation())){
                tempBody.remove(indicatorsBody.get(i));
            }
        }

        /*Add all*/
        tempIndicatorList.addAll(tempBody);

        // The footer mirrors the header logic, and its floating entries are appended after the
        // body.
        if(mUIParams.mFooterEnabled){
            /*Clear*/
            mViewFooterContainer.removeAllViews();

            if(mUIParams.mFooterFloating){
                List<GBBaseBrowsingElementIndicator> tempFloatingFooter = new ArrayList<>(indicatorsFooter);

                /*Validate*/
                for (int i = 0; i< indicatorsFooter.size(); i++){
                    if(!GBLinksManager.shouldDisplayLink(indicatorsFooter.get(i).getObjectData().getLinkNavigation())){
                        tempFloatingFooter.remove(indicatorsFooter.get(i));
                    }
                }

                /*Add all*/
                tempIndicatorList.addAll(tempFloatingFooter);

                /*Hide container*/
                mViewFooterContainer.setVisibility(GONE);
            }else{
                mViewFooterContainer.setVisibility(VISIBLE);

                /*Add all with validation*/
                for (GBBaseBrowsingElementIndicator indicator : indicatorsFooter ){
                    if(GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation())){
                        mViewFooterContainer.addView(indicator.getStaticView(getContext()));
                    }
                }
            }

            // Only an empty input list hides the footer here; if every footer indicator was
            // filtered out, the visibility set above stays.
            if(indicatorsFooter.isEmpty()){
                mViewFooterContainer.setVisibility(GONE);
            }
        }else{
            mViewFooterContainer.setVisibility(GONE);
        }

        /*List*/
        getRecyclerViewAdapter().addListData(tempIndicatorList, true);

        /*Refresh UI*/
        refreshUIElements();
    }

    /**
     * Triggered through refreshUIElements; it rebinds the recycler to the list that
     * onAddingIndicators last gave the adapter.
     */
    @Override
    protected void onRefreshUIElements() {
        if(getRecyclerViewAdapter() != null){
            getRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Fixing the mode to swipe selects both the parameters and the width percentage that initUI
     * uses.
     */
    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }
}
