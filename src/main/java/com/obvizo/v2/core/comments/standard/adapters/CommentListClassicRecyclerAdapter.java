/*
 * Shows a list of GBComment objects through the indicator scheme of GBBaseRecyclerAdapter.
 * addListData wraps each comment in a CommentIndicator. The base adapter then asks each indicator
 * for its view, its one-time setup and its refresh at each position. The UI parameters come from
 * CommentListCell's own parameter class, generated for the section id given to the constructor.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.comments.standard.views.CommentListCell;
import com.obvizo.v2.core.data.models.content.GBComment;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column list of an item's comments, one CommentListCell each, styled with the section's comments settings.
 */
public class CommentListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBComment> {

    public CommentListClassicRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        // No layout or column settings are overridden in this class, so the base adapter's
        // defaults apply.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new comments replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBComment> comments, boolean clear) {
        // Indicators are built before the optional reset. Passing an empty list with clear true
        // leaves the adapter empty.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBComment comment : comments) {
            indicators.add(new CommentIndicator(comment));
        }
        if (clear) {
            resetContent();
        }
        addGBListIndicators(indicators, true);
    }

    private static class CommentIndicator extends GBRecyclerViewIndicator<CommentListCell, GBComment, CommentListCell.CommentsListCellUIParameters> {

        CommentIndicator(GBComment comment) {
            super(comment);
        }

        @Override
        public CommentListCell getViewCell(Context context, ViewGroup parent) {
            CommentListCell cell = new CommentListCell(context);
            // Full width and wrap-content height, so each comment spans the row and grows with its
            // text.
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CommentListCell> holder, CommentListCell.CommentsListCellUIParameters params) {
            // Style is applied once per created cell; refreshCell only fills in the comment's
            // data.
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CommentListCell> holder, GBBaseRecyclerAdapter adapter, CommentListCell.CommentsListCellUIParameters params, int position, int count) {
            // getObjectData returns the comment this indicator wraps.
            holder.getView().refresh(getObjectData(), params);
        }

        @Override
        public CommentListCell.CommentsListCellUIParameters getUIParameters(String sectionId) {
            // The cast narrows the value returned by generateParameters to the cell's parameter
            // type.
            return (CommentListCell.CommentsListCellUIParameters) new CommentListCell.CommentsListCellUIParameters().generateParameters(sectionId);
        }
    }
}
