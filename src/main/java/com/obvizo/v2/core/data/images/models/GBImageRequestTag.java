package com.obvizo.v2.core.data.images.models;

import kotlinx.coroutines.Job;

/**
 * Tag an ImageView carries for the load it waits for: the load's job and its own id.
 */
public class GBImageRequestTag {

    public final Job mJob;
    public final String mUrl;

    /**
     * Both fields are final: a new load of the view needs a new tag.
     */
    public GBImageRequestTag(Job job, String url) {
        mJob = job;
        mUrl = url;
    }
}
