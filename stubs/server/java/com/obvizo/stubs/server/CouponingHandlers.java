// Stand-in for the app's backend (test class path only): the couponing add-on (<app base>/couponapi/).
// The coupons of a section are data/items/<section>.json; a couponing section without data answers
// 410 (add-on off). Saved and redeemed coupons are kept by user until the next reset.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves coupons from a section's item data, and the listing calls answer 410 through gone when a
 * section has no data. Saved and redeemed coupons are rebuilt per section and user by replaying
 * the stored entries in order: a removal drops the id, an addition adds it once, and ids with no
 * matching item are skipped. Redeem refuses with 409 a coupon already in the user's redeemed list.
 * Available keeps a coupon that is in any of the comma-separated categories, or keeps all coupons
 * when no category is given.
 */
final class CouponingHandlers {

    private CouponingHandlers() {
    }

    private static StandInResponse gone() {
        return UsersHandlers.message(410, "The coupons are not available in this app.");
    }

    /** GET /couponapi/available/<section>?page=&limit=&category=a,b&order=&user_id= */
    static StandInResponse available(StandInRequest request) throws IOException {
        List<ObjectNode> all = StandInData.sectionItems(request.group(1));
        if (all == null) {
            return gone();
        }
        String categories = request.param("category");
        List<ObjectNode> selected = new ArrayList<>();
        for (ObjectNode coupon : all) {
            boolean in = categories == null || categories.isEmpty();
            for (String category : in ? new String[0] : categories.split(",")) {
                in |= StandInData.inCategory(coupon, category.trim());
            }
            if (in) {
                selected.add(coupon);
            }
        }
        return StandInData.page(selected, request);
    }

    private static List<ObjectNode> userCoupons(String collection, String section, String user) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (ObjectNode entry : StandInStore.list(collection)) {
            if (entry.path("section").asText().equals(section) && entry.path("user").asText().equals(user)) {
                Integer id = entry.path("coupon").asInt();
                if (entry.path("removed").asBoolean()) {
                    ids.remove(id);
                } else if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        List<ObjectNode> coupons = new ArrayList<>();
        for (Integer id : ids) {
            ObjectNode coupon = StandInData.findItem(section, String.valueOf(id));
            if (coupon != null) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    private static StandInResponse list(List<ObjectNode> coupons) {
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        ArrayNode items = answer.putArray("items");
        coupons.forEach(items::add);
        return StandInResponse.json(answer);
    }

    /** GET /couponapi/favorites/<section>/<user>/ */
    static StandInResponse favorites(StandInRequest request) throws IOException {
        return StandInData.sectionItems(request.group(1)) == null ? gone() : list(userCoupons("couponFavorites", request.group(1), request.group(2)));
    }

    /** POST /couponapi/favorites/<section>/<user>/(add|remove)/ {coupon_id} : the saved coupons after the change. */
    static StandInResponse changeFavorite(StandInRequest request) throws IOException {
        if (StandInData.findItem(request.group(1), String.valueOf(request.param("coupon_id"))) == null) {
            return UsersHandlers.message(404, "Unknown coupon.");
        }
        StandInStore.add("couponFavorites", StandInData.MAPPER.createObjectNode().put("section", request.group(1))
                .put("user", request.group(2)).put("coupon", request.intParam("coupon_id", 0))
                .put("removed", "remove".equals(request.group(3))));
        return list(userCoupons("couponFavorites", request.group(1), request.group(2)));
    }

    /** GET /couponapi/redeemed/<section>/<user>/ */
    static StandInResponse redeemed(StandInRequest request) throws IOException {
        return StandInData.sectionItems(request.group(1)) == null ? gone() : list(userCoupons("couponRedeemed", request.group(1), request.group(2)));
    }

    /** POST /couponapi/redeem/<section>/<user>/ {coupon_id} : a coupon is redeemed once (409 after). */
    static StandInResponse redeem(StandInRequest request) throws IOException {
        ObjectNode coupon = StandInData.findItem(request.group(1), String.valueOf(request.param("coupon_id")));
        if (coupon == null) {
            return UsersHandlers.message(404, "Unknown coupon.");
        }
        for (ObjectNode done : userCoupons("couponRedeemed", request.group(1), request.group(2))) {
            if (done.path("id").asInt() == coupon.path("id").asInt()) {
                return UsersHandlers.message(409, "This coupon was already redeemed.");
            }
        }
        StandInStore.add("couponRedeemed", StandInData.MAPPER.createObjectNode().put("section", request.group(1))
                .put("user", request.group(2)).put("coupon", coupon.path("id").asInt()));
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("item", coupon));
    }

    /** GET /couponapi/coupon/<section>/<id>/ */
    static StandInResponse coupon(StandInRequest request) throws IOException {
        ObjectNode coupon = StandInData.findItem(request.group(1), request.group(2));
        return coupon == null ? StandInResponse.notFound() : StandInResponse.json(StandInData.MAPPER.createObjectNode().set("item", coupon));
    }
}
