// Stand-in for the app's backend (test class path only): the classic users API the app reaches at
// https://api.appbuilder.example/userapi/app/ (login, sign-up, availability, the current user, update,
// logout, forgotten password), the members directory's sort/group/filters and the device's pushes
// (https://api.obvizo.net/pushapi/: history, subscriptions). Accounts are data/users/accounts.json plus
// the ones created since the last reset; pushes are data/users/pushs.json and pushsettings.json.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class UsersHandlers {

    private UsersHandlers() {
    }

    static List<ObjectNode> accounts() throws IOException {
        List<ObjectNode> all = new ArrayList<>();
        for (JsonNode account : StandInData.readJson("users/accounts.json").path("accounts")) {
            all.add(((ObjectNode) account).deepCopy());
        }
        all.addAll(StandInStore.list("accounts"));
        return all;
    }

    static StandInResponse message(int status, String message) {
        return StandInResponse.json(status, "{\"message\":" + StandInData.quote(message) + "}");
    }

    private static StandInResponse userAnswer(ObjectNode account) {
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        answer.set("user", account.get("user"));
        answer.put("token", "user-" + account.path("user").path("userId").asText());
        return StandInResponse.json(answer);
    }

    private static boolean isAccountOf(ObjectNode account, String login) {
        return login != null && (account.path("login").asText().equalsIgnoreCase(login)
                || account.path("user").path("email").asText().equalsIgnoreCase(login));
    }

    /** POST login/<w>/ {login (or e-mail), password}: a wrong login or password is refused with 401. */
    static StandInResponse login(StandInRequest request) throws IOException {
        for (ObjectNode account : accounts()) {
            if (isAccountOf(account, request.param("login"))) {
                return account.path("password").asText().equals(request.param("password"))
                        ? userAnswer(account) : message(401, "Wrong login or password.");
            }
        }
        return message(401, "Wrong login or password.");
    }

    /** POST create/<w>/ {login, email, password}: a taken login is refused with 409. */
    static StandInResponse create(StandInRequest request) throws IOException {
        String login = request.param("login");
        if (login == null || login.isBlank() || request.param("password") == null || request.param("password").length() < 4) {
            return message(400, "Login and password are required.");
        }
        for (ObjectNode account : accounts()) {
            if (isAccountOf(account, login) || isAccountOf(account, request.param("email"))) {
                return message(409, "This login is already taken.");
            }
        }
        String id = String.valueOf(100 + accounts().size());
        ObjectNode account = StandInData.MAPPER.createObjectNode();
        account.put("id", "account-" + id);
        account.put("login", login);
        account.put("password", request.param("password"));
        ObjectNode user = account.putObject("user");
        user.put("userId", id).put("id", id).put("login", login).put("email", request.param("email"))
                .put("displayName", login).put("name", login).put("allowUser", true);
        user.put("description", request.param("description")).put("location", request.param("location"));
        user.set("attribs", request.param("attribs") != null ? StandInData.MAPPER.readTree(request.param("attribs")) : StandInData.MAPPER.createObjectNode());
        user.putArray("authorizedSections");
        StandInStore.add("accounts", account);
        return userAnswer(account);
    }

    /** GET user/<w>/<u>/ */
    static StandInResponse user(StandInRequest request) throws IOException {
        for (ObjectNode account : accounts()) {
            if (account.path("user").path("userId").asText().equals(request.group(1))) {
                return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("user", account.get("user")));
            }
        }
        return StandInResponse.notFound();
    }

    /** GET isAvailable/<w>/?login=: false when an account has that login or e-mail. */
    static StandInResponse isAvailable(StandInRequest request) throws IOException {
        for (ObjectNode account : accounts()) {
            if (isAccountOf(account, request.param("login"))) {
                return StandInResponse.json("{\"available\":false,\"message\":\"This login is already taken.\"}");
            }
        }
        return StandInResponse.json("{\"available\":true}");
    }

    /** The account whose token ("user-<id>") the request carries, or null. */
    private static ObjectNode tokenAccount(StandInRequest request, String userId) throws IOException {
        String auth = request.header("Authorization");
        if (auth == null || !auth.equals("Bearer user-" + userId)) {
            return null;
        }
        for (ObjectNode account : accounts()) {
            if (account.path("user").path("userId").asText().equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** POST logout/<w>/<u>/ */
    static StandInResponse logout(StandInRequest request) {
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST forgotPassword/<w>/ {login}: unknown logins are refused with 404. */
    static StandInResponse forgotPassword(StandInRequest request) throws IOException {
        for (ObjectNode account : accounts()) {
            if (isAccountOf(account, request.param("login"))) {
                return StandInResponse.json("{\"stat\":\"ok\"}");
            }
        }
        return message(404, "Unknown login.");
    }

    /** POST update/<w>/<u>/ {displayName, lang, attribs}: the token's own user only (else 401). */
    static StandInResponse update(StandInRequest request) throws IOException {
        ObjectNode account = tokenAccount(request, request.group(1));
        if (account == null) {
            return message(401, "Not logged in.");
        }
        ObjectNode user = (ObjectNode) account.get("user");
        if (request.param("displayName") != null) {
            user.put("displayName", request.param("displayName"));
        }
        if (request.param("lang") != null) {
            user.put("lang", request.param("lang"));
        }
        if (request.param("attribs") != null) {
            user.set("attribs", StandInData.MAPPER.readTree(request.param("attribs")));
        }
        StandInStore.add("profileUpdates", user.deepCopy());
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("user", user));
    }

    /**
     * Members directory (the section's content source ?sort=&group=&filters=): sort "alpha" (title A-Z)
     * or "date" (newest first); group = comma-separated group ids (members of one of them); filters =
     * {"arrayFields": [{fieldId: value}], "groups": [ids]} (attribs containing the value, case ignored).
     */
    static void sortAndGroup(List<ObjectNode> items, StandInRequest request) throws IOException {
        List<String> groups = new ArrayList<>();
        if (request.param("group") != null && !request.param("group").isBlank()) {
            groups.addAll(java.util.Arrays.asList(request.param("group").split(",")));
        }
        JsonNode filters = request.param("filters") != null ? StandInData.MAPPER.readTree(request.param("filters")) : null;
        if (filters != null) {
            for (JsonNode g : filters.path("groups")) {
                groups.add(g.asText());
            }
        }
        items.removeIf(item -> {
            if (!groups.isEmpty()) {
                boolean inGroup = false;
                for (JsonNode g : item.path("groups")) {
                    inGroup |= groups.contains(g.asText());
                }
                if (!inGroup) {
                    return true;
                }
            }
            if (filters != null) {
                for (JsonNode field : filters.path("arrayFields")) {
                    java.util.Iterator<String> names = field.fieldNames();
                    while (names.hasNext()) {
                        String name = names.next();
                        if (!item.path("attribs").path(name).asText().toLowerCase().contains(field.get(name).asText().toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        if ("alpha".equals(request.param("sort"))) {
            items.sort(java.util.Comparator.comparing(i -> i.path("title").asText()));
        } else if ("date".equals(request.param("sort"))) {
            items.sort(java.util.Comparator.comparing((ObjectNode i) -> i.path("date").asText()).reversed());
        }
    }

    private static String pushToken(StandInRequest request) {
        return String.valueOf(request.param("token"));
    }

    /** GET pushapi/getPushs/?webzine_id&token&page&limit: the pushes sent to the app, newest first. */
    static StandInResponse pushs(StandInRequest request) throws IOException {
        JsonNode all = StandInData.readJson("users/pushs.json").path("pushs");
        int page = request.param("page") != null ? Integer.parseInt(request.param("page")) : 1;
        int limit = request.param("limit") != null ? Integer.parseInt(request.param("limit")) : 20;
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        com.fasterxml.jackson.databind.node.ArrayNode pushs = answer.putArray("pushs");
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            pushs.add(all.get(i));
        }
        answer.put("nextPage", page * limit < all.size() ? page + 1 : -1);
        return StandInResponse.json(answer);
    }

    /** GET pushapi/getAutoPushSettings/?webzine_id&token: the push topics, switched as the device last saved them. */
    static StandInResponse pushSettings(StandInRequest request) throws IOException {
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        com.fasterxml.jackson.databind.node.ArrayNode settings = answer.putArray("settings");
        for (JsonNode setting : StandInData.readJson("users/pushsettings.json").path("settings")) {
            ObjectNode copy = ((ObjectNode) setting).deepCopy();
            for (ObjectNode saved : StandInStore.list("pushSubscriptions")) {
                if (saved.path("token").asText().equals(pushToken(request))) {
                    if (saved.path("subscribe_ids").toString().contains("\"" + copy.path("id").asText() + "\"")) {
                        copy.put("enabled", true);
                    } else if (saved.path("unsubscribe_ids").toString().contains("\"" + copy.path("id").asText() + "\"")) {
                        copy.put("enabled", false);
                    }
                }
            }
            settings.add(copy);
        }
        return StandInResponse.json(answer);
    }

    /** GET pushapi/subscribeAutoPush/?webzine_id&token&subscribe_ids&unsubscribe_ids&user_id: kept per device token. */
    static StandInResponse subscribe(StandInRequest request) throws IOException {
        if (request.param("token") == null || request.param("subscribe_ids") == null) {
            return message(400, "token and subscribe_ids are required.");
        }
        ObjectNode saved = StandInData.MAPPER.createObjectNode();
        saved.put("token", request.param("token")).put("user_id", request.param("user_id"));
        saved.set("subscribe_ids", StandInData.MAPPER.readTree(request.param("subscribe_ids")));
        saved.set("unsubscribe_ids", StandInData.MAPPER.readTree(String.valueOf(request.param("unsubscribe_ids"))));
        StandInStore.add("pushSubscriptions", saved);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }
}
