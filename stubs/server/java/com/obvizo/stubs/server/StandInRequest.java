// Stand-in for the app's backend (test class path only): one request the stand-in server received,
// parsed (query, form, multipart and JSON bodies) and kept in the recorder (StandInServer.requests()).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public final class StandInRequest {

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final long time;
    private final String method;
    private final String scheme;
    private final String host;
    private final String path;
    private final String query;
    private final Map<String, String> headers;
    private final Map<String, List<String>> params;
    private final Map<String, Upload> uploads;
    private final byte[] body;
    private Matcher route;

    private StandInRequest(long time, String method, String scheme, String host, String path, String query,
                           Map<String, String> headers, Map<String, List<String>> params,
                           Map<String, Upload> uploads, byte[] body) {
        this.time = time;
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.params = params;
        this.uploads = uploads;
        this.body = body;
    }

    static StandInRequest read(HttpExchange exchange, String scheme) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        String host = headers.getOrDefault("host", "127.0.0.1");
        if (host.startsWith("[")) {
            host = host.substring(0, host.indexOf(']') + 1);
        } else if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        // "http://127.0.0.1:8765/" + "/apiv3/..." gives a double slash: the path is read without it
        // (a path starting with "//" would be read as a host by URI.getPath(): the raw text is cut instead)
        java.net.URI uri = exchange.getRequestURI();
        String path = uri.getScheme() != null ? uri.getRawPath() : uri.toString().replaceFirst("[?#].*", "");
        path = path.replaceAll("/{2,}", "/");
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        String query = uri.getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());

        Map<String, List<String>> params = new LinkedHashMap<>();
        Map<String, Upload> uploads = new LinkedHashMap<>();
        parseForm(query, params);
        String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, headers.get("content-type"), params, uploads);
        } else if (type.startsWith("application/x-www-form-urlencoded")
                || (type.isEmpty() && body.length > 0 && body[0] != '{' && body[0] != '[')) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new StandInRequest(System.currentTimeMillis(), exchange.getRequestMethod().toUpperCase(Locale.ROOT),
                scheme, host, path, query, headers, params, uploads, body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, List<String>> params,
                                       Map<String, Upload> uploads) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "");
        if (boundary.contains(";")) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int partStart = pos + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = text.substring(partStart, headersEnd);
            String name = headerAttribute(partHeaders, "name");
            String fileName = headerAttribute(partHeaders, "filename");
            String partType = null;
            for (String line : partHeaders.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            byte[] data = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            if (name != null) {
                if (fileName != null) {
                    uploads.put(name, new Upload(fileName, partType, data));
                } else {
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerAttribute(String headers, String attribute) {
        Matcher m = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    void setRoute(Matcher route) {
        this.route = route;
    }

    /** A group of the route pattern that matched the path (1-based). */
    public String group(int index) {
        return route == null ? null : route.group(index);
    }

    public long time() { return time; }
    public String method() { return method; }
    /** "http" or "https". */
    public String scheme() { return scheme; }
    /** The host name the client asked for (Host header, without the port). */
    public String host() { return host; }
    public String path() { return path; }
    public String query() { return query; }
    public Map<String, String> headers() { return Collections.unmodifiableMap(headers); }
    public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }
    /** Query and form parameters together (query first). */
    public Map<String, List<String>> params() { return Collections.unmodifiableMap(params); }
    public Map<String, Upload> uploads() { return Collections.unmodifiableMap(uploads); }
    public byte[] body() { return body; }
    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
    }

    /** The parameter as a number, or the fallback when it is missing or not a number. */
    public int intParam(String name, int fallback) {
        try {
            String value = param(name);
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The body parsed as JSON, or null when it is not JSON. */
    public JsonNode json() {
        try {
            return body.length == 0 ? null : StandInData.MAPPER.readTree(body);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + path + (query == null ? "" : "?" + query);
    }

    // The recorder is read across class loaders (Robolectric loads its own copy of these classes):
    // records travel as maps of JDK types.

    Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", time);
        m.put("method", method);
        m.put("scheme", scheme);
        m.put("host", host);
        m.put("path", path);
        m.put("query", query);
        m.put("headers", headers);
        m.put("params", params);
        Map<String, Object[]> files = new LinkedHashMap<>();
        uploads.forEach((k, u) -> files.put(k, new Object[] {u.fileName, u.contentType, u.data}));
        m.put("uploads", files);
        m.put("body", body);
        return m;
    }

    @SuppressWarnings("unchecked")
    static StandInRequest fromMap(Map<String, Object> m) {
        Map<String, Upload> uploads = new LinkedHashMap<>();
        ((Map<String, Object[]>) m.get("uploads")).forEach((k, u) ->
                uploads.put(k, new Upload((String) u[0], (String) u[1], (byte[]) u[2])));
        return new StandInRequest((Long) m.get("time"), (String) m.get("method"), (String) m.get("scheme"),
                (String) m.get("host"), (String) m.get("path"), (String) m.get("query"),
                (Map<String, String>) m.get("headers"), (Map<String, List<String>>) m.get("params"),
                uploads, (byte[]) m.get("body"));
    }
}
