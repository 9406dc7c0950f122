package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the Twitter feed the app's twitter sections read: the account's tweets
 * (data/items/twitter.json, paged like any section) with the account ("infos", data/twitter/account.json).
 */
final class TwitterHandlers {

    private TwitterHandlers() {
    }

    /** GET /twitter/<account>/timeline?page=&limit= */
    static StandInResponse timeline(StandInRequest request) throws IOException {
        JsonNode account = StandInData.readJson("twitter/account.json");
        if (account == null || !request.group(1).equalsIgnoreCase(account.path("screenName").asText())) {
            return StandInResponse.notFound();
        }
        List<ObjectNode> tweets = StandInData.sectionItems("twitter");
        ObjectNode answer = (ObjectNode) StandInData.MAPPER.readTree(StandInData.page(tweets, request).body);
        answer.set("infos", account);
        return StandInResponse.json(answer);
    }
}
