// Stand-in for the app's backend (test class path only): reads the stand-in data folder
// (stubs/server/data) and answers the content requests: settings, items of a section with paging,
// category and search, item detail, search over all sections, app version/status, published files,
// plain files and settings icons (a placeholder with the icon's words for the keys without a file).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

public final class StandInData {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** Items per page when the request gives no limit. */
    static final int DEFAULT_LIMIT = 20;

    /** Ends each file of the published-files answer (DownloadSettingsImagePlugin reads it). */
    static final String FILES_SEPARATOR = "----------------";

    private StandInData() {
    }

    /** The data folder: -Dstandin.data, else stubs/server/data found from the working directory up. */
    static Path dataDir() {
        String configured = System.getProperty("standin.data");
        if (configured != null && !configured.isEmpty()) {
            return Paths.get(configured);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data.toPath();
            }
        }
        throw new IllegalStateException("stubs/server/data not found above " + System.getProperty("user.dir")
                + " (set -Dstandin.data)");
    }

    /** A file of the data folder, or null when it is missing or outside its first folder (e.g. files/). */
    static Path file(String relative) {
        Path root = dataDir().toAbsolutePath().normalize();
        Path path = root.resolve(relative).normalize();
        Path folder = root.resolve(Paths.get(relative).getName(0));
        return path.startsWith(folder) && Files.isRegularFile(path) ? path : null;
    }

    static JsonNode readJson(String relative) throws IOException {
        Path path = file(relative);
        return path == null ? null : MAPPER.readTree(path.toFile());
    }

    static String quote(String text) {
        try {
            return MAPPER.writeValueAsString(text);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- settings ----

    /** GET /settings/app.json: the settings file chosen by StandInServer.useSettings (app.json by default). */
    static StandInResponse settings(StandInRequest request) throws IOException {
        Path path = file("settings/" + StandInServer.settingsFile());
        if (path == null) {
            return StandInResponse.notFound();
        }
        // Settings with a root "timestamp": a copy as recent (the app's ?timestamp=) is kept (304)
        long published = readJson("settings/" + StandInServer.settingsFile()).path("timestamp").asLong(0);
        if (published > 0 && request.intParam("timestamp", 0) >= published) {
            return StandInResponse.text(304, "");
        }
        return StandInResponse.bytes("application/json; charset=utf-8", Files.readAllBytes(path));
    }

    // ---- items ----

    /** The items of a section (items/<section>.json), each given its section as parentSectionId. */
    static List<ObjectNode> sectionItems(String section) throws IOException {
        if (!section.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        JsonNode root = readJson("items/" + section + ".json");
        if (root == null) {
            return null;
        }
        List<ObjectNode> items = new ArrayList<>();
        for (JsonNode item : root.path("items")) {
            ObjectNode copy = ((ObjectNode) item).deepCopy();
            copy.remove("premiumContent");
            if (!copy.hasNonNull("parentSectionId")) {
                copy.put("parentSectionId", section);
            }
            items.add(copy);
        }
        return items;
    }

    static boolean inCategory(JsonNode item, String category) {
        if (category == null || category.isEmpty()) {
            return true;
        }
        for (JsonNode c : item.path("categories")) {
            if (c.asText().equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }

    /** Every word of the query is found in the title, summary, content or author (case ignored). */
    static boolean matches(JsonNode item, String query) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String text = (item.path("title").asText() + " " + item.path("summary").asText() + " "
                + item.path("content").asText() + " " + item.path("author").asText()).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** One page of the list: page is 1-based; {"items": [...], "total": N} (N before paging). */
    static StandInResponse page(List<ObjectNode> items, StandInRequest request) {
        int limit = request.intParam("limit", DEFAULT_LIMIT);
        int page = Math.max(1, request.intParam("page", 1));
        if (limit <= 0) {
            limit = DEFAULT_LIMIT;
        }
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode array = answer.putArray("items");
        int from = (page - 1) * limit;
        for (int i = from; i < items.size() && i < from + limit; i++) {
            array.add(items.get(i));
        }
        answer.put("total", items.size());
        return StandInResponse.json(answer);
    }

    /** GET /items/<section>?page=&limit=&category=&q= */
    static StandInResponse items(StandInRequest request) throws IOException {
        List<ObjectNode> all = sectionItems(request.group(1));
        if (all == null) {
            return StandInResponse.notFound();
        }
        String category = request.param("category");
        String query = request.param("q");
        List<ObjectNode> selected = new ArrayList<>();
        for (ObjectNode item : all) {
            if (inCategory(item, category) && matches(item, query)) {
                selected.add(item);
            }
        }
        UsersHandlers.sortAndGroup(selected, request);
        aroundLocation(selected, request.param("lat"), request.param("lng"));
        return page(selected, request);
    }

    /** Asked around a location (lat, lng): each placed item gets its "distance" in metres, nearest first. */
    private static void aroundLocation(List<ObjectNode> items, String lat, String lng) {
        if (lat == null || lng == null) {
            return;
        }
        double la = Math.toRadians(Double.parseDouble(lat));
        double lo = Math.toRadians(Double.parseDouble(lng));
        for (ObjectNode item : items) {
            if (item.hasNonNull("latitude") && item.hasNonNull("longitude")) {
                double ila = Math.toRadians(item.get("latitude").asDouble());
                double ilo = Math.toRadians(item.get("longitude").asDouble());
                double h = Math.pow(Math.sin((ila - la) / 2), 2) + Math.cos(la) * Math.cos(ila) * Math.pow(Math.sin((ilo - lo) / 2), 2);
                item.put("distance", (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
            }
        }
        items.sort(java.util.Comparator.comparingInt(i -> i.path("distance").asInt(Integer.MAX_VALUE)));
    }

    /** The item of a section with that id (without the type prefix), or null. */
    static ObjectNode findItem(String section, String id) throws IOException {
        List<ObjectNode> all = sectionItems(section);
        if (all != null) {
            for (ObjectNode item : all) {
                if (item.path("id").asText().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The names of the sections that have an items file, in name order. */
    static List<String> sectionsWithItems() {
        List<String> sections = new ArrayList<>();
        File[] files = dataDir().resolve("items").toFile().listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                sections.add(f.getName().substring(0, f.getName().length() - 5));
            }
        }
        return sections;
    }

    /** GET /apiv3/getItem/<section>/<id>: the item object. */
    static StandInResponse item(StandInRequest request) throws IOException {
        ObjectNode item = findItem(request.group(1), request.group(2));
        return item == null ? StandInResponse.notFound() : StandInResponse.json(item);
    }

    /** GET /apiv3/getUser/<id>: the user (an item of type "user" of any section). */
    static StandInResponse user(StandInRequest request) throws IOException {
        for (String section : sectionsWithItems()) {
            for (ObjectNode item : sectionItems(section)) {
                if ("user".equals(item.path("type").asText()) && item.path("id").asText().equals(request.group(1))) {
                    return StandInResponse.json(item);
                }
            }
        }
        return StandInResponse.notFound();
    }

    /** GET /apiv3/getItemByUrl/<section>/<url>: the item of the section whose "url" is that url. */
    static StandInResponse itemByUrl(StandInRequest request) throws IOException {
        // the url is appended as it is: its query went to the request's query, its "//" were merged
        String url = request.group(2) + (request.query() == null ? "" : "?" + request.query());
        List<ObjectNode> all = sectionItems(request.group(1));
        if (all != null) {
            for (ObjectNode item : all) {
                if (item.path("url").asText().replaceAll("/{2,}", "/").equals(url.replaceAll("/{2,}", "/"))) {
                    return StandInResponse.json(item);
                }
            }
        }
        return StandInResponse.notFound();
    }

    /** GET /search?q=&page=&limit=: matching items of every section, section by section. */
    static StandInResponse search(StandInRequest request) throws IOException {
        String query = request.param("q");
        List<ObjectNode> found = new ArrayList<>();
        if (query != null && !query.trim().isEmpty()) {
            for (String section : sectionsWithItems()) {
                for (ObjectNode item : sectionItems(section)) {
                    if (matches(item, query)) {
                        found.add(item);
                    }
                }
            }
        }
        return page(found, request);
    }

    /** GET /pages/<section>/<id>.html: the web page of an item (its "url"), made from its title and content. */
    static StandInResponse itemPage(StandInRequest request) throws IOException {
        ObjectNode item = findItem(request.group(1), request.group(2));
        if (item == null) {
            return StandInResponse.notFound();
        }
        String title = item.path("title").asText().replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body>\n<h1>" + title + "</h1>\n"
                + item.path("content").asText(item.path("summary").asText()) + "\n</body>\n</html>\n";
        return StandInResponse.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- app version / status ----

    /** GET /app/<webzine>/version/android: version/android.json, "active" as StandInServer.setAppActive set it. */
    static StandInResponse version(StandInRequest request) throws IOException {
        JsonNode version = readJson("version/android.json");
        if (version == null) {
            return StandInResponse.notFound();
        }
        ObjectNode answer = ((ObjectNode) version).deepCopy();
        Boolean active = StandInServer.appActiveOverride();
        if (active != null) {
            answer.put("active", active);
        }
        return StandInResponse.json(answer);
    }

    // ---- files ----

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".ttf")) return "font/ttf";
        return "application/octet-stream";
    }

    /** GET /files/<path>, /pages/<path> and /plugins/<section>/<page>: the file as it is in the data folder. */
    static StandInResponse staticFile(StandInRequest request) throws IOException {
        Path path = file(request.group(1) + "/" + request.group(2));
        return path == null ? StandInResponse.notFound()
                : StandInResponse.bytes(contentType(path.getFileName().toString()), Files.readAllBytes(path));
    }

    /** GET /icons/<key>.png: files/icons/<key>.png, or for the keys it has no own for the placeholder of the key. */
    static StandInResponse icon(StandInRequest request) throws IOException {
        Path path = file("files/icons/" + request.group(1) + ".png");
        return StandInResponse.bytes("image/png", path != null ? Files.readAllBytes(path) : iconPlaceholder(request.group(1)));
    }

    /**
     * The placeholder of an icon key: its words ("bookmark_add": "bookmark" over "add") opaque on a transparent
     * 48 px square, each fitted to its line, so that the app's tint (SRC_IN) colours the words.
     */
    static byte[] iconPlaceholder(String key) throws IOException {
        String[] words = key.split("_");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 40);
        double line = 48.0 / words.length;
        for (int i = 0; i < words.length; i++) {
            GlyphVector glyphs = font.createGlyphVector(g.getFontRenderContext(), words[i]);
            Rectangle2D bounds = glyphs.getVisualBounds();
            // a line is the font's size high (ascenders to descenders); a long word is narrowed to half, then shrunk
            double scaleY = (line - 2) / font.getSize();
            double scaleX = Math.min(44 / bounds.getWidth(), scaleY);
            AffineTransform place = AffineTransform.getTranslateInstance(24, line * i + line / 2);
            place.scale(scaleX, Math.min(scaleY, 2 * scaleX));
            place.translate(-bounds.getCenterX(), font.getSize() / 4.0);
            g.fill(place.createTransformedShape(glyphs.getOutline()));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The data file a published URL stands for: its path on any host, when it is under /files/. */
    static Path publishedFile(String url) {
        try {
            String path = new URI(url.trim().replace(" ", "%20")).getPath();
            if (path == null) {
                return null;
            }
            path = path.replaceAll("/{2,}", "/");
            return path.startsWith("/files/") ? file(path.substring(1)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * POST /apiv3/getPublishedFiles (format=text, files[]=url&files[]=url...): for each known file its
     * URL line, its base64 data on one line, then the separator line. Unknown files are left out (the
     * app then fetches them one by one and gets a 404).
     */
    static StandInResponse publishedFiles(StandInRequest request) throws IOException {
        Set<String> urls = new LinkedHashSet<>();
        for (String value : request.params("files[]")) {
            // The app joins the URLs into one value: "a&files[]=b&files[]=c"
            for (String url : value.split("&files\\[\\]=")) {
                if (!url.trim().isEmpty()) {
                    urls.add(url.trim());
                }
            }
        }
        StringBuilder answer = new StringBuilder();
        for (String url : urls) {
            Path path = publishedFile(url);
            if (path != null) {
                answer.append(url).append('\n')
                        .append(Base64.getEncoder().encodeToString(Files.readAllBytes(path))).append('\n')
                        .append(FILES_SEPARATOR).append('\n');
            }
        }
        return StandInResponse.text(200, answer.toString());
    }
}
