package com.obvizo.v2.core.common.music.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Looks a live song up in the iTunes search API (by its stream title) for its cover, duration (ms) and
 * store link.
 */
public class ItunesQuery {

    private static final String SEARCH_URL = "https://itunes.apple.com/search?media=music&entity=song&limit=1&term=";

    private final String term;
    private HttpURLConnection connection;
    private String coverartUrl;
    private int duration;
    private String purchaseUrl;

    public ItunesQuery(String term) {
        this.term = term;
    }

    public void execute() throws Exception {
        connection = (HttpURLConnection) new URL(SEARCH_URL + URLEncoder.encode(term == null ? "" : term, "UTF-8")).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        try (InputStream in = connection.getInputStream()) {
            JSONArray results = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("results");
            JSONObject song = results != null ? results.optJSONObject(0) : null;
            if (song != null) {
                coverartUrl = song.optString("artworkUrl100", null);
                duration = song.optInt("trackTimeMillis", 0);
                purchaseUrl = song.optString("trackViewUrl", null);
            }
        }
    }

    public String getCoverartUrl() {
        return coverartUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
