package com.obvizo.v2.core.common.music.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the first ICY metadata block of a live stream (asking for it with "Icy-MetaData: 1").
 */
public class MetadataRetriever {

    private final String streamUrl;
    private IceCastMetadata metadata;

    public MetadataRetriever(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void retrieve() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(streamUrl).openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
            String metaint = connection.getHeaderField("icy-metaint");
            if (metaint == null) {
                throw new IOException("The stream gives no ICY metadata");
            }
            in.skipNBytes(Integer.parseInt(metaint.trim()));
            byte[] block = new byte[in.readUnsignedByte() * 16];
            in.readFully(block);
            int end = 0;
            while (end < block.length && block[end] != 0) {
                end++;
            }
            IceCastMetadata parsed = IceCastMetadata.parseMetadata(new String(block, 0, end, StandardCharsets.UTF_8));
            metadata = parsed.isNull() ? null : parsed;
        } finally {
            connection.disconnect();
        }
    }

    public IceCastMetadata getMetadata() {
        return metadata;
    }
}
