/*
 * Binds a GBTwitter to a TwitterListClassicCell. getViewCell creates the view, and initCell styles
 * it with the section parameters that getUIParameters builds. refreshCell writes the tweet's
 * content, author and ago text on each bind, and loads the author's avatar only when the section
 * enables photos.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;

/**
 * A tweet in a classic cell: text, time ago, author and the author's picture (or the bird icon).
 */
public class TwitterListClassicIndicator extends GBRecyclerViewIndicator<TwitterListClassicCell, GBTwitter, TwitterListClassicCell.TwitterListClassicCellUIParams> {

    public TwitterListClassicIndicator(GBTwitter tweet) {
        super(tweet);
    }

    @Override
    public TwitterListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new TwitterListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TwitterListClassicCell> holder, TwitterListClassicCell.TwitterListClassicCellUIParams params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TwitterListClassicCell> holder, GBBaseRecyclerAdapter adapter, TwitterListClassicCell.TwitterListClassicCellUIParams params, int position, int indexInRow) {
        TwitterListClassicCell cell = holder.getView();
        GBTwitter tweet = getObjectData();
        // Each text is set on every bind, since a recycled holder still shows the previous tweet.
        cell.getPostContentView().setText(tweet.getContent());
        cell.getAuthorView().setText(tweet.getAuthor());
        cell.getDateView().setText(tweet.getAgoString());
        // The avatar loads only when the section parameters enable photos. null is passed as the
        // default image, so the loader gets no placeholder bitmap.
        if (params.mShowPhoto) {
            DataManager.instance().loadItemImage(tweet.getAuthorAvatarUrl(), cell.getThumbnailView(), null);
        }
    }

    @Override
    public TwitterListClassicCell.TwitterListClassicCellUIParams getUIParameters(String sectionId) {
        return new TwitterListClassicCell.TwitterListClassicCellUIParams().generateParameters(sectionId);
    }
}
