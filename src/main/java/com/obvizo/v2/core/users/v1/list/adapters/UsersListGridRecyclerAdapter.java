/*
 * Lays out users in a grid whose column count, 3 or 2, follows the big-screen flag given at
 * construction. addListData keeps only GBUser objects and wraps each in a UserGridIndicator that
 * carries the same flag, so each cell's UI parameters agree with the adapter's layout. The base
 * adapter then calls getViewCell, initCell and refreshCell for each bound position.
 */
package com.obvizo.v2.core.users.v1.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.views.UsersListGridCell;
import com.obvizo.v2.core.users.v1.list.views.UsersListGridCell.UsersListGridCellUIParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a users section as a grid of photos with their names (3 columns on big screens, else 2).
 */
public class UsersListGridRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	private final String mSortingName;
	private final boolean mIsBigScreen;

	public UsersListGridRecyclerAdapter(Context context, String sectionId, String sortingName, boolean isBigScreen) {
		super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
		mSortingName = sortingName;
		mIsBigScreen = isBigScreen;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.GRID_LAYOUT;
	}

	@Override
	public int getGBColumnsCount() {
		// The base adapter reads this count, and refreshCell also passes it to
		// setPaddingByPosition; for example, a true flag gives 3 columns.
		return mIsBigScreen ? 3 : 2;
	}

	@Override
	public void addListData(List<Object> list, boolean clear) {
		List<UserGridIndicator> indicators = new ArrayList<>();
		for (Object object : list) {
			if (object instanceof GBUser) {
				// Objects that are not GBUser get no cell, and every indicator receives the
				// adapter's own flag.
				indicators.add(new UserGridIndicator((GBUser) object, mIsBigScreen));
			}
		}
		addGBListIndicators(indicators, clear);
	}

	static class UserGridIndicator extends GBRecyclerViewIndicator<UsersListGridCell, GBUser, UsersListGridCellUIParams> {

		private final boolean mIsBigScreen;

		UserGridIndicator(GBUser user, boolean isBigScreen) {
			super(user);
			mIsBigScreen = isBigScreen;
		}

		@Override
		public UsersListGridCell getViewCell(Context context, ViewGroup parent) {
			return new UsersListGridCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<UsersListGridCell> holder, UsersListGridCellUIParams uiParams) {
			holder.getView().initUI(uiParams);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<UsersListGridCell> holder, GBBaseRecyclerAdapter adapter, UsersListGridCellUIParams uiParams, int position, int indexInRow) {
			final GBUser user = getObjectData();
			final UsersListGridCell cell = holder.getView();
			cell.getDisplayName().setText(user.getDisplayName());
			final String distance = user.getDistanceString();
			cell.getDistanceView().setText(distance);
			// Both conditions must hold: infos enabled in the parameters and a valid distance
			// string; otherwise the view is GONE.
			cell.getDistanceView().setVisibility(uiParams.mShowInfos && Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
			// Padding is worked out from the position, the index within the row, the total item
			// count and the column count, all taken from the adapter at bind time.
			cell.setPaddingByPosition(position, indexInRow, adapter.getGBItemsCount(), adapter.getGBColumnsCount());
			if (uiParams.mShowThumb) {
				DataManager.instance().loadItemImage(user.getUrlPhoto(), cell.getIconView(), uiParams.mDefaultBitmap);
			}
		}

		@Override
		public UsersListGridCellUIParams getUIParameters(String sectionId) {
			UsersListGridCellUIParams params = new UsersListGridCellUIParams().generateParameters(sectionId);
			// generateParameters only takes the section id, so the flag is copied into the result
			// afterwards.
			params.mIsBigScreen = mIsBigScreen;
			return params;
		}

		@Override
		public String getUIParamsId() {
			// Java appends the boolean as "true" or "false", so indicators with different flags
			// report different ids, matching their different mIsBigScreen parameters.
			return super.getUIParamsId() + mIsBigScreen;
		}
	}
}
