/*
 * Wraps ExoPlayer's HTTP source so that the in-band ICY metadata of an Icecast stream is taken out
 * of the audio and handed to a listener. open asks for metadata, reads the icy-metaint interval
 * from the response and starts a byte countdown. read caps audio reads at that countdown. When the
 * countdown reaches zero, parseIceCastMetadata consumes the length byte and text block that
 * follow, then restarts the countdown. Parsed metadata is compared with the last reported
 * instance, so the listener hears only changes.
 */
package com.obvizo.v2.core.common.music.utils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Predicate;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IceCastHttpDataSource extends DefaultHttpDataSource {

    /**
     * Receives parsed metadata and errors; Builder.build sets it after construction, not the
     * constructor.
     */
    private IMetadataListener metadataListener = null;

    /**
     * Audio bytes between metadata blocks, taken from icy-metaint; -1 means no usable header was
     * seen, so reads pass straight through.
     */
    private int metadataOffsetInBytes = -1;
    /**
     * Countdown of audio bytes left before the next metadata block; it is reset to
     * metadataOffsetInBytes each time a block is parsed.
     */
    private int remainingBytesUntilMetaDataBlock = -1;

    /**
     * Last metadata reported to the listener, seeded from the builder so that a new connection
     * does not announce the same metadata again.
     */
    private IceCastMetadata lastInstance;
    private String metadataDecodingCharset = "UTF-8";

    private IceCastHttpDataSource(String userAgent,
                                  Predicate<String> contentTypePredicate,
                                  TransferListener listener,
                                  int connectTimeoutMillis,
                                  int readTimeoutMillis,
                                  boolean allowCrossProtocolRedirects,
                                  RequestProperties defaultRequestProperties,
                                  IceCastMetadata lastInstance,
                                  String decodingCharset) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        // Asks the server to interleave metadata blocks in the stream, and the server answers with
        // icy-metaint. The properties object is written here, so it must be non-null.
        defaultRequestProperties.set("Icy-MetaData", "1");
        this.lastInstance = lastInstance;
        this.metadataDecodingCharset = decodingCharset;
    }

    /**
     * Opens the stream and reads the icy-metaint header, which gives the number of audio bytes
     * between two metadata blocks.
     */
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        long r = super.open(dataSpec);
        Map<String, List<String>> map = getResponseHeaders();
        if (map != null) {
            List<String> header = map.get("icy-metaint");
            // Only a single icy-metaint value is accepted; with none or several, the metadata
            // fields are left unchanged.
            if (header != null && header.size() == 1) {
                // A non-numeric header makes parseInt throw NumberFormatException out of open.
                metadataOffsetInBytes = Integer.parseInt(header.get(0));
                remainingBytesUntilMetaDataBlock = metadataOffsetInBytes;
            }
        } else {
            metadataListener.onError("IceCastHttpDataSource cannot get headers !", true);
        }
        return r;
    }

    /**
     * Superclass: Reads up to {@code length} bytes of data from the input.
     */
    @Override
    public int read(byte[] buffer, int offset, int maxReadLength) throws HttpDataSourceException {
        int numBytesRead;
        if (metadataOffsetInBytes < 0) {
            numBytesRead = super.read(buffer, offset, maxReadLength);
        } else {
            // Never reads past the block boundary, so the caller gets only audio bytes. Example:
            // with an interval of 16000 and 4096 requested each time, the countdown goes 11904,
            // 7808, 3712, then the next read is capped at 3712 and triggers parsing.
            numBytesRead = super.read(buffer, offset, Math.min(remainingBytesUntilMetaDataBlock, maxReadLength));
            // A short read only lowers the countdown; only a read that lands exactly on the
            // boundary parses the block.
            if (remainingBytesUntilMetaDataBlock == numBytesRead) {
                parseIceCastMetadata();
            } else {
                remainingBytesUntilMetaDataBlock -= numBytesRead;
            }
        }
        return numBytesRead;
    }

    /**
     * Consumes the block that follows an audio interval: one length byte giving the size in
     * 16-byte units, then that many bytes of text.
     */
    private void parseIceCastMetadata() {
        // Reset first, so the next audio interval is counted in full even if parsing stops early.
        remainingBytesUntilMetaDataBlock = metadataOffsetInBytes;
        byte[] lengthByte = new byte[1];
        int numBytesRead = 0;
        // Get metadata length
        try {
            numBytesRead = super.read(lengthByte, 0, 1);
        } catch (HttpDataSourceException e) {
            metadataListener.onError(e.getMessage(), true);
        }
        // If no byte was read, lengthByte stays 0, so metaDataLength is 0 and no block is parsed.
        if (numBytesRead != 1) {
            metadataListener.onError("parseIcyMetadata: Unable to read metadata length!", true);
        }
        // Get the actual metadata
        int metaDataLength = (lengthByte[0] & 0xFF) * 16;
        // The length byte is masked to unsigned: byte 3 gives 48 bytes, and 0xFF gives 4080 rather
        // than a negative size. Zero means the server sent no metadata this time.
        if (metaDataLength > 0) {
            int metadataIndex = 0;
            byte[] metadataBytes = (1 < metaDataLength) ? new byte[metaDataLength] : lengthByte;
            int remainingMetaData = metaDataLength;
            // super.read may return fewer bytes than asked, so the loop runs until the whole block
            // is in; -1 ends it with the bytes gathered so far.
            while (remainingMetaData > 0) {
                try {
                    numBytesRead = super.read(metadataBytes, metadataIndex, remainingMetaData);
                } catch (HttpDataSourceException e) {
                    metadataListener.onError("IceCastHttpDataSource cannot read from buffer !", true);
                    // On a read failure the whole announced block is decoded
                    metadataIndex = metaDataLength;
                    break;
                }
                if (numBytesRead == -1) {
                    break;
                }
                metadataIndex += numBytesRead;
                remainingMetaData -= numBytesRead;
            }
            if (metadataListener != null) {
                // Some ICY metadata might have trailing zeros that shall not be decoded while others may have intentional trailing spaces that shall be decoded
                for(int i = 0; i < metadataIndex; i++) {
                    if(metadataBytes[i] == 0) {
                        metadataIndex = i;
                        break;
                    }
                }
                try {
                    // Decodes with the configured charset; an unknown charset name throws
                    // UnsupportedEncodingException, an IOException caught below.
                    IceCastMetadata metadata = IceCastMetadata.parseMetadata(new String(metadataBytes, 0, metadataIndex, metadataDecodingCharset));
                    if (!metadata.isNull()) {
                        // Reports only metadata whose isNull is false and which differs from the
                        // previous report, then makes it the reference for later blocks.
                        if (!metadata.equals(lastInstance)) {
                            metadataListener.onIceCastMetadata(new MetadataList(metadata));
                            lastInstance = metadata;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    metadataListener.onError(e.getMessage(), true);
                }

            }

        }
    }

    /**
     * Collects connection settings and metadata options; build is package-private, so only code in
     * this package, such as the factory, can create instances.
     */
    public static final class Builder {

        private String userAgent;
        private TransferListener listener;
        private int connectTimeoutMillis;
        private int readTimeoutMillis;
        private boolean allowCrossProtocolRedirects;
        /**
         * Must be set before build, since the constructor writes the Icy-MetaData header into it.
         */
        private RequestProperties defaultRequestProperties;
        private IMetadataListener iceCastMetadataListener;
        private IceCastMetadata lastInstance = null;
        private String metadataDecodingCharset = "UTF-8";

        public Builder(String userAgent) {
            this.userAgent = userAgent;
        }

        public Builder setTransferListener(TransferListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConnectTimeoutMillis(int connectTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
            return this;
        }

        public Builder setReadTimeoutMillis(int readTimeoutMillis) {
            this.readTimeoutMillis = readTimeoutMillis;
            return this;
        }

        public Builder setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        public Builder setDefaultRequestProperties(RequestProperties defaultRequestProperties) {
            this.defaultRequestProperties = defaultRequestProperties;
            return this;
        }

        public Builder setIcyMetadataListener(IMetadataListener iceCastMetadataListener) {
            this.iceCastMetadataListener = iceCastMetadataListener;
            return this;
        }

        public Builder setLastMetadataInstance(IceCastMetadata lastInstance) {
            this.lastInstance = lastInstance;
            return this;
        }

        public Builder setMetadataDecodingCharset(String metadataDecodingCharset){
            this.metadataDecodingCharset = metadataDecodingCharset;
            return this;
        }

        IceCastHttpDataSource build() {
            // The content-type predicate is passed as null, and the listener is assigned
            // afterwards because the constructor takes none.
            IceCastHttpDataSource dataSource = new IceCastHttpDataSource(userAgent,
                    null,
                    listener,
                    connectTimeoutMillis,
                    readTimeoutMillis,
                    allowCrossProtocolRedirects,
                    defaultRequestProperties,
                    lastInstance,
                    metadataDecodingCharset);
            dataSource.metadataListener = this.iceCastMetadataListener;

            return dataSource;
        }
    }
}
