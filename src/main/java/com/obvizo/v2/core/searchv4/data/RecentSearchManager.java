/*
 * Stores up to ten keywords per section id in a private SharedPreferences file, each list saved as
 * a JSON array string under the section id. putSearch reads the list, moves or adds the keyword at
 * the front, trims the tail and writes the list back. The list methods synchronize on the one
 * shared instance, so within this process one read-modify-write cannot interleave with another.
 */
package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched in each section, latest first, kept in the app's preferences.
 */
public class RecentSearchManager {

    private static final String PREFS = "recent_searches";
    private static final int MAX_SEARCHES = 10;
    private static RecentSearchManager sInstance;

    public static synchronized RecentSearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecentSearchManager();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return GBApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized List<String> getListRecentSearchs(String sectionId) {
        List<String> searches = new ArrayList<>();
        try {
            // A missing entry reads as "[]", which gives an empty list. String.valueOf turns a
            // null section id into the key "null".
            JSONArray array = new JSONArray(prefs().getString(String.valueOf(sectionId), "[]"));
            for (int i = 0; i < array.length(); i++) {
                searches.add(array.getString(i));
            }
        } catch (Exception e) {
            // a damaged entry counts as no recent search
        }
        return searches;
    }

    /** Puts the keyword first (once) in the section's list; empty keywords are not kept. */
    public synchronized void putSearch(String sectionId, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        List<String> searches = getListRecentSearchs(sectionId);
        // The match is exact, so "News" and "news" are kept as two entries. Since a list saved
        // here never holds duplicates, removing the first equal entry leaves the keyword only once
        // after the insert below.
        searches.remove(keyword);
        searches.add(0, keyword);
        // Example: ten stored keywords plus a new one make eleven, and the oldest, now last, is
        // dropped.
        while (searches.size() > MAX_SEARCHES) {
            searches.remove(searches.size() - 1);
        }
        prefs().edit().putString(String.valueOf(sectionId), new JSONArray(searches).toString()).apply();
    }

    public synchronized void cleanCache() {
        // Removes the lists of every section at once, not just one.
        prefs().edit().clear().apply();
    }
}
