/*
 * Checks StandInServer over real connections: its settings, a paged item list reached through a
 * fixed host over TLS, and the requests it records.
 */
package com.obvizo.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server answers the settings over HTTP and a page of a section over HTTPS on a fixed host. */
public class StandInServerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static JsonNode get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    @Test
    public void servesSettingsAndPagedItems() throws Exception {
        JsonNode settings = get("http://127.0.0.1:8765/settings/app.json");
        JsonNode targets = settings.path("gbsettings").path("root").path("targets");
        assertEquals("articles", targets.get(0).asText());
        String url = settings.path("gbsettings").path("sections").path("articles").path("contentSource").path("url").asText();
        assertEquals("http://127.0.0.1:8765/items/articles", url);

        // second page of two "news" articles (three in all), through a fixed host name over TLS
        JsonNode page = get("https://api.obvizo.net/items/articles?category=news&page=2&limit=2");
        assertEquals(3, page.path("total").asInt());
        // Three matches at two per page leave one item on page 2.
        assertEquals(1, page.path("items").size());
        assertEquals("6", page.path("items").get(0).path("id").asText());
        assertEquals("articles", page.path("items").get(0).path("parentSectionId").asText());

        List<StandInRequest> requests = StandInServer.requests("/items/");
        assertEquals(1, requests.size());
        assertEquals("https", requests.get(0).scheme());
        assertEquals("api.obvizo.net", requests.get(0).host());
        assertTrue(requests.get(0).params("category").contains("news"));
    }
}
