/*
 * Runs most chat calls through ChatRequest: request() does the network work on a pool thread, then
 * checkAuthorization and onAnswer run on the main thread, where listeners are called and caches
 * updated. The single lazily built instance holds the shared state: the token, raw users JSON, the
 * blocked list, copies of each conversation's messages and the messages still being sent. Message
 * lists belong to the screens; the manager merges server pages into them in place, sorts them and
 * stores a copy. Conversations are rebuilt from cached or fresh JSON, joined with the users map
 * and the blocked list.
 */
package com.obvizo.v2.core.chat.data;

import android.os.AsyncTask;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the chat API (chat.api.example) for the logged user: one-to-one messages,
 * conversations, chat users and blocked users. Requests carry the chat token obtained through
 * generateAuthTokenAsync; an answer 401 or 403 drops the token so that screens ask for a new one.
 * Conversations, users and blocked users are kept on disk (raw JSON) until flushChatCache; the
 * messages of each conversation are kept in memory.
 */
public class GBChatApiManager {
    private static final String TAG = GBChatApiManager.class.getSimpleName();

    /**
     * Timeout in milliseconds (15000) given to each network call made here, the token request
     * included.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Names of files in the DiskCache directory; the conversations and blocked files hold JSON
     * arrays, the users file a JSON object keyed by user id.
     */
    private static final String CACHE_CONVERSATIONS = "conversations.json";
    private static final String CACHE_USERS = "users.json";
    private static final String CACHE_BLOCKED = "blocked.json";

    //******************************************************************************************
    // Listeners
    //******************************************************************************************

    public interface GBChatApiSimpleListener {
        void onRequestSuccess();
        void onRequestFailed();
    }

    public interface GBChatListApiListener {
        void onRequestSuccess(List<GBChatConversation> chatItems);
        void onRequestFailed();
        void onUserListDownload(Map<String, GBUserChat> userList);
    }

    /**
     * onRequestSuccess receives the page read, the URL of the next (older) page, the total number of
     * messages of the conversation as text, and whether the message list given to the request
     * changed.
     */
    public interface GBChatOne2OneApiListener {
        void onRequestSuccess(List<GBChatMessage> messages, String nextPageUrl, String totalCount, boolean isListUpdated);
        void onRequestFailed(List<GBChatMessage> messages, boolean isListUpdated);
    }

    public interface GBChatOne2OneResendMessageClickListener {
        void onErrorMessageClicked(GBChatMessage selectedMessage);
    }

    public interface GBChatOne2OneResendMessageListUpdatedListener {
        void onMessageListUpdated(List<GBChatMessage> lastMessagesList);
    }

    public interface GBChatSearchApiListener {
        void onSearchRequestSuccess(Map<String, GBUserChat> usersMap);
        void onSearchRequestFailed();
    }

    //******************************************************************************************
    // Attributes
    //******************************************************************************************

    private static GBChatApiManager mInstance = null;

    /**
     * Rooted at the sandbox prefix plus "chat"; written only through saveText and read only
     * through readCachedArray and readCachedObject.
     */
    private final DiskCache mChatCache;
    /**
     * Null until generateAuthTokenAsync succeeds, and again after a 401 or 403 answer or
     * flushChatCache; while null, requests go out without an Authorization header.
     */
    private String mChatToken = null;
    /**
     * Null means not loaded yet, unlike an empty list, which means a readable answer listed no
     * one.
     */
    private List<GBUserChat> mBlockedUsers = null;
    /**
     * Raw user JSON by user id, in insertion order; readUsers writes this whole map back to the
     * users file, and getChatListUsersCache builds fresh GBUserChat objects from it.
     */
    private final Map<String, JSONObject> mUsersJson = new LinkedHashMap<>();
    /**
     * Keyed by the other user's id; each value is a copy of the screen's list after the last page
     * merge or accepted send, pending messages included.
     */
    private final Map<String, List<GBChatMessage>> mMessagesCache = new HashMap<>();
    /**
     * Messages written here and not yet accepted by the server, kept by identity.
     */
    private final Map<GBChatMessage, Boolean> mPendingMessages = new IdentityHashMap<>();

    private GBChatApiManager() {
        mChatCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "chat");
    }

    /**
     * Synchronized so that concurrent first calls still create one instance; the constructor is
     * private, so this is the only way to get one.
     */
    public static synchronized GBChatApiManager instance() {
        if (mInstance == null) {
            mInstance = new GBChatApiManager();
        }
        return mInstance;
    }

    //******************************************************************************************
    // Requests
    //******************************************************************************************

    private Map<String, String> getAuthHeaders() {
        // A new map per request, so the token held when request() runs is the one sent; with no
        // token the map stays empty.
        Map<String, String> headers = new HashMap<>();
        if (mChatToken != null) {
            headers.put("Authorization", "Bearer " + mChatToken);
        }
        return headers;
    }

    private HttpResult httpGet(String url, Map<String, String> params) {
        return GBNetworkManager.instance().get(url, params, getAuthHeaders(), TIMEOUT);
    }

    private HttpResult httpPost(String url, Map<String, String> params) {
        return GBNetworkManager.instance().post(url, params, getAuthHeaders(), TIMEOUT);
    }

    private static JSONObject parseBody(HttpResult result) {
        // A null result, a non-2XX status and a missing body all give null, so callers handle
        // network errors and HTTP errors the same way.
        if (result == null || !result.is2XX() || result.getBody() == null) {
            return null;
        }
        try {
            // A body that is not a JSON object, an array for example, throws and is logged as
            // unreadable.
            return new JSONObject(result.getBody());
        } catch (JSONException e) {
            GBLog.e(TAG, "Unreadable answer from the chat API", e);
            return null;
        }
    }

    /**
     * A refused token is dropped, so getChatToken returns null until a new one is generated.
     */
    private void checkAuthorization(HttpResult result) {
        // A null result, which comes from an exception, keeps the token; only these two status
        // codes drop it.
        if (result != null && (result.getHTTPCode() == 401 || result.getHTTPCode() == 403)) {
            mChatToken = null;
        }
    }

    /**
     * Runs request() on a background thread and hands its answer to onAnswer() on the main thread.
     */
    private abstract class ChatRequest extends AsyncTask<Void, Void, HttpResult> {
        @Override
        protected HttpResult doInBackground(Void... voids) {
            try {
                return request();
            } catch (Exception e) {
                // Any exception thrown by request(), runtime ones included, becomes a null result,
                // which onAnswer treats like an unreachable server.
                GBLog.e(TAG, "Chat request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            // Runs before onAnswer, so a listener reacting to a failure already sees getChatToken
            // return null after a 401 or 403.
            checkAuthorization(result);
            onAnswer(result);
        }

        protected abstract HttpResult request();

        protected abstract void onAnswer(HttpResult result);

        void start() {
            // The thread pool runs requests in parallel, so answers can arrive in a different
            // order than the calls were made.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    //******************************************************************************************
    // Token
    //******************************************************************************************

    public String getChatToken() {
        return mChatToken;
    }

    public void generateAuthTokenAsync(final GBChatApiSimpleListener listener) {
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                // Built with an empty header map instead of getAuthHeaders, so no Bearer header
                // goes with the token request even when an old token is held.
                return GBNetworkManager.instance().post(GBChatApiRequestUtils.getAuthTokenUrl(), null, new HashMap<String, String>(), TIMEOUT);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                // optString with a null fallback returns null for a missing key, which the
                // validity check rejects; on failure any old token is kept.
                if (json != null && Utils.isStringValid(json.optString("token", null))) {
                    mChatToken = json.optString("token");
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        }.start();
    }

    //******************************************************************************************
    // One to one messages
    //******************************************************************************************

    /**
     * The messages known for the conversation with this user, oldest first, as a new list the
     * caller may change. Empty when none are known.
     */
    public List<GBChatMessage> processMessagesInitialization(String otherUserId) {
        List<GBChatMessage> cached = mMessagesCache.get(otherUserId);
        // A copy, so the screen can add or remove messages without touching the cache.
        return cached != null ? new ArrayList<>(cached) : new ArrayList<GBChatMessage>();
    }

    /**
     * Reads one page of the conversation and merges it into messages (the list the screen shows),
     * which stays sorted oldest first with unsent messages at the end.
     */
    public void getOneToOneMessageAsync(final String url, final String otherUserId, final GBChatOne2OneApiListener listener, final boolean isLoadMore, final List<GBChatMessage> messages) {
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                return httpGet(url, null);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                if (json == null) {
                    // The caller's list comes back untouched, with isListUpdated false.
                    listener.onRequestFailed(messages, false);
                    return;
                }
                List<GBChatMessage> page = new ArrayList<>();
                JSONArray array = json.optJSONArray("messages");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject messageJson = array.optJSONObject(i);
                        if (messageJson != null) {
                            // Each message is built with otherUserId; array entries that are not
                            // objects are skipped.
                            page.add(new GBChatMessage(messageJson, otherUserId));
                        }
                    }
                }
                // The merge edits the caller's list in place; the listener still receives page
                // itself, in the order the server sent it.
                boolean isListUpdated = mergeMessages(messages, page);
                // A copy is cached, so later changes by the screen are not seen here until the
                // next merge or send.
                mMessagesCache.put(otherUserId, new ArrayList<>(messages));
                // Falls back to the merged list size when the answer has no total: with 20
                // messages held, totalCount is "20".
                int total = json.optInt("total", messages.size());
                // The next page URL is derived from the URL just read.
                listener.onRequestSuccess(page, GBChatApiRequestUtils.getNextPageUrl(url), String.valueOf(total), isListUpdated);
            }
        }.start();
    }

    /**
     * Adds the messages of the page that the list does not hold yet (same id) and sorts the list.
     * Returns whether anything was added.
     */
    private boolean mergeMessages(List<GBChatMessage> messages, List<GBChatMessage> page) {
        boolean added = false;
        for (GBChatMessage message : page) {
            // Overlapping pages add no duplicates: with ids 5 and 6 held and a page of 6 and 7,
            // only 7 is added and the result is true.
            if (indexOfMessageId(messages, message.getMsgID()) < 0) {
                messages.add(message);
                added = true;
            }
        }
        // Sorted even when nothing was added, which also keeps pending messages after the sent
        // ones.
        sortMessages(messages);
        return added;
    }

    /**
     * Linear scan that skips pending messages, so a server message is never taken as a duplicate
     * of an unsent one with the same id.
     */
    private int indexOfMessageId(List<GBChatMessage> messages, int msgId) {
        for (int i = 0; i < messages.size(); i++) {
            GBChatMessage message = messages.get(i);
            if (!mPendingMessages.containsKey(message) && message.getMsgID() == msgId) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfIdentity(List<GBChatMessage> messages, GBChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            // Reference comparison, so only this exact object matches, whatever its id.
            if (messages.get(i) == message) {
                return i;
            }
        }
        return -1;
    }

    private void sortMessages(List<GBChatMessage> messages) {
        // The sort is stable, so unsent messages keep the order they were written in.
        Collections.sort(messages, new Comparator<GBChatMessage>() {
            @Override
            public int compare(GBChatMessage m1, GBChatMessage m2) {
                boolean pending1 = mPendingMessages.containsKey(m1);
                boolean pending2 = mPendingMessages.containsKey(m2);
                if (pending1 || pending2) {
                    // Boolean.compare(false, true) is -1, so a sent message sorts before a pending
                    // one; two pending messages compare as 0.
                    return Boolean.compare(pending1, pending2);
                }
                // Sent messages are ordered by ascending server id.
                return Integer.compare(m1.getMsgID(), m2.getMsgID());
            }
        });
    }

    /**
     * Sends a message the screen already shows in messages. When the server accepts it, the
     * message is replaced by the server's copy and the first page is read again for the listener;
     * otherwise it is put in error state and the listener is told the list changed.
     */
    public void putOneToOneMessageAsync(final GBChatMessage message, final GBChatOne2OneApiListener listener, final List<GBChatMessage> messages) {
        // Marked pending before the request starts, so sorts done meanwhile keep it last and id
        // lookups ignore it; keys compare by identity, and the entry is removed only on success or
        // by flushChatCache.
        mPendingMessages.put(message, Boolean.TRUE);
        final String otherUserId = message.getOtherUserId();
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("message", message.getMessage());
                return httpPost(GBChatApiRequestUtils.getPostMessageUrl(otherUserId), params);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                // Success needs a 2XX answer whose body has a "message" object; a 2XX answer
                // without one counts as failure.
                JSONObject sentJson = json != null ? json.optJSONObject("message") : null;
                if (sentJson == null) {
                    // The message stays pending, so it keeps sorting after sent messages until
                    // processResendMessage sends it again.
                    message.setMessageInErrorState();
                    listener.onRequestFailed(messages, true);
                    return;
                }
                GBChatMessage sentMessage = new GBChatMessage(sentJson, otherUserId);
                mPendingMessages.remove(message);
                // Found by identity, since the local copy's id is not the server's.
                int index = indexOfIdentity(messages, message);
                if (index >= 0) {
                    messages.remove(index);
                }
                // The server copy may already be in the list when a page read finished first; then
                // only the local copy is removed.
                if (indexOfMessageId(messages, sentMessage.getMsgID()) < 0) {
                    messages.add(sentMessage);
                }
                sortMessages(messages);
                mMessagesCache.put(otherUserId, new ArrayList<>(messages));
                // On success the listener is called only by this first-page read, which merges
                // again into the same list.
                getOneToOneMessageAsync(GBChatApiRequestUtils.getOneToOneFirstPageUrl(otherUserId), otherUserId, listener, false, messages);
            }
        }.start();
    }

    /**
     * Moves a message in error to the end of the list in waiting state and sends it again.
     */
    public void processResendMessage(GBChatMessage message, GBChatOne2OneApiListener listener, List<GBChatMessage> messages, GBChatOne2OneResendMessageListUpdatedListener listUpdatedListener) {
        // A message not found in the list is simply appended.
        int index = indexOfIdentity(messages, message);
        if (index >= 0) {
            messages.remove(index);
        }
        message.setMessageInWaitingState();
        // Still pending, so later sorts keep it at the end among unsent messages, in the order
        // they were resent.
        messages.add(message);
        if (listUpdatedListener != null) {
            // Told before the request starts, so the screen can show the waiting state at once.
            listUpdatedListener.onMessageListUpdated(messages);
        }
        putOneToOneMessageAsync(message, listener, messages);
    }

    //******************************************************************************************
    // Conversations
    //******************************************************************************************

    /**
     * The conversations of the last first page read, with their users and blocked state, newest
     * first. Empty when none were read yet.
     */
    public List<GBChatConversation> initConversationsCache() {
        // Reads the conversations file on every call; nothing of it is kept in memory.
        return buildConversations(readCachedArray(CACHE_CONVERSATIONS));
    }

    private List<GBChatConversation> buildConversations(JSONArray array) {
        List<GBChatConversation> conversations = new ArrayList<>();
        if (array == null) {
            return conversations;
        }
        // Users come from memory, or from the users file when memory is empty; a conversation
        // whose user is unknown gets a null user.
        Map<String, GBUserChat> users = getChatListUsersCache();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GBChatConversation conversation = new GBChatConversation(json);
            // A conversation without a last message cannot be sorted or shown.
            if (conversation.getLastMessage() == null || conversation.getOtherUserId() == null) {
                continue;
            }
            // isBlocked may read the blocked file on its first use.
            conversation.setBlacklisted(isBlocked(conversation.getOtherUserId()));
            conversation.setUser(users.get(conversation.getOtherUserId()));
            conversations.add(conversation);
        }
        // The order comes from GBChatConversation's natural ordering.
        Collections.sort(conversations);
        return conversations;
    }

    /**
     * Reads a page of conversations, and the blocked users that mark some of them; the first page
     * also replaces the conversations cache.
     */
    public void getOpenChatListAsync(final int page, final int count, final GBChatListApiListener listener, final boolean isFirstPage) {
        new ChatRequest() {
            // Set in request() on the background thread and read in onAnswer; stays null when
            // either request fails, and storeBlockedUsers then keeps the previous list.
            private JSONObject blockedJson = null;

            @Override
            protected HttpResult request() {
                HttpResult result = httpGet(GBChatApiRequestUtils.getConversationsUrl(page, count), null);
                if (result != null && result.is2XX()) {
                    // Asked only after the conversations answer succeeds, in the same background
                    // task, so the blocked marks below use a fresh list.
                    blockedJson = parseBody(httpGet(GBChatApiRequestUtils.getBlockedUsersUrl(), null));
                }
                return result;
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                if (json == null) {
                    listener.onRequestFailed();
                    return;
                }
                // Stored before building, so isBlocked in buildConversations sees the new list.
                storeBlockedUsers(blockedJson);
                JSONArray array = json.optJSONArray("conversations");
                if (array == null) {
                    // A missing array is treated as empty; on the first page this empties the
                    // conversations cache.
                    array = new JSONArray();
                }
                if (isFirstPage) {
                    // Only the first page is saved, so initConversationsCache shows at most one
                    // page.
                    mChatCache.saveText(array.toString(), CACHE_CONVERSATIONS);
                }
                listener.onRequestSuccess(buildConversations(array));
            }
        }.start();
    }

    /**
     * Marks the conversation read up to its last message, locally (and in the cache) at once and on
     * the server in the background.
     */
    public void processMessageRead(GBChatConversation conversation) {
        if (conversation == null || conversation.getLastMessage() == null) {
            return;
        }
        // Marked locally even when the server call later fails.
        conversation.setAsRead();
        final String otherUserId = conversation.getOtherUserId();
        final int lastId = conversation.getLastMessage().getMsgID();

        JSONArray cached = readCachedArray(CACHE_CONVERSATIONS);
        if (cached != null) {
            for (int i = 0; i < cached.length(); i++) {
                JSONObject json = cached.optJSONObject(i);
                // Each cached entry for this user gets, under "last-readed", the current user's id
                // mapped to the last message id; user 42 reading message 310 gives {"42": 310}.
                if (json != null && otherUserId.equals(json.optString("other_user"))) {
                    try {
                        JSONObject lastRead = json.optJSONObject("last-readed");
                        if (lastRead == null) {
                            lastRead = new JSONObject();
                            json.put("last-readed", lastRead);
                        }
                        lastRead.put(String.valueOf(GBAppUser.instance().getUserId()), lastId);
                    } catch (JSONException e) {
                        GBLog.e(TAG, "Unable to mark the conversation read in the cache", e);
                    }
                }
            }
            // The file is rewritten even when no entry matched.
            mChatCache.saveText(cached.toString(), CACHE_CONVERSATIONS);
        }

        new ChatRequest() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("last_id", String.valueOf(lastId));
                return httpPost(GBChatApiRequestUtils.getReadConversationUrl(otherUserId), params);
            }

            // The answer is ignored: a server failure is not reported and the local read state
            // stays.
            @Override
            protected void onAnswer(HttpResult result) {
            }
        }.start();
    }

    public void deleteConversation(final String otherUserId, final GBChatApiSimpleListener listener) {
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                return httpPost(GBChatApiRequestUtils.getDeleteConversationUrl(otherUserId), null);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                // Only the status is checked; the body is not read.
                if (result == null || !result.is2XX()) {
                    listener.onRequestFailed();
                    return;
                }
                // The cache is pruned only after the server accepts the deletion; every entry for
                // this user is removed.
                JSONArray cached = readCachedArray(CACHE_CONVERSATIONS);
                if (cached != null) {
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < cached.length(); i++) {
                        JSONObject json = cached.optJSONObject(i);
                        if (json != null && !otherUserId.equals(json.optString("other_user"))) {
                            kept.put(json);
                        }
                    }
                    mChatCache.saveText(kept.toString(), CACHE_CONVERSATIONS);
                }
                // Drops the in-memory messages too, so processMessagesInitialization returns an
                // empty list for this user.
                mMessagesCache.remove(otherUserId);
                listener.onRequestSuccess();
            }
        }.start();
    }

    //******************************************************************************************
    // Users
    //******************************************************************************************

    public Map<String, GBUserChat> getChatListUsersCache() {
        return getChatListUsersCache(false);
    }

    /**
     * The chat users known so far, by user id, as a new map. The users are read again from disk
     * when asked or when none are in memory.
     */
    public Map<String, GBUserChat> getChatListUsersCache(boolean reloadFromDisk) {
        // Disk entries are put over the memory ones, so a forced reload keeps users that are in
        // memory but not on disk.
        if (reloadFromDisk || mUsersJson.isEmpty()) {
            JSONObject cached = readCachedObject(CACHE_USERS);
            if (cached != null) {
                Iterator<String> keys = cached.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject json = cached.optJSONObject(key);
                    if (json != null) {
                        mUsersJson.put(key, json);
                    }
                }
            }
        }
        // Built from JSON on each call, so callers may change these objects without touching the
        // cache.
        Map<String, GBUserChat> users = new LinkedHashMap<>();
        for (Map.Entry<String, JSONObject> entry : mUsersJson.entrySet()) {
            users.put(entry.getKey(), new GBUserChat(entry.getValue()));
        }
        return users;
    }

    private Map<String, GBUserChat> readUsers(JSONArray array, boolean addToCache) {
        Map<String, GBUserChat> users = new LinkedHashMap<>();
        if (array == null) {
            return users;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GBUserChat user = new GBUserChat(json);
            // Entries without a user id are skipped, as they cannot be keys.
            if (user.getUserId() == null) {
                continue;
            }
            users.put(user.getUserId(), user);
            if (addToCache) {
                // A later entry with the same id replaces the earlier one, in memory and on disk.
                mUsersJson.put(user.getUserId(), json);
            }
        }
        if (addToCache) {
            // The whole in-memory map is written, users from earlier calls included, not only this
            // answer's.
            mChatCache.saveText(new JSONObject(mUsersJson).toString(), CACHE_USERS);
        }
        return users;
    }

    /**
     * Reads the users whose ids are joined with "/" and adds them to the users cache; the listener
     * gets them through onUserListDownload. Returns the number of users asked for.
     */
    public int getInfoChatUsersListAsync(final String userIds, final GBChatListApiListener listener) {
        if (!Utils.isStringValid(userIds)) {
            // No request is made and the listener is not called.
            return 0;
        }
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                return httpGet(GBChatApiRequestUtils.getUsersInfoUrl(userIds), null);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                if (json == null) {
                    listener.onRequestFailed();
                    return;
                }
                // Users read here are added to the users cache.
                listener.onUserListDownload(readUsers(json.optJSONArray("users"), true));
            }
        }.start();
        // Counted from the string, not the answer, and returned before the answer arrives:
        // "12/34/56" gives 3.
        return userIds.split("/").length;
    }

    public void searchChatUsersListAsync(final String keyword, final GBChatSearchApiListener listener) {
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", keyword);
                return httpGet(GBChatApiRequestUtils.getSearchUsersUrl(), params);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                JSONObject json = parseBody(result);
                if (json == null) {
                    listener.onSearchRequestFailed();
                    return;
                }
                // Search results are not added to the users cache.
                Map<String, GBUserChat> users = readUsers(json.optJSONArray("users"), false);
                // The current user is never offered as a recipient.
                users.remove(GBAppUser.instance().getUserId());
                listener.onSearchRequestSuccess(users);
            }
        }.start();
    }

    //******************************************************************************************
    // Blocked users
    //******************************************************************************************

    /**
     * The blocked users read last, or null when they were never read.
     */
    public List<GBUserChat> getBlockedUsersFromCache() {
        // Read from disk once; if the file holds nothing usable, this stays null and the disk is
        // read again on the next call.
        if (mBlockedUsers == null) {
            JSONArray cached = readCachedArray(CACHE_BLOCKED);
            if (cached != null) {
                mBlockedUsers = new ArrayList<>(readUsers(cached, false).values());
            }
        }
        return mBlockedUsers;
    }

    /**
     * With refresh, the blocked users are also read again from the server in the background.
     */
    public List<GBUserChat> getBlockedUsersFromCache(boolean refresh) {
        // The list returned is the one held now; the server's answer replaces it later and is not
        // returned.
        if (refresh) {
            new ChatRequest() {
                @Override
                protected HttpResult request() {
                    return httpGet(GBChatApiRequestUtils.getBlockedUsersUrl(), null);
                }

                @Override
                protected void onAnswer(HttpResult result) {
                    storeBlockedUsers(parseBody(result));
                }
            }.start();
        }
        return getBlockedUsersFromCache();
    }

    /**
     * Reads the blocked users on the calling thread; when the request fails the cached list, or an
     * empty one, is returned.
     */
    public List<GBUserChat> getBlockedUsersSync() {
        // Runs the request on the calling thread, so this method belongs off the main thread.
        HttpResult result = null;
        try {
            result = httpGet(GBChatApiRequestUtils.getBlockedUsersUrl(), null);
        } catch (Exception e) {
            // An exception is logged and leaves result null, which keeps the stored list.
            GBLog.e(TAG, "Unable to read the blocked users", e);
        }
        // Done here because this call does not go through ChatRequest.
        checkAuthorization(result);
        storeBlockedUsers(parseBody(result));
        List<GBUserChat> blocked = getBlockedUsersFromCache();
        return blocked != null ? blocked : new ArrayList<GBUserChat>();
    }

    private void storeBlockedUsers(JSONObject json) {
        // A failed read leaves the stored list and file as they are.
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("users");
        if (array == null) {
            // A readable answer without users clears the blocked list.
            array = new JSONArray();
        }
        mChatCache.saveText(array.toString(), CACHE_BLOCKED);
        // Blocked users are not added to the users cache.
        mBlockedUsers = new ArrayList<>(readUsers(array, false).values());
    }

    /**
     * Linear scan by user id; false when the list was never loaded.
     */
    private boolean isBlocked(String userId) {
        List<GBUserChat> blocked = getBlockedUsersFromCache();
        if (blocked == null || userId == null) {
            return false;
        }
        for (GBUserChat user : blocked) {
            if (userId.equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks the user; on success the blocked users are read again before the listener is called.
     */
    public void blockUserAsync(final String otherUserId, final GBChatApiSimpleListener listener) {
        new ChatRequest() {
            private JSONObject blockedJson = null;

            @Override
            protected HttpResult request() {
                HttpResult result = httpPost(GBChatApiRequestUtils.getBlockUserUrl(otherUserId), null);
                if (result != null && result.is2XX()) {
                    // The blocked list is read again only after the block succeeds.
                    blockedJson = parseBody(httpGet(GBChatApiRequestUtils.getBlockedUsersUrl(), null));
                }
                return result;
            }

            @Override
            protected void onAnswer(HttpResult result) {
                if (result == null || !result.is2XX()) {
                    listener.onRequestFailed();
                    return;
                }
                // blockedJson may be null if the second read failed; success is still reported and
                // the old list kept.
                storeBlockedUsers(blockedJson);
                listener.onRequestSuccess();
            }
        }.start();
    }

    /**
     * Marks the conversation at this position blocked and sorts the list again, blocked
     * conversations last. Returns the same list.
     */
    public List<GBChatConversation> processBlockedUser(int position, List<GBChatConversation> conversations) {
        // A null list or a position outside it is returned unchanged, with nothing marked.
        if (conversations == null || position < 0 || position >= conversations.size()) {
            return conversations;
        }
        conversations.get(position).setBlacklisted(true);
        Collections.sort(conversations);
        return conversations;
    }

    public void reportUser(final String otherUserId, final GBChatApiSimpleListener listener) {
        new ChatRequest() {
            @Override
            protected HttpResult request() {
                return httpPost(GBChatApiRequestUtils.getReportUserUrl(otherUserId), null);
            }

            @Override
            protected void onAnswer(HttpResult result) {
                if (result != null && result.is2XX()) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        }.start();
    }

    //******************************************************************************************
    // Cache
    //******************************************************************************************

    /**
     * Forgets the token and everything known of the user's chat, in memory and on disk.
     */
    public void flushChatCache() {
        mChatToken = null;
        mBlockedUsers = null;
        mUsersJson.clear();
        mMessagesCache.clear();
        mPendingMessages.clear();
        // The three cache files are overwritten rather than deleted.
        mChatCache.saveText("", CACHE_CONVERSATIONS);
        mChatCache.saveText("", CACHE_USERS);
        mChatCache.saveText("", CACHE_BLOCKED);
    }

    private JSONArray readCachedArray(String name) {
        String text = mChatCache.getText(name);
        // Text failing the validity check and unparsable JSON both give null, so callers treat a
        // damaged file like a missing cache.
        if (!Utils.isStringValid(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            GBLog.e(TAG, "Unreadable chat cache " + name, e);
            return null;
        }
    }

    private JSONObject readCachedObject(String name) {
        String text = mChatCache.getText(name);
        if (!Utils.isStringValid(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            GBLog.e(TAG, "Unreadable chat cache " + name, e);
            return null;
        }
    }
}
