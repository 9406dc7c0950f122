package com.obvizo.v2.core.common.music.utils;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One ICY metadata block of a live stream, e.g. "StreamTitle='Artist - Title';StreamUrl='...';", with the
 * cover, duration and purchase link the iTunes look-up adds.
 */
public class IceCastMetadata implements Serializable {

    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';", Pattern.DOTALL);

    private String streamTitle;
    private String artist;
    private String title;
    private String coverartUrl;
    private int duration;
    private String purchaseUrl;

    public static IceCastMetadata parseMetadata(String metadata) {
        IceCastMetadata result = new IceCastMetadata();
        Matcher matcher = FIELD.matcher(metadata);
        while (matcher.find()) {
            if ("StreamTitle".equals(matcher.group(1))) {
                result.streamTitle = matcher.group(2).trim();
            }
        }
        if (result.streamTitle != null && !result.streamTitle.isEmpty()) {
            int dash = result.streamTitle.indexOf(" - ");
            if (dash >= 0) {
                result.artist = result.streamTitle.substring(0, dash).trim();
                result.title = result.streamTitle.substring(dash + 3).trim();
            } else {
                result.title = result.streamTitle;
            }
        }
        return result;
    }

    /** True when the block holds no title. */
    public boolean isNull() {
        return streamTitle == null || streamTitle.isEmpty();
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverartUrl() {
        return coverartUrl;
    }

    public void setCoverartUrl(String coverartUrl) {
        this.coverartUrl = coverartUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IceCastMetadata && Objects.equals(streamTitle, ((IceCastMetadata) o).streamTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(streamTitle);
    }
}
