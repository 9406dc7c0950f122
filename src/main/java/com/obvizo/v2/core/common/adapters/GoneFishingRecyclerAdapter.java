package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.data.Settings;

/**
 * Adapter of a list whose content is disabled: a single cell showing the "gone fishing" image of
 * the settings over the section's background.
 */
public class GoneFishingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final String mSectionId;

    public GoneFishingRecyclerAdapter(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GoneFishingCell cell = new GoneFishingCell(mContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.initUI(mContext, Settings.getGbsettingsSectionsBackgroundcolor(mSectionId), Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
