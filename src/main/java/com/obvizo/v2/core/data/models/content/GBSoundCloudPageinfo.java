/*
 * Holds a SoundCloud account's name, picture url, track count and follower count, all given at
 * construction. The object only stores and returns them: it does no parsing of its own and cannot
 * be changed afterwards.
 */
package com.obvizo.v2.core.data.models.content;

/**
 * The SoundCloud account a section lists (shown above its sounds): name, picture, tracks and followers.
 */
public class GBSoundCloudPageinfo {

    private final String author;
    private final String thumbnail;
    private final int nbTracks;
    private final int nbFollowers;

    public GBSoundCloudPageinfo(String author, String thumbnail, int nbTracks, int nbFollowers) {
        this.author = author;
        this.thumbnail = thumbnail;
        this.nbTracks = nbTracks;
        this.nbFollowers = nbFollowers;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getNbTracks() {
        return nbTracks;
    }

    public int getNbFollowers() {
        return nbFollowers;
    }
}
