package com.obvizo.v2.core.data.models.content;

import java.io.Serializable;

/**
 * What the stats keep about an item seen in a section: the item's id, title, url, thumbnail and
 * date, and how many times it was viewed, shared, put in favorites and commented. Created when
 * the item is first seen, which counts one view.
 */
public class GBItemForStats implements Serializable {

    /**
     * Kept fixed so that stats serialized earlier can still be read back. An incompatible change
     * to the fields needs a new value.
     */
    private static final long serialVersionUID = -6021183640264154872L;

    private final String itemId;
    private final String sectionId;
    private final String title;
    private final String url;
    private final String thumbUrl;
    private final String date;
    /**
     * Starts at 1, because building this record is the item's first view.
     */
    private int nbViews = 1;
    private int nbSharings;
    private int nbFavorites;
    private int nbComments;

    /**
     * The item must not be null. Its id, title, url and date are read once, here, so later changes
     * to the item are not seen. The thumbnail comes from the caller, not from the item.
     */
    public GBItemForStats(GBItem item, String sectionId, String thumbUrl) {
        this.itemId = item.getId();
        this.sectionId = sectionId;
        this.title = item.getTitle();
        this.url = item.getUrl();
        this.thumbUrl = thumbUrl;
        this.date = item.getDate();
    }

    public String getGBItemId() {
        return itemId;
    }

    public String getItemSectionId() {
        return sectionId;
    }

    public String getGBItemTitle() {
        return title;
    }

    public String getGBItemUrl() {
        return url;
    }

    public String getGBItemThumbUrl() {
        return thumbUrl;
    }

    public String getGBItemDate() {
        return date;
    }

    public int getItemNbViews() {
        return nbViews;
    }

    public int getItemNbSharings() {
        return nbSharings;
    }

    public int getItemNbFavorites() {
        return nbFavorites;
    }

    public int getItemNbComments() {
        return nbComments;
    }

    public void addItemNbViews() {
        nbViews++;
    }

    public void addItemNbSharings() {
        nbSharings++;
    }

    public void addItemNbFavorites() {
        nbFavorites++;
    }

    public void addItemNbComments() {
        nbComments++;
    }
}
