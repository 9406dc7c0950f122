// Stand-in for the app's backend (test class path only): the live radio stream with ICY metadata and the
// iTunes song search the live player asks for covers.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

final class RadioHandlers {

    private RadioHandlers() {
    }

    private static final int RAW_PORT = 8766;
    private static ServerSocket rawServer;

    /**
     * The radio's own listener on 127.0.0.1:8766 (GET /live/stream), answering like an Icecast server with a
     * lower-case "icy-metaint" header (the JDK's HTTP server capitalises header names, which clients of a
     * real Icecast server do not expect). Started with the server; does nothing when it runs.
     */
    static synchronized void startRadio() {
        if (rawServer != null) {
            return;
        }
        try {
            rawServer = new ServerSocket(RAW_PORT, 10, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        } catch (IOException e) {
            System.err.println("stand-in server: no radio on :" + RAW_PORT + " (" + e.getMessage() + ")");
            return;
        }
        Thread t = new Thread(RadioHandlers::serveRaw, "stand-in-radio");
        t.setDaemon(true);
        t.start();
    }

    private static void serveRaw() {
        while (true) {
            try (Socket socket = rawServer.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                boolean icy = false;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    icy |= line.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1");
                }
                JsonNode radio = StandInData.readJson("live/radio.json");
                int metaint = radio.path("metaint").asInt();
                byte[] body = body(radio, icy);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: " + body.length + "\r\n"
                        + (icy ? "icy-metaint: " + metaint + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                if (rawServer.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The audio; with ICY, a block "StreamTitle='...';" after every metaint bytes (song n for block n, the last repeated). */
    private static byte[] body(JsonNode radio, boolean icy) throws IOException {
        byte[] audio = Files.readAllBytes(StandInData.file(radio.path("audio").asText()));
        if (!icy) {
            return audio;
        }
        int metaint = radio.path("metaint").asInt();
        JsonNode songs = radio.path("songs");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0, block = 0; offset < audio.length; offset += metaint, block++) {
            out.write(audio, offset, Math.min(metaint, audio.length - offset));
            if (offset + metaint <= audio.length) {
                String title = songs.get(Math.min(block, songs.size() - 1)).path("streamTitle").asText();
                byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                int length = (text.length + 15) / 16;
                out.write(length);
                out.write(text);
                out.write(new byte[length * 16 - text.length]);
            }
        }
        return out.toByteArray();
    }

    /** GET https://itunes.apple.com/search?term=: the song of radio.json with that stream title (else none). */
    static StandInResponse itunesSearch(StandInRequest request) throws IOException {
        if (!"itunes.apple.com".equals(request.host())) {
            return StandInData.search(request);
        }
        StringBuilder results = new StringBuilder();
        for (JsonNode song : StandInData.readJson("live/radio.json").path("songs")) {
            if (song.path("streamTitle").asText().equalsIgnoreCase(request.param("term"))) {
                results.append(StandInData.MAPPER.writeValueAsString(song));
            }
        }
        return StandInResponse.json("{\"resultCount\":" + (results.length() > 0 ? 1 : 0) + ",\"results\":[" + results + "]}");
    }
}
