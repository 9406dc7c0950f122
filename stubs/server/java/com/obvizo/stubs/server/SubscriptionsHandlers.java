// Stand-in for the app's backend (test class path only): the Play store stand-in's catalogue, the v3
// subscriptions API (https://api.contentplatform.example/front/subscriptions/<w>/) and the restricted
// items (front/restricted/items_aggregate/<w>/). Purchases acknowledged are kept in StandInStore
// "subscriptions" {purchase_token, product_id, access_level, owner (user id or absent)}; isRestorable/ answers from them.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SubscriptionsHandlers {

    private SubscriptionsHandlers() {
    }

    /** GET /playstore/products: what the store sells (data/subscriptions/store.json). */
    static StandInResponse storeProducts(StandInRequest r) throws Exception {
        return StandInResponse.json(StandInData.readJson("subscriptions/store.json"));
    }

    private static JsonNode payload(StandInRequest r, String type) {
        String auth = r.header("Authorization");
        return auth == null ? null : V3UsersHandlers.check(auth.replaceFirst("^Bearer ", ""), type);
    }

    /** The access levels of the caller: its account's and those of its purchases (user or anonymous token). */
    static Set<String> accessLevels(StandInRequest r) {
        Set<String> levels = new HashSet<>();
        JsonNode user = payload(r, "access");
        JsonNode anonymous = payload(r, "anonymous");
        List<String> tokens = anonymous == null ? List.of()
                : Arrays.asList(anonymous.path("sub").asText().replaceFirst("^anonymous:?", "").split(","));
        for (ObjectNode s : StandInStore.list("subscriptions")) {
            if (user != null && user.path("sub").asText().equals(s.path("owner").asText())
                    || tokens.contains(s.path("purchase_token").asText())) {
                levels.add(s.path("access_level").asText());
            }
        }
        return levels;
    }

    /** POST acknowledge/ {product_id, purchase_token}: the purchase is kept; 400 for a product the store does not sell. */
    static StandInResponse acknowledge(StandInRequest r) throws Exception {
        JsonNode body = r.json();
        String productId = body == null ? "" : body.path("product_id").asText();
        String token = body == null ? "" : body.path("purchase_token").asText();
        JsonNode product = null;
        for (JsonNode p : StandInData.readJson("subscriptions/store.json").path("products")) {
            if (p.path("productId").asText().equals(productId)) {
                product = p;
            }
        }
        if (product == null || token.isEmpty()) {
            return StandInResponse.json(400, "{\"message\":\"Unknown purchase\"}");
        }
        ObjectNode purchase = null;
        for (ObjectNode s : StandInStore.list("subscriptions")) {
            if (s.path("purchase_token").asText().equals(token)) {
                purchase = s;
            }
        }
        if (purchase == null) {
            purchase = StandInData.MAPPER.createObjectNode().put("purchase_token", token).put("product_id", productId)
                    .put("access_level", product.path("accessLevel").asText());
            JsonNode user = payload(r, "access");
            if (user != null) {
                purchase.put("owner", user.path("sub").asText());
            }
            purchase = StandInStore.add("subscriptions", purchase);
        }
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().put("access_level", purchase.path("access_level").asText())
                .put("purchase_id", purchase.path("id").asText()));
    }

    /**
     * POST isRestorable/ {purchase_tokens}: under one key (the store), the tokens sent of purchases acknowledged here,
     * those bought without account in "anonymous", those of an account in "authenticated" [{token: e-mail}], each
     * restorable when there is one (an account's purchase only for another caller); unknown tokens are left out.
     */
    static StandInResponse isRestorable(StandInRequest r) throws Exception {
        JsonNode body = r.json();
        Set<String> tokens = new HashSet<>();
        for (JsonNode t : body == null ? StandInData.MAPPER.createArrayNode() : body.path("purchase_tokens")) {
            tokens.add(t.asText());
        }
        JsonNode user = payload(r, "access");
        Map<String, ObjectNode> accounts = V3UsersHandlers.accounts();
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        ObjectNode store = answer.putObject("android");
        ArrayNode anonymous = store.putArray("anonymous");
        ObjectNode linked = StandInData.MAPPER.createObjectNode();
        boolean otherAccount = false;
        for (ObjectNode s : StandInStore.list("subscriptions")) {
            String token = s.path("purchase_token").asText();
            String owner = s.path("owner").asText();
            if (!tokens.contains(token)) {
                continue;
            }
            if (owner.isEmpty()) {
                anonymous.add(token);
            } else if (accounts.containsKey(owner)) {
                linked.put(token, accounts.get(owner).path("user").path("email").asText());
                otherAccount |= user == null || !owner.equals(user.path("sub").asText());
            }
        }
        ArrayNode authenticated = store.putArray("authenticated");
        if (linked.size() > 0) {
            authenticated.add(linked);
        }
        store.put("anonymous_is_restorable", anonymous.size() > 0).put("authenticated_is_restorable", otherAccount);
        return StandInResponse.json(answer);
    }

    /** GET status/: the caller's subscriptions. */
    static StandInResponse status(StandInRequest r) {
        ArrayNode list = StandInData.MAPPER.createArrayNode();
        Set<String> levels = accessLevels(r);
        for (ObjectNode s : StandInStore.list("subscriptions")) {
            if (levels.contains(s.path("access_level").asText())) {
                list.addObject().put("platform", "android").put("is_renewable", true).put("product_sku", s.path("product_id").asText());
            }
        }
        return StandInResponse.json(list);
    }

    /** GET items_aggregate/?<section>=<id>,<id>: the full version of each asked item the caller may read. */
    static StandInResponse itemsAggregate(StandInRequest r) throws Exception {
        Set<String> levels = accessLevels(r);
        ObjectNode answer = StandInData.MAPPER.createObjectNode().put("stat", "ok");
        for (String section : r.params().keySet()) {
            JsonNode data = section.matches("[A-Za-z0-9_-]+") ? StandInData.readJson("items/" + section + ".json") : null;
            if (data == null) {
                continue;
            }
            List<String> ids = Arrays.asList(r.param(section).split(","));
            ObjectNode items = answer.putObject(section);
            for (JsonNode item : data.path("items")) {
                boolean allowed = false;
                for (JsonNode level : item.path("availableForSubscriptions")) {
                    allowed |= levels.contains(level.asText());
                }
                if (allowed && ids.contains(item.path("id").asText())) {
                    ObjectNode full = ((ObjectNode) item).deepCopy();
                    full.set("content", full.remove("premiumContent"));
                    full.put("isFullVersion", true).put("parentSectionId", section);
                    items.set(item.path("id").asText(), full);
                }
            }
        }
        return StandInResponse.json(answer);
    }
}
