// Stand-in for the app's backend (test class path only): the classic users API the app reaches at
// https://api.appbuilder.example/userapi/app/ (login, sign-up, the current user). Accounts are
// data/users/accounts.json plus the ones created since the last reset.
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

    /** POST login/<w>/ {login, password}: a wrong login or password is refused with 401. */
    static StandInResponse login(StandInRequest request) throws IOException {
        for (ObjectNode account : accounts()) {
            if (account.path("login").asText().equalsIgnoreCase(String.valueOf(request.param("login")))) {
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
            if (account.path("login").asText().equalsIgnoreCase(login)) {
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
        user.putObject("attribs");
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
}
