/*
 * Shared base for bookmark list screens. It reads the favorites map from DataManager, feeds the
 * map's keys to a recycler adapter created on first use, and leaves adapter creation, cell clicks
 * and the empty-state layout to subclasses. On resume, classic V3 users get a subscriptions
 * observer whose changes either reload favorites from the network behind a blocking progress
 * dialog or do a plain local refresh. Other users get a local refresh directly. Deletion goes
 * through deleteBookmark, which asks through a dialog when the item is downloaded or downloading,
 * and otherwise removes the favorite and its row at once.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BookmarkBaseListFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener,
        DataManager.FavoritesDownloadListener {

    /**
     * Latest favorites snapshot from DataManager, reassigned on each refresh or deletion; its key
     * set supplies the adapter rows and its emptiness drives refreshLayoutComponents.
     */
    protected Map<GBItem, String> mFavoritesMap;
    protected GBBaseRecyclerAdapter mRecyclerAdapter;
    protected GBRecyclerView mRecyclerView;
    protected ProgressDialog mProgressDialog;
    /**
     * Last subscriptions list seen by the observer, compared by reference and not by content, so
     * any new list instance from the LiveData counts as a change.
     */
    protected List<String> mLocalSubscriptionsList;
    /**
     * Set by subclasses when a swipe delete starts; cleared here after a row is removed from the
     * screen or when the confirmation dialog is dismissed.
     */
    protected boolean mIsDeleting;
    private Observer<ArrayList<String>> mSubscriptionsObserver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The dialog is not cancelable, so it blocks the screen while favorites download until
        // onDownloadFinished dismisses it.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
        mProgressDialog.setCancelable(false);

        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);
        // Only the bottom padding changes, to this fragment's inset value; left, top and right
        // keep what setTemplateMargins set, so mRecyclerView must already be assigned by the
        // subclass.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                mRecyclerView.getPaddingTop(),
                mRecyclerView.getPaddingRight(),
                InsetsManager.INSTANCE.getInsetValue(getInsetsId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered on every resume and is bound to the view lifecycle owner. The
        // previous one is removed first, so only one observer stays registered.
        if(GBApiUserHelper.INSTANCE.isClassicV3()) {
            if (mSubscriptionsObserver != null) {
                GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().removeObserver(mSubscriptionsObserver);
            }
            mSubscriptionsObserver = new Observer<ArrayList<String>>() {
                @Override
                public void onChanged(ArrayList<String> subscriptions) {
                    // A non-null list that is a different object from the last one triggers a
                    // network reload; null or the same instance only refreshes locally. With
                    // mLocalSubscriptionsList still null, the first non-null emission reloads.
                    if (subscriptions != null && mLocalSubscriptionsList != subscriptions) {
                        loadFavorites();
                    } else {
                        refreshScreen();
                    }
                    mLocalSubscriptionsList = subscriptions;
                }
            };
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(this.getViewLifecycleOwner(), mSubscriptionsObserver);
        } else {
            refreshScreen();
        }
    }

    private void loadFavorites() {
        mProgressDialog.show();
        // Passing this as the listener brings completion back through onDownloadFinished, which
        // hides the dialog and refreshes.
        DataManager.instance().getFavoritesFromNetwork(this);
    }

    @Override
    public void onDownloadFinished() {
        mProgressDialog.dismiss();
        refreshScreen();
    }

    /**
     * refresh the screen
     */
    protected void refreshScreen() {
        mFavoritesMap = DataManager.instance().getFavorites();
        // Rows are copied from the key set, so the adapter order follows the map's iteration
        // order, which subclasses rely on to map positions back to items.
        onUpdateAdapterData(new ArrayList<>(mFavoritesMap.keySet()));
        refreshLayoutComponents();
    }

    private void deleteFaveFromScreen(int position) {
        if (mRecyclerAdapter != null) {
            // Removes only the row at that indicator position, then re-reads favorites so the
            // emptiness check sees the deletion the caller already made in DataManager.
            mRecyclerAdapter.removeListIndicatorsAtIndex(position, true);
            mFavoritesMap = DataManager.instance().getFavorites();
            refreshLayoutComponents();
            mIsDeleting = false;
            Toast.makeText(GBApplication.getAppContext(), Languages.getFavoriteDeleted(), Toast.LENGTH_SHORT).show();
        } else {
            // With no adapter yet, a full refresh rebuilds the list and creates the adapter
            // through getRecyclerAdapter.
            refreshScreen();
        }
    }

    public GBRecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    protected void deleteBookmark(final GBItem item, final int position) {
        // Downloaded or downloading items need a choice between dropping the bookmark or only the
        // cached file, so they go through a dialog instead of being removed at once.
        boolean isDocDownloaded =
                GBDownloadManager.instance().isItemDownloadedOrDownloading(item);

        if (isDocDownloaded) {

            AlertDialog.Builder currentAlertDialog = buildAlertDialogToRemovePodcast(getActivity(), item);
            final AlertDialog dialog = currentAlertDialog.create();
            // Any way the dialog closes, whether by either button or by cancel, ends here: the
            // guard is cleared and the list is rebuilt from the map, so a swiped row returns if
            // its favorite was kept.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mIsDeleting = false;
                    refreshScreen();
                }
            });
            dialog.show();


        } else {
            DataManager.instance().deleteFavorite(item);
            deleteFaveFromScreen(position);
        }
    }

    private AlertDialog.Builder buildAlertDialogToRemovePodcast(Context context, final GBItem itemToUnbookmark) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);

        alert.setMessage(Languages.getRemoveFileOrFavorite());
        // The negative button removes both the favorite and the downloaded file; the positive
        // button removes only the file and keeps the bookmark.
        alert.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {

                DataManager.instance().deleteFavorite(itemToUnbookmark);
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
                refreshLayoutComponents();
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(itemToUnbookmark);
                dialog.dismiss();
            }
        });


        return alert;
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // Created once through the subclass's generateAdapter with the current section id; later
        // calls reuse it.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(mSectionId);
        }
        return mRecyclerAdapter;
    }

    protected void onUpdateAdapterData(List<Object> listData) {
        getRecyclerAdapter().addListData(listData, true);
    }

    /**
     * set recyclerView with template margins
     *
     * @param marginLefth  adjust margins on left position
     * @param marginTop    adjust margins on top position
     * @param marginRight  adjust margins on right position
     * @param marginBottom adjust margins on bottom position
     */
    protected void setTemplateMargins(int marginLefth, int marginTop, int marginRight, int marginBottom, boolean adjustByNavBarHeight) {

        // With adjustByNavBarHeight the top padding adds mUnderNavbarHeight, so marginTop 10 with
        // a height of 56 gives 66; onScreenStateChanged overwrites the bottom value with the
        // inset.
        getRecyclerView().setPadding(marginLefth, adjustByNavBarHeight ? marginTop + this.mUnderNavbarHeight : marginTop, marginRight, marginBottom);
    }

    protected abstract GBBaseRecyclerAdapter generateAdapter(String sectionId);

    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position);

    /**
     * Called after each data change so subclasses can show either the list or the empty state from
     * mFavoritesMap.
     */
    protected abstract void refreshLayoutComponents();

}
