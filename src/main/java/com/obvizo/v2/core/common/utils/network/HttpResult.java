package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The answer to one request of GBNetworkManager: the url asked, the HTTP code (-1 when no answer
 * came), the response headers and the whole body, read before the connection is released.
 */
public class HttpResult {

    public static final int NO_RESPONSE_CODE = -1;

    private String requestUrl;
    /**
     * Public for the Kotlin callers that read it as a property (httpResult.hTTPCode).
     */
    public final int hTTPCode;
    private final Map<String, List<String>> headers;
    private byte[] data;

    /** A result with no answer yet (the image loader's answers from its caches). */
    public HttpResult() {
        this(null, NO_RESPONSE_CODE, null, null);
    }

    public HttpResult(String requestUrl, int httpCode, Map<String, List<String>> headers, byte[] data) {
        this.requestUrl = requestUrl;
        this.hTTPCode = httpCode;
        this.headers = headers;
        // A null body becomes an empty array, so getBody, getDownloadStream and getJsonBody never
        // meet a null.
        this.data = data != null ? data : new byte[0];
    }

    /**
     * A result for a request that got no answer (no network, unknown host, timeout...).
     */
    public static HttpResult noResponse(String requestUrl) {
        return new HttpResult(requestUrl, NO_RESPONSE_CODE, null, null);
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getHTTPCode() {
        return hTTPCode;
    }

    public boolean is2XX() {
        // Only 200 to 299 count; NO_RESPONSE_CODE (-1) never does.
        return hTTPCode >= 200 && hTTPCode < 300;
    }

    public boolean is404() {
        return hTTPCode == 404;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * The values of a response header, the name matched without case; null when absent.
     */
    public List<String> getHeader(String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // The first key matching without case wins. Null keys are passed over, and so are keys
            // whose value list is null or empty; the search then goes on.
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                    && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A new stream over the body on each call.
     */
    public InputStream getDownloadStream() {
        // Each call starts again at the first byte, so the body can be read more than once.
        return new ByteArrayInputStream(data);
    }

    /** Replaces the body (GBTestingManager, once it has read the stream). */
    public void setBody(String body) {
        data = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
    }

    /** Replaces the body with the content of the stream. */
    public void setDownloadStream(InputStream stream) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is always closed here. A null stream leaves an empty body, and a read that
        // fails keeps the bytes read before it.
        try (InputStream in = stream) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            // keeps what was read
        }
        data = bos.toByteArray();
    }

    /**
     * This is the body array itself, not a copy, so writing into it changes the body.
     */
    public byte[] getData() {
        return data;
    }

    public String getBody() {
        // The body is always decoded as UTF-8; the response headers are not consulted for a
        // charset.
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (throws when it is not one). */
    public org.json.JSONObject getJsonBody() throws org.json.JSONException {
        return new org.json.JSONObject(getBody());
    }

    @Override
    public String toString() {
        return "HttpResult(" + hTTPCode + " " + requestUrl + ")";
    }
}
