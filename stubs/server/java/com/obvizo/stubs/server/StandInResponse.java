// Stand-in for the app's backend (test class path only): the answer a stand-in handler gives.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.nio.charset.StandardCharsets;

public final class StandInResponse {

    final int status;
    final String contentType;
    final byte[] body;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    public StandInResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Adds a response header (e.g. Set-Cookie). */
    public StandInResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static StandInResponse json(int status, String json) {
        return new StandInResponse(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static StandInResponse json(String json) {
        return json(200, json);
    }

    /** A Jackson node or any value Jackson can write. */
    public static StandInResponse json(Object value) {
        try {
            return json(200, StandInData.MAPPER.writeValueAsString(value));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static StandInResponse text(int status, String text) {
        return new StandInResponse(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static StandInResponse bytes(String contentType, byte[] data) {
        return new StandInResponse(200, contentType, data);
    }

    public static StandInResponse notFound() {
        return json(404, "{\"stat\":\"fail\",\"error\":\"not found\"}");
    }

    /** A refusal with a message, e.g. 400 for a bad request or 401 for a wrong password. */
    public static StandInResponse fail(int status, String message) {
        return json(status, "{\"stat\":\"fail\",\"error\":" + StandInData.quote(message) + "}");
    }
}
