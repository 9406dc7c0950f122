package com.obvizo.v2.core.chat.data;

import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

/**
 * URLs of the chat API (chat.api.example). Conversation URLs name the webzine, the current user and
 * the other user; paged URLs end with "/page/count/", page 1 holding the newest items.
 */
public class GBChatApiRequestUtils {

    static final String CHAT_API_BASE_URL = "https://chat.api.example/";

    /**
     * Number of messages asked for in a page, the value the detail screen uses too.
     */
    static final int MESSAGES_PAGE_SIZE = 40;

    /**
     * The webzine id and current user id are read on every call, so each URL names the user logged
     * in at that moment.
     */
    private static String getUserPath() {
        return Settings.getWebzineid() + "/" + GBAppUser.instance().getUserId() + "/";
    }

    public static String getOneToOneFirstPageUrl(String otherUserId) {
        return getOneToOnePageUrl(otherUserId, 1, MESSAGES_PAGE_SIZE);
    }

    static String getOneToOnePageUrl(String otherUserId, int page, int count) {
        return CHAT_API_BASE_URL + "oneToOne/" + getUserPath() + otherUserId + "/" + page + "/" + count + "/";
    }

    /**
     * The page after the one the given URL asks for, keeping its page size; null when the URL does
     * not end with "/page/count/".
     */
    static String getNextPageUrl(String pageUrl) {
        if (pageUrl == null) {
            return null;
        }
        // Drop one trailing slash so the last two segments are page and count. For example
        // ".../oneToOne/w/u/o/3/40/" gives ".../oneToOne/w/u/o/4/40/".
        String url = pageUrl.endsWith("/") ? pageUrl.substring(0, pageUrl.length() - 1) : pageUrl;
        int countIndex = url.lastIndexOf('/');
        // A countIndex of 0 or -1 leaves no room for a page segment before it, so the URL is
        // refused.
        int pageIndex = countIndex > 0 ? url.lastIndexOf('/', countIndex - 1) : -1;
        if (pageIndex < 0) {
            return null;
        }
        try {
            int page = Integer.parseInt(url.substring(pageIndex + 1, countIndex));
            String count = url.substring(countIndex + 1);
            // The count is parsed only to refuse a non-numeric one; its text is put back
            // unchanged.
            Integer.parseInt(count);
            return url.substring(0, pageIndex + 1) + (page + 1) + "/" + count + "/";
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String getPostMessageUrl(String otherUserId) {
        return CHAT_API_BASE_URL + "oneToOne/" + getUserPath() + otherUserId + "/";
    }

    static String getAuthTokenUrl() {
        return CHAT_API_BASE_URL + "auth/" + getUserPath();
    }

    static String getConversationsUrl(int page, int count) {
        return CHAT_API_BASE_URL + "conversations/" + getUserPath() + page + "/" + count + "/";
    }

    /**
     * userIds are joined with "/", for example "12/34".
     */
    static String getUsersInfoUrl(String userIds) {
        // There is no current-user path here, unlike the other URLs.
        return CHAT_API_BASE_URL + "users/" + Settings.getWebzineid() + "/" + userIds + "/";
    }

    static String getSearchUsersUrl() {
        return CHAT_API_BASE_URL + "searchUsers/" + getUserPath();
    }

    static String getBlockedUsersUrl() {
        return CHAT_API_BASE_URL + "blocked/" + getUserPath();
    }

    static String getBlockUserUrl(String otherUserId) {
        return CHAT_API_BASE_URL + "block/" + getUserPath() + otherUserId + "/";
    }

    static String getReportUserUrl(String otherUserId) {
        return CHAT_API_BASE_URL + "report/" + getUserPath() + otherUserId + "/";
    }

    static String getDeleteConversationUrl(String otherUserId) {
        return CHAT_API_BASE_URL + "delete/" + getUserPath() + otherUserId + "/";
    }

    static String getReadConversationUrl(String otherUserId) {
        return CHAT_API_BASE_URL + "read/" + getUserPath() + otherUserId + "/";
    }
}
