// Stand-in for the app's backend (test class path only): the chat API the app reaches at
// https://chat.api.example/ (one-to-one messages, conversations, users, blocking). Users and the
// first messages are data/chat/*.json; sent messages, read markers, blocks, reports and deleted
// conversations are kept until the next reset.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the chat endpoints, taking the calling user from path group 2 and, for pair calls, the
 * other user from group 3. The message, conversation and pair handlers first check that the
 * Authorization header equals the token auth hands out for that user. Messages are the seeded ones
 * followed by those stored by send, which gives each new one an id one past the highest so far.
 * Blocks, reports, deletions and read markers are stored as user/other pairs with a value.
 * Deletions and read markers use the latest value stored, so a deletion hides every message up to
 * the highest id at that moment. Lists are paged by page and count, each raised to at least 1.
 */
final class ChatHandlers {

    private ChatHandlers() {
    }

    private static ObjectNode node() {
        return StandInData.MAPPER.createObjectNode();
    }

    private static boolean authorized(StandInRequest request) {
        String header = request.header("Authorization");
        return header != null && header.equals("Bearer chat-" + request.group(2));
    }

    private static List<ObjectNode> users() throws IOException {
        List<ObjectNode> users = new ArrayList<>();
        for (JsonNode user : StandInData.readJson("chat/users.json").path("users")) {
            users.add((ObjectNode) user);
        }
        return users;
    }

    /** Every message, oldest first. */
    private static List<ObjectNode> messages() throws IOException {
        List<ObjectNode> all = new ArrayList<>();
        for (JsonNode message : StandInData.readJson("chat/messages.json").path("messages")) {
            all.add(((ObjectNode) message).deepCopy());
        }
        all.addAll(StandInStore.list("chatMessages"));
        return all;
    }

    private static boolean between(ObjectNode message, String user, String other) {
        String from = message.path("from").asText();
        String to = message.path("to").asText();
        return from.equals(user) && to.equals(other) || from.equals(other) && to.equals(user);
    }

    private static boolean hasPair(String collection, String user, String other) {
        for (ObjectNode entry : StandInStore.list(collection)) {
            if (entry.path("user").asText().equals(user) && entry.path("other").asText().equals(other)) {
                return true;
            }
        }
        return false;
    }

    private static int lastPairValue(String collection, String user, String other) {
        int value = -1;
        for (ObjectNode entry : StandInStore.list(collection)) {
            if (entry.path("user").asText().equals(user) && entry.path("other").asText().equals(other)) {
                value = entry.path("value").asInt(-1);
            }
        }
        return value;
    }

    private static StandInResponse addPair(StandInRequest request, String collection, int value) {
        if (!authorized(request)) {
            return UsersHandlers.message(401, "Unauthorized");
        }
        ObjectNode entry = node().put("user", request.group(2)).put("other", request.group(3)).put("value", value);
        StandInStore.add(collection, entry);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST auth/<w>/<u>/ */
    static StandInResponse auth(StandInRequest request) {
        return StandInResponse.json(node().put("token", "chat-" + request.group(2)));
    }

    /** GET oneToOne/<w>/<u>/<other>/<page>/<count>/ : newest first. */
    static StandInResponse oneToOne(StandInRequest request) throws IOException {
        if (!authorized(request)) {
            return UsersHandlers.message(401, "Unauthorized");
        }
        String user = request.group(2);
        String other = request.group(3);
        int page = Math.max(1, Integer.parseInt(request.group(4)));
        int count = Math.max(1, Integer.parseInt(request.group(5)));
        int deletedUpTo = lastPairValue("chatDeleted", user, other);
        List<ObjectNode> selected = new ArrayList<>();
        for (ObjectNode message : messages()) {
            if (between(message, user, other) && message.path("id").asInt() > deletedUpTo) {
                selected.add(0, message);
            }
        }
        ObjectNode answer = node();
        ArrayNode array = answer.putArray("messages");
        for (int i = (page - 1) * count; i < selected.size() && i < page * count; i++) {
            array.add(selected.get(i));
        }
        answer.put("total", selected.size());
        return StandInResponse.json(answer);
    }

    /** POST oneToOne/<w>/<u>/<other>/ {message}: an empty message or a blocked user is refused. */
    static StandInResponse send(StandInRequest request) throws IOException {
        if (!authorized(request)) {
            return UsersHandlers.message(401, "Unauthorized");
        }
        String text = request.param("message");
        if (text == null || text.isBlank()) {
            return UsersHandlers.message(400, "The message is empty.");
        }
        if (hasPair("chatBlocks", request.group(3), request.group(2))) {
            return UsersHandlers.message(403, "This user does not accept your messages.");
        }
        int id = 1;
        for (ObjectNode message : messages()) {
            id = Math.max(id, message.path("id").asInt() + 1);
        }
        ObjectNode message = node().put("id", id).put("from", request.group(2)).put("to", request.group(3))
                .put("message", text).put("date", System.currentTimeMillis() / 1000L);
        StandInStore.add("chatMessages", message);
        return StandInResponse.json(node().set("message", message));
    }

    /** GET conversations/<w>/<u>/<page>/<count>/ : one per other user, the latest first. */
    static StandInResponse conversations(StandInRequest request) throws IOException {
        if (!authorized(request)) {
            return UsersHandlers.message(401, "Unauthorized");
        }
        String user = request.group(2);
        int page = Math.max(1, Integer.parseInt(request.group(3)));
        int count = Math.max(1, Integer.parseInt(request.group(4)));
        Map<String, ObjectNode> last = new LinkedHashMap<>();
        for (ObjectNode message : messages()) {
            String from = message.path("from").asText();
            String other = from.equals(user) ? message.path("to").asText() : from;
            if ((from.equals(user) || message.path("to").asText().equals(user))
                    && message.path("id").asInt() > lastPairValue("chatDeleted", user, other)) {
                last.put(other, message);
            }
        }
        List<Map.Entry<String, ObjectNode>> entries = new ArrayList<>(last.entrySet());
        entries.sort(Comparator.comparingInt((Map.Entry<String, ObjectNode> e) -> e.getValue().path("id").asInt()).reversed());
        ObjectNode answer = node();
        ArrayNode array = answer.putArray("conversations");
        for (int i = (page - 1) * count; i < entries.size() && i < page * count; i++) {
            String other = entries.get(i).getKey();
            ObjectNode conversation = array.addObject();
            conversation.put("itemId", entries.get(i).getValue().path("id").asInt());
            conversation.put("other_user", other);
            conversation.putObject("last-readed").put(user, lastPairValue("chatRead", user, other));
            conversation.set("last_message", entries.get(i).getValue());
        }
        return StandInResponse.json(answer);
    }

    /** GET users/<w>/<id>/<id>/.../ */
    static StandInResponse usersInfo(StandInRequest request) throws IOException {
        List<String> ids = Arrays.asList(request.group(2).split("/"));
        ObjectNode answer = node();
        ArrayNode array = answer.putArray("users");
        for (ObjectNode user : users()) {
            if (ids.contains(user.path("id").asText())) {
                array.add(user);
            }
        }
        return StandInResponse.json(answer);
    }

    /** GET searchUsers/<w>/<u>/?keyword= : the other users whose name holds the keyword. */
    static StandInResponse search(StandInRequest request) throws IOException {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").toLowerCase(Locale.ROOT);
        ObjectNode answer = node();
        ArrayNode array = answer.putArray("users");
        for (ObjectNode user : users()) {
            if (!user.path("id").asText().equals(request.group(2))
                    && user.path("name").asText().toLowerCase(Locale.ROOT).contains(keyword)) {
                array.add(user);
            }
        }
        return StandInResponse.json(answer);
    }

    /** GET blocked/<w>/<u>/ */
    static StandInResponse blocked(StandInRequest request) throws IOException {
        ObjectNode answer = node();
        ArrayNode array = answer.putArray("users");
        for (ObjectNode user : users()) {
            if (hasPair("chatBlocks", request.group(2), user.path("id").asText())) {
                array.add(user);
            }
        }
        return StandInResponse.json(answer);
    }

    static StandInResponse block(StandInRequest request) {
        return addPair(request, "chatBlocks", 1);
    }

    static StandInResponse report(StandInRequest request) {
        return addPair(request, "chatReports", 1);
    }

    /** POST delete/<w>/<u>/<other>/ : hides the messages sent so far from this user's side. */
    static StandInResponse delete(StandInRequest request) throws IOException {
        int lastId = 0;
        for (ObjectNode message : messages()) {
            lastId = Math.max(lastId, message.path("id").asInt());
        }
        return addPair(request, "chatDeleted", lastId);
    }

    /** POST read/<w>/<u>/<other>/ {last_id} */
    static StandInResponse read(StandInRequest request) {
        return addPair(request, "chatRead", request.intParam("last_id", -1));
    }
}
