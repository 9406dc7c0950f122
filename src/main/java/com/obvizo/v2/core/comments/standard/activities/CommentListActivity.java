/*
 * Shows the comments of one item in a pull-to-refresh list that pages with load-more, and shows an
 * empty-state panel when there are none. onCreate reads the intent extras, styles the views from
 * section settings, wires the adapter and the report-status observer. Every fetch goes through
 * DataManager.getComments with this activity as listener, and the answer comes back to
 * itemsRetrieved or itemsNotRetrieved. Whether a response replaces or extends mComments depends on
 * the swipe layout's refreshing and loading-more flags at that moment. onStart and onStop keep the
 * app-wide foreground counter and stats tracking in step.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.comments.standard.adapters.CommentListClassicRecyclerAdapter;
import com.obvizo.v2.core.comments.standard.manager.ReportState;
import com.obvizo.v2.core.comments.standard.viewmodel.CommentViewModel;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentListActivity extends GBNavbarActivity implements IDataManager.ItemsListener, SwipeRefreshLayout.Callbacks
{
    /**
     * Comments gathered across pages. A refresh clears it and load-more appends to it. The whole
     * list is handed to the adapter after every response, so it must always hold everything on
     * screen.
     */
    private List<GBComment> mComments = new ArrayList<GBComment>(0);
    /**
     * Next-page URL from the last successful response. It is null when there are no more pages,
     * and then load-more is switched off.
     */
    protected String nextPage;
    private String commentsUrl;
    private String postCommentUrl;
    private String itemId;
    private String itemTitle;
    private GBRecyclerView mCommentsList;
    private CommentListClassicRecyclerAdapter mCommentListClassicRecyclerAdapter;
    private RelativeLayout mEmptyContainer;
    private CommentViewModel mCommentViewModel;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * The extra keys must match the ones onCreate reads back. The entry animation here is undone
     * by the exit animation in the close button and onBackPressed.
     */
    public static void startActivity(Activity activity, String sectionId, String commentsUrl, String postCommentUrl, String itemId, String itemTitle)
    {
        Intent myIntent = new Intent(activity, CommentListActivity.class);
        myIntent.putExtra("sectionId", sectionId);
        myIntent.putExtra("commentsUrl", commentsUrl);
        myIntent.putExtra("postCommentUrl", postCommentUrl);
        myIntent.putExtra("itemId", itemId);
        myIntent.putExtra("itemTitle", itemTitle);
        activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // getting information from the caller
        Bundle bundle = this.getIntent().getExtras();
        // Assumes the intent carries extras, as startActivity above always puts them; without
        // extras getExtras returns null and this line throws.
        commentsUrl = bundle.getString("commentsUrl");
        postCommentUrl = bundle.getString("postCommentUrl");
        itemId = bundle.getString("itemId");
        itemTitle = bundle.getString("itemTitle");
        
        // getting controls from the scene and filling data
        getLayoutInflater().inflate(R.layout.comment_list_activity, mContent, true);
      
        mNavBar.setTitle(Languages.getCommentsTitle(), true);
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CommentListActivity.this.finish();
                CommentListActivity.this.overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
            }
        });
        
        // retrieving margins that have been set for section and real navbar size, so we can position comments correctly
        int mainRelativeLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The navbar height is added to the section's top margin so the list and empty panel start
        // below the navbar.
        int mainRelativeTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavBar.getNavBarHeight();
        int mainRelativeRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int mainRelativeBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        
        // initialize no-comments container
        mEmptyContainer = (RelativeLayout)findViewById(R.id.comments_empty);
        // Computed once and reused as the background of both the empty panel and mContent, so the
        // two stay the same colour.
        int backgroundColorWithAlpha = UiUtils.addOpacity(Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionCommentsListbackgroundopacity(mSectionId));
        mEmptyContainer.setBackgroundColor(backgroundColorWithAlpha);
        ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams)mEmptyContainer.getLayoutParams();
        // The empty panel's top adds the collapsed navbar height on top of mainRelativeTop. For
        // example, a section margin of 10, a navbar of 56 and a collapsed height of 44 give 44 +
        // 66 = 110 px.
        lp.setMargins(mainRelativeLeft, NavbarUtils.getCollapsedNavbarHeight(mSectionId) + mainRelativeTop, mainRelativeRight, mainRelativeBottom);
        mEmptyContainer.setLayoutParams(lp);

        // update the content depending on the image existence
        ImageView nocontentImageView = (ImageView)this.findViewById(R.id.comment_nocontent_image);
        GBSettingsImage gbsettingsSectionsPlaceholderImage = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);
        // A configured placeholder is drawn tinted with the date font colour. Otherwise the
        // built-in vector gets the same colour as a filter, so both paths look alike.
        if (gbsettingsSectionsPlaceholderImage.isValid())
        {
            nocontentImageView.setImageBitmap(UiUtils.generateSettingsImageBitmap(gbsettingsSectionsPlaceholderImage, Settings.getGbsettingsSectionCommentsDatefont(mSectionId).getColor()));
        }
        else
        {
            nocontentImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.comments_nocontent));
            nocontentImageView.setColorFilter(Settings.getGbsettingsSectionCommentsDatefont(mSectionId).getColor());
        }

        // update the style for no content title
        GBTextView nocontentTitle = (GBTextView)this.findViewById(R.id.comment_nocontent_title);
        nocontentTitle.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
        nocontentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_title_textsize));
        nocontentTitle.setText(Languages.getNoComments());

        // update the style for no content message
        GBTextView nocontentMessage = (GBTextView)this.findViewById(R.id.comment_nocontent_message);
        nocontentMessage.setGBSettingsFont(Settings.getGbsettingsSectionCommentsTextfont(mSectionId));
        nocontentMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_message_textsize));
        nocontentMessage.setText(Languages.getFirstToComment());
        mContent.setBackgroundColor(backgroundColorWithAlpha);


        // Initialize Write comment button
        ImageButton writeCommentButton = (ImageButton) findViewById(R.id.new_comment_button);
        // Oval background filled with the post-bar colour. The icon below is tinted separately
        // with the post-bar icon colour.
        ShapeDrawable writeCommentButtonDrawable = new ShapeDrawable();
        writeCommentButtonDrawable.setShape(new OvalShape());
        writeCommentButtonDrawable.getPaint().setColor(Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor(mSectionId));
        writeCommentButton.setBackground(writeCommentButtonDrawable);
        StateListDrawable selectorWriteCommentButton = new StateListDrawable();
        // A state set with no entries matches every state, so the tinted icon shows the same
        // whether pressed or not.
        selectorWriteCommentButton.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.write_button)), Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId))));
        writeCommentButton.setImageDrawable(selectorWriteCommentButton);

        // The write button only makes sense with somewhere to post, so it is hidden when the URL
        // is not valid.
        if (Utils.isStringValid(postCommentUrl))
        {
            writeCommentButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Request code 0 is the one onActivityResult checks to reload after a
                    // successful post.
                    startCommentPostActivity(postCommentUrl, itemId, itemTitle, mSectionId, 0);
                }
            });
        }
        else
        {
            writeCommentButton.setVisibility(View.GONE);
        }

        // initialize swipe layout
        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId,
            SettingsConstants.CategoryTemplate.NONE,
            NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        mCommentsList = (GBRecyclerView)findViewById(R.id.list);
        UiUtils.reinitRecyclerView(mCommentsList);
        // Horizontal margins go on the swipe layout, while vertical margins go on the list's own
        // padding, which includes the navbar height.
        mSwipeLayout.setPadding(mainRelativeLeft, 0, mainRelativeRight, 0);
        mCommentsList.setPadding(0, mainRelativeTop, 0, mainRelativeBottom);
        mCommentListClassicRecyclerAdapter = new CommentListClassicRecyclerAdapter(this, mSectionId);
        mCommentsList.setAdapter(mCommentListClassicRecyclerAdapter);

        // Threshold 0 makes the navbar react to the list's scrolling with no minimum distance.
        new NavbarScrollHelper.Builder(mNavBar)
        .setRecycler(mCommentsList)
        .setAnimThreshold(0)
        .build();

        mCommentViewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        // The view model outlives configuration changes. Only ERROR and SUCCESS open a dialog with
        // the state's message; any other report state is ignored.
        mCommentViewModel.getCommentReportStatus().observe(this, new Observer<ReportState>()
        {
            @Override
            public void onChanged(final ReportState state)
            {
                switch (state.getReportState())
                {
                    case ERROR:
                    case SUCCESS:
                        buildReportConfirmationAlertDialog(state.getMessage());
                        break;
                    default:
                        break;
                }
            }

        });
    }




    /**
     * One OK button that just dismisses, so the dialog only reports an outcome.
     */
    private void buildReportConfirmationAlertDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a result for request 0 with RESULT_OK triggers the reload. Because neither swipe
        // flag is set for it, itemsRetrieved clears the list only if the response's isLoadMore is
        // false.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // Refresh data calling the server
            DataManager.instance().getComments(this, commentsUrl, true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart()
    {
        // Each onStart increment is matched by the decrement in onStop; onStop stops tracking when
        // the counter state reads 0.
        super.onStart();

        // Counter to know if the activity is standing in foreground or background.
        GBApplication.incrementCounter();

        // Start tracking if the stats manager is not already tracking
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }

        StatsManager.getInstance().startTrackingExternStats(this);
    }

    /**
     * Setting refreshing before the request makes itemsRetrieved clear mComments and replace it
     * instead of appending to what an earlier resume loaded.
     */
    @Override
    public void onResume()
    {
        // Show refresh
        mSwipeLayout.setRefreshing(true);

        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);

        // This first load passes false, while refresh, load-more and post-result reloads all pass
        // true.
        DataManager.instance().getComments(this, commentsUrl, false);

        //If there is no data (comments), show "no comments image"
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        //Activate the Install Tracker once the app is sent to foreground
        FacebookManager.getInstance().activateInstallTracker(this);

        super.onResume();
    }

    @Override
    public void onStop()
    {
        // Updating the counter in onStop
        GBApplication.decrementCounter();

        //Stop tracking when the app goes to the background
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Same finish and exit animation as the navbar close button.
        this.finish();
        this.overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public boolean isNavbarCollapsed()
    {
        // Always reports a collapsed navbar to the base activity.
        return true;
    }

    /**
     * Chooses replace or append from the loading state. Refreshing clears and replaces;
     * loading-more appends; with neither flag set, an isLoadMore of false clears and true appends.
     * For example, 20 shown comments plus a load-more page of 10 give 30, while a refresh
     * returning 5 leaves 5.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer)
    {
        //Replace loading indicator by content
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
            mComments.clear();
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }
        else if (!itemsContainer.isLoadMore)
        {
            mComments.clear();
        }

        //Manage next page
        nextPage = itemsContainer.nextPage;
        // A null nextPage turns load-more off, so onLoadMore never asks for a null URL through the
        // swipe layout.
        mSwipeLayout.setLoadMoreEnabled(nextPage != null);

        // The items are cast without a check. Any element that is not a GBComment only fails
        // later, when it is read as one.
        mComments.addAll((Collection<? extends GBComment>) (Collection) itemsContainer.items);

        //Add data and refresh list
        mCommentListClassicRecyclerAdapter.addListData(mComments, true);

        //Show content or no content
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // Visibility follows the accumulated list, so an empty refresh shows the empty panel even
        // when earlier pages were shown.
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * On failure only the loading indicators stop. mComments, nextPage and the load-more state
     * keep their earlier values, so the previous content stays on screen.
     */
    @Override
    public void itemsNotRetrieved()
    {
        //Stop loading indicator
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh()
    {
        // Reloads from the first-page URL; itemsRetrieved replaces the list when the swipe layout
        // is still refreshing.
        DataManager.instance().getComments(this, commentsUrl, true);
    }

    @Override
    public void onLoadMore()
    {
        // Asks for the page URL stored by the last response instead of commentsUrl, and the new
        // page is appended while loading-more is set.
        DataManager.instance().getComments(this, nextPage, true);
    }

    /**
     * Public so the button handler and others can open the post screen. Only requestForResultCode
     * 0 makes onActivityResult reload the comments afterwards.
     */
    public void startCommentPostActivity(String postCommentUrl,
                                         String itemId,
                                         String itemTitle,
                                         String sectionId,
                                         int requestForResultCode)
    {
        Intent postCommentIntent = new Intent(this, CommentPostActivity.class);
        postCommentIntent.putExtra("sectionId", sectionId);
        postCommentIntent.putExtra("postCommentUrl", postCommentUrl);
        postCommentIntent.putExtra("itemId", itemId);
        postCommentIntent.putExtra("itemTitle", itemTitle);

        startActivityForResult(postCommentIntent, requestForResultCode);
        overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }
}
