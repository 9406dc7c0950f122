// Stand-in for the app's backend (test class path only): the live radio stream with ICY metadata and the
// iTunes song search the live player asks for covers.
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

final class RadioHandlers {

    private RadioHandlers() {
    }

    private static final int RAW_PORT = 8766;
    /** The size of the audio file's WAV header (RIFF, fmt and data chunk headers). */
    private static final int WAV_HEADER = 44;
    private static final int BURST_SECONDS = 5;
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
            try {
                Socket socket = rawServer.accept();
                Thread listener = new Thread(() -> serve(socket), "stand-in-radio-listener");
                listener.setDaemon(true);
                listener.start();
            } catch (IOException e) {
                if (rawServer.isClosed()) {
                    return;
                }
            }
        }
    }

    /**
     * One listener: a live stream has no end and no length; as an Icecast server it sends a burst (the first
     * seconds at once, for the player's buffer), then the audio at its own rate, looping the file's samples,
     * until the listener hangs up.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            boolean icy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                icy |= line.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1");
            }
            JsonNode radio = StandInData.readJson("live/radio.json");
            int metaint = radio.path("metaint").asInt();
            JsonNode songs = radio.path("songs");
            byte[] wav = Files.readAllBytes(StandInData.file(radio.path("audio").asText()));
            ByteBuffer header = ByteBuffer.wrap(wav, 0, WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = header.getInt(28);
            // the RIFF and data sizes of a stream that does not end
            header.putInt(4, -1).putInt(40, -1);
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\n"
                    + (icy ? "icy-metaint: " + metaint + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            long start = System.nanoTime();
            long sent = 0;
            int offset = 0;
            for (int block = 0; ; block++) {
                // with ICY, a block "StreamTitle='...';" after every metaint bytes (song n for block n, the last repeated)
                int size = icy ? metaint : byteRate / 10;
                for (int i = 0; i < size; i++, offset++) {
                    out.write(offset < WAV_HEADER ? wav[offset] : wav[WAV_HEADER + (offset - WAV_HEADER) % (wav.length - WAV_HEADER)]);
                }
                if (icy) {
                    String title = songs.get(Math.min(block, songs.size() - 1)).path("streamTitle").asText();
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    int length = (text.length + 15) / 16;
                    out.write(length);
                    out.write(text);
                    out.write(new byte[length * 16 - text.length]);
                }
                out.flush();
                sent += size;
                long due = (sent - BURST_SECONDS * byteRate) * 1_000_000_000L / byteRate - (System.nanoTime() - start);
                if (due > 0) {
                    Thread.sleep(due / 1_000_000L);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the listener hung up, or the server stopped
        }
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
