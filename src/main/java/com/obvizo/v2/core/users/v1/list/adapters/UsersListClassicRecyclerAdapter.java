/*
 * Turns a list of objects into rows of classic user cells. addListData wraps each GBUser in a
 * UserIndicator and hands the indicators to the base adapter, which then asks each one for its
 * cell, its UI parameters and a refresh whenever a position is bound. Objects of other types are
 * dropped, so there can be fewer rows than input items.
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
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell.UsersListClassicCellUIParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a users section as classic cells (photo, name, location or description, distance).
 */
public class UsersListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	private final String mSortingName;

	public UsersListClassicRecyclerAdapter(Context context, String sectionId, String sortingName) {
		super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
		mSortingName = sortingName;
	}

	@Override
	public void addListData(List<Object> list, boolean clear) {
		List<UserIndicator> indicators = new ArrayList<>();
		// The instanceof filter lets the adapter take a mixed List<Object>; for example, three
		// users and one other object give three rows. The clear flag is passed on unchanged.
		for (Object object : list) {
			if (object instanceof GBUser) {
				indicators.add(new UserIndicator((GBUser) object));
			}
		}
		addGBListIndicators(indicators, clear);
	}

	/**
	 * Binds one GBUser to a UsersListClassicCell.
	 */
	static class UserIndicator extends GBRecyclerViewIndicator<UsersListClassicCell, GBUser, UsersListClassicCellUIParams> {

		UserIndicator(GBUser user) {
			super(user);
		}

		@Override
		public UsersListClassicCell getViewCell(Context context, ViewGroup parent) {
			return new UsersListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<UsersListClassicCell> holder, UsersListClassicCellUIParams uiParams) {
			holder.getView().initUI(uiParams);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<UsersListClassicCell> holder, GBBaseRecyclerAdapter adapter, UsersListClassicCellUIParams uiParams, int position, int indexInRow) {
			final GBUser user = getObjectData();
			final UsersListClassicCell cell = holder.getView();
			cell.getTitleView().setText(user.getDisplayName());
			// The subtitle uses the location and falls back to the description only when the
			// location is not a valid string.
			cell.getSubtitleView().setText(Utils.isStringValid(user.getLocation()) ? user.getLocation() : user.getDescription());
			final String distance = user.getDistanceString();
			cell.getDistanceView().setText(distance);
			// With no valid distance string, the distance view is hidden rather than left empty.
			cell.getDistanceView().setVisibility(Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
			// The photo loads only when the section's parameters ask for thumbnails, and the
			// parameters' default bitmap is handed to the loader.
			if (uiParams.mShowThumb) {
				DataManager.instance().loadItemImage(user.getUrlPhoto(), cell.getIconView(), uiParams.mDefaultBitmap);
			}
		}

		@Override
		public UsersListClassicCellUIParams getUIParameters(String sectionId) {
			return new UsersListClassicCellUIParams().generateParameters(sectionId);
		}
	}
}
