// Stand-in for the app's backend (test class path only): the v3 account API at
// https://api.contentplatform.example/front/users/<w>/ with JWT-like tokens (HMAC-SHA256 signed, with an expiry)
// that it issues and checks. Accounts are data/users/v3accounts.json plus what was created or changed since the reset.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class V3UsersHandlers {

    static final long ACCESS_SECONDS = 600;

    private V3UsersHandlers() {
    }

    /** Accounts by user id, the latest version of each (a "deleted" one is left out). */
    static Map<String, ObjectNode> accounts() throws Exception {
        Map<String, ObjectNode> all = new LinkedHashMap<>();
        for (JsonNode a : StandInData.readJson("users/v3accounts.json").path("accounts")) {
            all.put(a.path("user").path("id").asText(), ((ObjectNode) a).deepCopy());
        }
        for (ObjectNode a : StandInStore.list("v3accounts")) {
            all.put(a.path("user").path("id").asText(), a);
        }
        all.values().removeIf(a -> a.path("deleted").asBoolean());
        return all;
    }

    private static ObjectNode byEmail(String email) throws Exception {
        for (ObjectNode a : accounts().values()) {
            if (a.path("user").path("email").asText().equalsIgnoreCase(String.valueOf(email))) {
                return a;
            }
        }
        return null;
    }

    private static void save(ObjectNode account) {
        ObjectNode copy = account.deepCopy();
        copy.remove("id");
        StandInStore.add("v3accounts", copy);
    }

    static String token(String userId, String type, long seconds) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        ObjectNode payload = StandInData.MAPPER.createObjectNode().put("sub", userId).put("typ", type)
                .put("exp", System.currentTimeMillis() / 1000 + seconds).put("jti", System.nanoTime());
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(StandInData.MAPPER.writeValueAsBytes(payload));
        return body + "." + b64.encodeToString(sign(body));
    }

    private static byte[] sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("standin-v3-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The payload of a well signed, unexpired token of that type, else null. */
    static JsonNode check(String token, String type) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3 || !Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
                return null;
            }
            JsonNode payload = StandInData.MAPPER.readTree(Base64.getUrlDecoder().decode(parts[1]));
            return payload.path("typ").asText().equals(type)
                    && payload.path("exp").asLong() > System.currentTimeMillis() / 1000 ? payload : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The account of the request's "Authorization: Bearer <access token>", else null. */
    private static ObjectNode caller(StandInRequest r) throws Exception {
        String auth = r.header("Authorization");
        JsonNode payload = auth == null ? null : check(auth.replaceFirst("^Bearer ", ""), "access");
        return payload == null ? null : accounts().get(payload.path("sub").asText());
    }

    private static String field(StandInRequest r, String name) {
        JsonNode json = r.json();
        return json != null && json.has(name) ? json.path(name).asText() : r.param(name);
    }

    private static StandInResponse loggedIn(ObjectNode account) throws Exception {
        ObjectNode answer = ((ObjectNode) account.get("user")).deepCopy();
        String id = answer.path("id").asText();
        answer.put("token", token(id, "access", ACCESS_SECONDS));
        answer.put("refresh_token", token(id, "refresh", 30L * 24 * 3600));
        return StandInResponse.json(answer);
    }

    /** POST login/ {email, password}: a wrong e-mail or password is refused with 401. */
    static StandInResponse login(StandInRequest r) throws Exception {
        ObjectNode account = byEmail(field(r, "email"));
        if (account == null || !account.path("password").asText().equals(field(r, "password"))) {
            return UsersHandlers.message(401, "Wrong e-mail or password.");
        }
        return loggedIn(account);
    }

    /** POST signup/ {email, password, first_name, last_name, terms_accepted}: 409 when the e-mail is taken. */
    static StandInResponse signup(StandInRequest r) throws Exception {
        String email = field(r, "email");
        String password = field(r, "password");
        if (email == null || !email.contains("@") || password == null || password.length() < 8) {
            return UsersHandlers.message(400, "A valid e-mail and a password of 8 characters are required.");
        }
        if (byEmail(email) != null) {
            return UsersHandlers.message(409, "An account already exists for this e-mail.");
        }
        ObjectNode account = StandInData.MAPPER.createObjectNode().put("password", password);
        account.putObject("user").put("id", String.valueOf(200 + accounts().size() + StandInStore.list("v3accounts").size()))
                .put("email", email).put("first_name", field(r, "first_name")).put("last_name", field(r, "last_name"))
                .put("is_active", true).put("created_at", "2026-01-01T00:00:00+0000").putArray("access_levels");
        save(account);
        return loggedIn(account);
    }

    /** POST token/refresh/ {refresh_token}: new tokens, 401 when the refresh token is not valid. */
    static StandInResponse refresh(StandInRequest r) throws Exception {
        String refreshToken = field(r, "refresh_token");
        JsonNode payload = refreshToken == null ? null : check(refreshToken, "refresh");
        ObjectNode account = payload == null ? null : accounts().get(payload.path("sub").asText());
        if (account == null) {
            return UsersHandlers.message(401, "The session has expired.");
        }
        String id = account.path("user").path("id").asText();
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().put("token", token(id, "access", ACCESS_SECONDS))
                .put("refresh_token", token(id, "refresh", 30L * 24 * 3600)));
    }

    /** POST token/anonymous/: a token for a visitor without account (purchases made without login). */
    static StandInResponse anonymous(StandInRequest r) throws Exception {
        // the token names the purchases it was asked for {purchase_tokens} (their access levels go with it)
        StringBuilder purchases = new StringBuilder("anonymous:");
        JsonNode json = r.json();
        for (JsonNode t : json == null ? StandInData.MAPPER.createArrayNode() : json.path("purchase_tokens")) {
            purchases.append(purchases.length() > 10 ? "," : "").append(t.asText());
        }
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().put("token", token(purchases.toString(), "anonymous", ACCESS_SECONDS)));
    }

    /** GET me/ (the user), POST me/ {first_name, last_name, email} (changed user): Bearer access token, else 401. */
    static StandInResponse me(StandInRequest r) throws Exception {
        ObjectNode account = caller(r);
        if (account == null) {
            return UsersHandlers.message(401, "Not authenticated.");
        }
        if ("POST".equals(r.method())) {
            ObjectNode user = (ObjectNode) account.get("user");
            for (String key : new String[] {"first_name", "last_name", "email"}) {
                if (field(r, key) != null) {
                    user.put(key, field(r, key));
                }
            }
            save(account);
        }
        return StandInResponse.json(account.get("user"));
    }

    /** POST me/password/ {old_password, new_password}: 403 when the old password is wrong. */
    static StandInResponse changePassword(StandInRequest r) throws Exception {
        ObjectNode account = caller(r);
        if (account == null) {
            return UsersHandlers.message(401, "Not authenticated.");
        }
        if (!account.path("password").asText().equals(field(r, "old_password"))) {
            return UsersHandlers.message(403, "The current password is wrong.");
        }
        return newPassword(account, field(r, "new_password"));
    }

    private static StandInResponse newPassword(ObjectNode account, String password) {
        if (password == null || password.length() < 8) {
            return UsersHandlers.message(400, "The password needs 8 characters.");
        }
        account.put("password", password);
        save(account);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST me/delete/: the account is removed. */
    static StandInResponse delete(StandInRequest r) throws Exception {
        ObjectNode account = caller(r);
        if (account == null) {
            return UsersHandlers.message(401, "Not authenticated.");
        }
        account.put("deleted", true);
        save(account);
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST password/forgot/ {email}: a reset token is "mailed" (collection "v3mails": the app link that opens the reset screen); unknown e-mail: 404. */
    static StandInResponse forgot(StandInRequest r) throws Exception {
        ObjectNode account = byEmail(field(r, "email"));
        if (account == null) {
            return UsersHandlers.message(404, "No account for this e-mail.");
        }
        String id = account.path("user").path("id").asText();
        String token = token(id, "reset", 3600);
        StandInStore.add("v3mails", StandInData.MAPPER.createObjectNode().put("email", field(r, "email")).put("user_id", id)
                .put("token", token).put("link", "obvizo://login/reset-password?JWT=" + token + "&JWT-USER-ID=" + id));
        return StandInResponse.json("{\"stat\":\"ok\"}");
    }

    /** POST password/reset/ {user_id, new_password} with "Authorization: Bearer <mailed reset token>". */
    static StandInResponse reset(StandInRequest r) throws Exception {
        String auth = r.header("Authorization");
        JsonNode payload = auth == null ? null : check(auth.replaceFirst("^Bearer ", ""), "reset");
        ObjectNode account = payload == null ? null : accounts().get(payload.path("sub").asText());
        if (account == null || !payload.path("sub").asText().equals(field(r, "user_id"))) {
            return UsersHandlers.message(401, "The link has expired.");
        }
        return newPassword(account, field(r, "new_password"));
    }
}
