// Stand-in for the app's backend (test class path only): the loyalty add-on (<app base>/loyaltyapi/).
// The stamp codes, the punch card size and reward, the club card levels and the first gifts are
// data/loyalty/loyalty.json. A known code stamps the user's card; each full card earns a gift.
// Stamps and redeemed gifts are kept until the next reset.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Derives each user's loyalty state from the stored punches, whose count per user is the stamp
 * count. The punch card shows that count modulo the card size from the data file. Each full card
 * adds a gift with id 100 plus its index after the seeded gifts. The club card is the last level
 * whose minimum the count reaches, and the next one is the first level above it. A gift's redeemed
 * date comes from the stored redemptions. For example, with a card size of 10 and 23 stamps, the
 * card shows 3, and gifts 100 and 101 exist.
 */
final class LoyaltyHandlers {

    private LoyaltyHandlers() {
    }

    private static JsonNode data() throws IOException {
        return StandInData.readJson("loyalty/loyalty.json");
    }

    private static int stamps(String user) {
        int count = 0;
        for (ObjectNode punch : StandInStore.list("loyaltyPunches")) {
            if (punch.path("user").asText().equals(user)) {
                count++;
            }
        }
        return count;
    }

    private static ObjectNode punchCard(String user) throws IOException {
        JsonNode data = data();
        int limit = data.path("punchesLimit").asInt();
        ObjectNode card = StandInData.MAPPER.createObjectNode();
        card.put("punches", stamps(user) % limit);
        card.put("punchesLimit", limit);
        card.set("reward", data.get("reward"));
        return card;
    }

    /** The user's gifts: the first ones, then one per full card; redeemed ones carry their date. */
    private static List<ObjectNode> gifts(String user) throws IOException {
        JsonNode data = data();
        List<ObjectNode> gifts = new ArrayList<>();
        for (JsonNode gift : data.path("gifts")) {
            gifts.add(((ObjectNode) gift).deepCopy());
        }
        for (int i = 0; i < stamps(user) / data.path("punchesLimit").asInt(); i++) {
            ObjectNode gift = StandInData.MAPPER.createObjectNode().put("id", 100 + i);
            gift.putNull("redeemedOn");
            gift.set("reward", data.get("reward"));
            gifts.add(gift);
        }
        for (ObjectNode redeemed : StandInStore.list("loyaltyRedeemed")) {
            for (ObjectNode gift : gifts) {
                if (redeemed.path("user").asText().equals(user) && redeemed.path("gift").asInt() == gift.path("id").asInt()) {
                    gift.put("redeemedOn", redeemed.path("date").asText());
                }
            }
        }
        return gifts;
    }

    /** GET punchcard/<w>/<u>/ */
    static StandInResponse punchcard(StandInRequest request) throws IOException {
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("punchcard", punchCard(request.group(2))));
    }

    /** POST punch/<w>/<u>/ {code, section_id}: an unknown code is refused with 400. */
    static StandInResponse punch(StandInRequest request) throws IOException {
        boolean known = false;
        for (JsonNode code : data().path("codes")) {
            known |= code.asText().equals(request.param("code"));
        }
        if (!known) {
            return UsersHandlers.message(400, "This code is not valid.");
        }
        StandInStore.add("loyaltyPunches", StandInData.MAPPER.createObjectNode().put("user", request.group(2))
                .put("code", request.param("code")).put("section", request.param("section_id")));
        return punchcard(request);
    }

    /** GET clubcard/<w>/<u>/ : the highest level reached and the next one. */
    static StandInResponse clubcard(StandInRequest request) throws IOException {
        int total = stamps(request.group(2));
        ObjectNode card = StandInData.MAPPER.createObjectNode();
        card.putNull("clubCard");
        card.putNull("nextClubCard");
        card.put("remainingPunchesBecomeMember", -1);
        for (JsonNode level : data().path("clubCards")) {
            if (level.path("minPunches").asInt() <= total) {
                card.set("clubCard", level);
            } else if (card.get("nextClubCard").isNull()) {
                card.set("nextClubCard", level);
                card.put("remainingPunchesBecomeMember", level.path("minPunches").asInt() - total);
            }
        }
        card.put("totalPunches", total);
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("clubcard", card));
    }

    /** GET rewards/<w>/<u>/ */
    static StandInResponse rewards(StandInRequest request) throws IOException {
        ObjectNode answer = StandInData.MAPPER.createObjectNode();
        ArrayNode array = answer.putArray("rewards");
        gifts(request.group(2)).forEach(array::add);
        return StandInResponse.json(answer);
    }

    private static ObjectNode gift(StandInRequest request) throws IOException {
        for (ObjectNode gift : gifts(request.group(2))) {
            if (gift.path("id").asText().equals(request.group(3))) {
                return gift;
            }
        }
        return null;
    }

    /** GET rewards/<w>/<u>/<giftId>/ */
    static StandInResponse reward(StandInRequest request) throws IOException {
        ObjectNode gift = gift(request);
        return gift == null ? StandInResponse.notFound() : StandInResponse.json(StandInData.MAPPER.createObjectNode().set("reward", gift));
    }

    /** POST rewards/<w>/<u>/<giftId>/redeem/ : a gift is redeemed once (409 after). */
    static StandInResponse redeem(StandInRequest request) throws IOException {
        ObjectNode gift = gift(request);
        if (gift == null) {
            return StandInResponse.notFound();
        }
        if (!gift.path("redeemedOn").isNull()) {
            return UsersHandlers.message(409, "This gift was already redeemed.");
        }
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        StandInStore.add("loyaltyRedeemed", StandInData.MAPPER.createObjectNode().put("user", request.group(2))
                .put("gift", gift.path("id").asInt()).put("date", date));
        gift.put("redeemedOn", date);
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("reward", gift));
    }
}
