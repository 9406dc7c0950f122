package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in endpoints of the home widgets: the newsletter subscription (GET
 * /apiv3/newsletter/savemail/?email=): a valid address is stored (collection "newsletter") and
 * answered {"stat":"ok","alreadyRegistered":"0"|"1"}; an empty or malformed one fails.
 */
final class WidgetsHandlers {

    private WidgetsHandlers() {
    }

    static StandInResponse saveNewsletterMail(StandInRequest r) {
        String email = r.param("email") == null ? "" : r.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandInResponse.json(400, "{\"stat\":\"fail\",\"error\":\"invalid email\"}");
        }
        boolean known = false;
        for (ObjectNode stored : StandInStore.list("newsletter")) {
            known |= email.equalsIgnoreCase(stored.path("email").asText());
        }
        if (!known) {
            StandInStore.add("newsletter", JsonNodeFactory.instance.objectNode().put("email", email));
        }
        return StandInResponse.json("{\"stat\":\"ok\",\"alreadyRegistered\":\"" + (known ? "1" : "0") + "\"}");
    }
}
