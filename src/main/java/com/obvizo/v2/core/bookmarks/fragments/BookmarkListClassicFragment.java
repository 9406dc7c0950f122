/*
 * Classic bookmark list. It builds its view once, styles an empty-state panel and border strips
 * from per-section Settings, opens BookmarkDetailActivity with the ids of all favorites on a tap,
 * and adds left-swipe deletion drawn with a red background and a delete icon. The view is cached
 * in mMainContainer, so later onCreateView calls skip setup and only refresh data and attach a
 * swipe helper. Swipes go into the base deleteBookmark and are guarded by mIsDeleting, so a swipe
 * during a pending deletion is ignored.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;

public class BookmarkListClassicFragment extends BookmarkBaseListFragment {
    private static final String TAG = BookmarkListClassicFragment.class.getSimpleName();
    private static final int LAYOUT_ID = R.layout.bookmark_base_fragment;

    /**
     * Holds the inflated root between onCreateView calls; non-null means the one-time setup has
     * run.
     */
    protected View mMainContainer;
    protected ViewGroup mEmptyContainer;

    public static BookmarkListClassicFragment newInstance(String sectionId, int position) {
        BookmarkListClassicFragment f = new BookmarkListClassicFragment();
        f.createBundle(sectionId, position);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs once per fragment instance; later calls return the same view with its adapter
        // and styling intact.
        if (mMainContainer == null) {
            mMainContainer = super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(LAYOUT_ID, getContentView(), true);

            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                // Classic V3 users observe subscriptions with the observer from
                // onSubscriptionChanged; others instead get the ad banner for this section.
                GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(this.getViewLifecycleOwner(), onSubscriptionChanged());
            } else {
                mAdView.initializeAdBanner(mSectionId);
            }

            int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

            mRecyclerView = mMainContainer.findViewById(R.id.boorkmarks_list);
            // getRecyclerAdapter creates the adapter if needed, and registering this fragment as
            // click listener routes taps to processOnCellClick.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            attachNavbarToScroll(mRecyclerView);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);

            mEmptyContainer = mMainContainer.findViewById(R.id.bookmarks_empty);
            // The empty panel background is the section list color with the configured opacity
            // applied.
            float alpha = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            mEmptyContainer.setBackgroundColor(
                    UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
                            alpha));
            ConstraintLayout.LayoutParams emptyLayoutParams
                    = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            // The top margin includes the navbar height so the empty panel starts below the
            // navbar; marginTop 8 with a navbar height of 56 gives 64.
            emptyLayoutParams.setMargins(marginLeft,
                    marginTop + mNavbar.getNavBarHeight(),
                    marginRight,
                    marginBottom);
            mEmptyContainer.setLayoutParams(emptyLayoutParams);

            GBTextView noBookmarkText = mEmptyContainer.findViewById(R.id.bookmark_nocontent_text);
            noBookmarkText.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
            noBookmarkText.setText(Settings.getGbsettingsSectionsEmptytext(mSectionId));

            ImageView noBookmarkImg = mEmptyContainer.findViewById(R.id.bookmark_nocontent_icon);
            GBSettingsImage placeholder = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);

            // A valid placeholder is rendered as a bitmap using the subtitle font color; otherwise
            // the built-in vector is tinted with that color through an SRC_IN filter.
            if (placeholder.isValid()) {
                noBookmarkImg.setImageBitmap(UiUtils.generateSettingsImageBitmap(placeholder, Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId)));
            } else {
                noBookmarkImg.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.bookmark_nocontent));
                noBookmarkImg.setColorFilter(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId), PorterDuff.Mode.SRC_IN);
            }

            int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            // Each border strip is colored only when that side's margin is non-zero; with a zero
            // margin it keeps its layout default.
            if (marginTop != 0) {
                mMainContainer.findViewById(R.id.cell_border_top).setBackgroundColor(bordercolor);
            }

            if (marginLeft != 0) {
                mMainContainer.findViewById(R.id.cell_border_left).setBackgroundColor(bordercolor);
            }

            if (marginRight != 0) {
                mMainContainer.findViewById(R.id.cell_border_right).setBackgroundColor(bordercolor);
            }

            if (marginBottom != 0) {
                mMainContainer.findViewById(R.id.cell_border_bottom).setBackgroundColor(bordercolor);
            }
            // The same margins become the recycler padding, with the top padding shifted by the
            // navbar height.
            setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);
        }

        // Runs on every call, so a reused view still shows the current favorites; a swipe helper
        // is attached each time as well.
        refreshScreen();
        setUpItemTouchHelper();
        return mMainContainer;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        Activity originActivity = getActivity();
        Intent detailIntent = new Intent(originActivity, BookmarkDetailActivity.class);
        // Ids are taken in the map's key order, the same order refreshScreen gave the adapter, so
        // position points at the same item in the detail activity.
        ArrayList<GBItem> itemList = new ArrayList<>(mFavoritesMap.keySet());
        ArrayList<String> itemsIdList = new ArrayList<>();
        for (GBItem item : itemList) {
            itemsIdList.add(item.getId());
        }

        // An empty list or an out-of-range position aborts before anything starts; position 3 with
        // 3 favorites returns here.
        if (itemsIdList.isEmpty() || position < 0 || position >= itemsIdList.size()) {
            return;
        }

        detailIntent.putStringArrayListExtra("items_ids", itemsIdList);
        detailIntent.putExtra("selectedItem", position);
        detailIntent.putExtra("sectionIndex", mSectionId);
        Activity a = getActivity();
        GBLog.w(TAG, a.getClass().getName());
        a.startActivity(detailIntent);
        NavigationAnimationUtils.overrideForwardAnimation(a, mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(String sectionId) {
        return new BookmarkListClassicRecyclerAdapter(getActivity(), sectionId);
    }

    @Override
    protected void refreshLayoutComponents() {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        mRecyclerView.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mFavoritesMap.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setUpItemTouchHelper() {
        // Delete feature
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewholder) {
                return super.getSwipeDirs(recyclerView, viewholder);
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holderSource, RecyclerView.ViewHolder targetHolder) {
                // Returning false refuses every move, so rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
                //Remove swiped item from list and notify the RecyclerView
                if (mIsDeleting) return;

                GBRecyclerViewHolder holder = (GBRecyclerViewHolder) viewHolder;
                // The cast expects every swiped holder to carry a BookmarkListClassicIndicator,
                // whose object data is the GBItem to delete.
                BookmarkListClassicIndicator indicator = (BookmarkListClassicIndicator) holder.getCurrentRecyclerViewIndicator();
                // The adapter position is mapped to an indicator position, and a negative result
                // means no list item, so nothing is deleted. mIsDeleting is set before
                // deleteBookmark so other swipes are ignored until the base clears it.
                if (getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()) >= 0) {
                    GBLog.i(TAG, "position " + getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                    mIsDeleting = true;
                    deleteBookmark(indicator.getObjectData(), getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Add a red background and a delete icon while swiping
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    // The icon is a square one third of the row height. For a row 90 px tall,
                    // icon_width is 30 and the icon spans right-60 to right-30 across and top+30
                    // to bottom-30 down, so it sits one icon width from the right edge and is
                    // centered vertically.
                    float icon_width = (viewHolder.itemView.getBottom() - (float) viewHolder.itemView.getTop()) / 3;
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor("#D32F2F"));

                    // drawing red background
                    RectF background = new RectF((float) viewHolder.itemView.getRight() + dX, (float) viewHolder.itemView.getTop(), (float) viewHolder.itemView.getRight(), (float) viewHolder.itemView.getBottom());
                    // The rectangle runs from the right edge plus dX, which is negative on a left
                    // swipe, to the right edge, so the red area grows with the swipe distance.
                    c.drawRect(background, paint);

                    // drawing Icon
                    Bitmap b = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.ic_delete));
                    RectF icon_dest = new RectF((float) viewHolder.itemView.getRight() - 2 * icon_width, (float) viewHolder.itemView.getTop() + icon_width, (float) viewHolder.itemView.getRight() - icon_width, (float) viewHolder.itemView.getBottom() - icon_width);
                    c.drawBitmap(b, null, icon_dest, paint);
                }
                // The super call still translates the row itself by dX; what is drawn above is
                // only the backdrop revealed behind it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }
}
