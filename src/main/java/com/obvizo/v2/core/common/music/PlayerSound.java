package com.obvizo.v2.core.common.music;

/**
 * One entry of the player's playlist: what MusicService needs to play it and the views to show it.
 * The duration (ms) is 0 until the player reports it.
 */
public class PlayerSound {

    /**
     * The key MusicService looks sounds up by: the section id for the live stream, the stream
     * title for a live history song.
     */
    private final String id;
    private final String title;
    private final String author;
    /**
     * Null for live history songs; the live stream's url is always read from the settings.
     */
    private final String url;
    private final String thumbnail;
    private final String largeThumbnail;
    private final SoundStreamType soundStreamType;
    /**
     * The only mutable field.
     */
    private long duration;

    public PlayerSound(String id, String title, String author, String url, String thumbnail, String largeThumbnail, SoundStreamType soundStreamType) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.url = url;
        this.thumbnail = thumbnail;
        this.largeThumbnail = largeThumbnail;
        this.soundStreamType = soundStreamType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLargeThumbnail() {
        return largeThumbnail;
    }

    public SoundStreamType getSoundStreamType() {
        return soundStreamType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
