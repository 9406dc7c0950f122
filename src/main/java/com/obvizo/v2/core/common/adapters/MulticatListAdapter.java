package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * Base of the ListView adapters of a section's (sub)section pages: the items shown, kept by the
 * page fragment and read live.
 */
public abstract class MulticatListAdapter extends BaseAdapter {

	protected final Context mContext;
	protected final String mSectionId;
	/**
	 * The fragment's own list, not a copy: its changes show after notifyDataSetChanged, and
	 * getItem throws if the list shrinks first.
	 */
	protected final List<GBItem> mItemsList;

	public MulticatListAdapter(Context context, String sectionId, List<GBItem> itemsList) {
		mContext = context;
		mSectionId = sectionId;
		mItemsList = itemsList;
	}

	@Override
	public Object getItem(int position) {
		return mItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when items move.
		return position;
	}
}
