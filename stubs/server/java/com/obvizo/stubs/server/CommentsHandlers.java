// Stand-in for the app's backend (test class path only): the comments of an item, at the item's
// commentsUrl / commentsPostUrl (/comments/<section>-<id>). The first comments are
// data/comments/<key>.json; posted ones are kept ("comments", with their "thread") until the next reset.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CommentsHandlers {

    private CommentsHandlers() {
    }

    /** GET /comments/<key>?page=&limit= : oldest first. */
    static StandInResponse list(StandInRequest request) throws IOException {
        String key = request.group(1);
        if (!key.matches("[A-Za-z0-9_-]+")) {
            return StandInResponse.notFound();
        }
        List<ObjectNode> comments = new ArrayList<>();
        JsonNode seeded = StandInData.readJson("comments/" + key + ".json");
        if (seeded != null) {
            for (JsonNode comment : seeded.path("items")) {
                comments.add((ObjectNode) comment);
            }
        }
        for (ObjectNode comment : StandInStore.list("comments")) {
            if (key.equals(comment.path("thread").asText())) {
                comments.add(comment);
            }
        }
        return StandInData.page(comments, request);
    }

    /** POST /comments/<key> {item_id, author, email, content}: no text or no author is refused with 400. */
    static StandInResponse post(StandInRequest request) {
        String author = request.param("author");
        String content = request.param("content");
        if (content == null || content.isBlank() || author == null || author.isBlank()) {
            return UsersHandlers.message(400, "Please write your name and your comment.");
        }
        ObjectNode comment = StandInData.MAPPER.createObjectNode();
        comment.put("type", "comment");
        comment.put("thread", request.group(1));
        comment.put("author", author.trim());
        comment.put("email", request.param("email"));
        comment.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
        comment.put("content", content.trim());
        StandInStore.add("comments", comment);
        return StandInResponse.json(StandInData.MAPPER.createObjectNode().set("item", comment));
    }

    /** POST /comments/report/<section>/<commentId> */
    static StandInResponse report(StandInRequest request) {
        StandInStore.add("commentReports", StandInData.MAPPER.createObjectNode()
                .put("section", request.group(1)).put("comment", request.group(2)));
        return UsersHandlers.message(200, "Thank you, the comment was reported.");
    }
}
