package com.obvizo.v2.core.common.music.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The songs a live stream played, oldest first, the last one on air; at most maxItems are kept.
 */
public class MetadataList implements Serializable {

    private final int maxItems;
    private final ArrayList<IceCastMetadata> listItems = new ArrayList<>();

    public MetadataList(int maxItems) {
        this.maxItems = maxItems;
    }

    public MetadataList(IceCastMetadata metadata) {
        this(Integer.MAX_VALUE);
        add(metadata);
    }

    /** Appends a song; the oldest ones go when the list is full. */
    public void add(IceCastMetadata metadata) {
        listItems.add(metadata);
        while (listItems.size() > maxItems) {
            listItems.remove(0);
        }
    }

    public void addAll(MetadataList other) {
        for (IceCastMetadata metadata : other.listItems) {
            add(metadata);
        }
    }

    public IceCastMetadata get(int index) {
        return listItems.get(index);
    }

    public int size() {
        return listItems.size();
    }

    public boolean isEmpty() {
        return listItems.isEmpty();
    }

    public void clear() {
        listItems.clear();
    }

    public List<IceCastMetadata> getListItems() {
        return listItems;
    }
}
