/*
 * Binds a GBTwitter to a TwitterListPhotoCell. getViewCell creates the view, and initCell styles
 * it with the section parameters that getUIParameters builds. refreshCell writes the content,
 * author and ago text on each bind and always requests the author's avatar.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;

/**
 * A tweet under the photo cover: text, time ago, author and the author's picture.
 */
public class TwitterListPhotoIndicator extends GBRecyclerViewIndicator<TwitterListPhotoCell, GBTwitter, TwitterListPhotoCell.TwitterListPhotoCellUIParams> {

    public TwitterListPhotoIndicator(GBTwitter tweet) {
        super(tweet);
    }

    @Override
    public TwitterListPhotoCell getViewCell(Context context, ViewGroup parent) {
        return new TwitterListPhotoCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TwitterListPhotoCell> holder, TwitterListPhotoCell.TwitterListPhotoCellUIParams params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TwitterListPhotoCell> holder, GBBaseRecyclerAdapter adapter, TwitterListPhotoCell.TwitterListPhotoCellUIParams params, int position, int indexInRow) {
        TwitterListPhotoCell cell = holder.getView();
        GBTwitter tweet = getObjectData();
        // Every field is rewritten on each bind, so a reused holder shows only this tweet.
        cell.getPostContentView().setText(tweet.getContent());
        cell.getAuthorView().setText(tweet.getAuthor());
        cell.getDateView().setText(tweet.getAgoString());
        // Unlike the classic cell, the avatar loads with no mShowPhoto check. null means the
        // loader gets no default bitmap.
        DataManager.instance().loadItemImage(tweet.getAuthorAvatarUrl(), cell.getThumbnailView(), null);
    }

    @Override
    public TwitterListPhotoCell.TwitterListPhotoCellUIParams getUIParameters(String sectionId) {
        return new TwitterListPhotoCell.TwitterListPhotoCellUIParams().generateParameters(sectionId);
    }
}
