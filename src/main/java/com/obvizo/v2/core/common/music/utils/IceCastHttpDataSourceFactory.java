/*
 * Supplies ExoPlayer with IceCastHttpDataSource instances that share one set of settings.
 * ExoPlayer's base factory calls createDataSourceInternal with its own default request properties,
 * and each call builds a fresh data source from the stored fields. The nested Builder creates the
 * factory with 8-second timeouts, cross-protocol redirects on and no transfer listener; its
 * setters add the metadata listener, the starting metadata and the charset.
 */
package com.obvizo.v2.core.common.music.utils;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class IceCastHttpDataSourceFactory extends HttpDataSource.BaseFactory{

    private String userAgent;
    private TransferListener listener;
    private int connectTimeoutMillis;
    private int readTimeoutMillis;
    private boolean allowCrossProtocolRedirects;
    private IMetadataListener metadataListener;
    /**
     * Starting reference for deduplication, handed to every new data source; data sources update
     * their own copy, never this field.
     */
    private IceCastMetadata lastInstance;
    private String metadataDecodingCharset = "UTF-8";

    private IceCastHttpDataSourceFactory() {
    }

    @Override
    protected IceCastHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // Every data source starts from the same lastInstance, so a later one may report again
        // metadata an earlier one already announced.
        return new IceCastHttpDataSource.Builder(userAgent)
                .setTransferListener(listener)
                .setConnectTimeoutMillis(connectTimeoutMillis)
                .setReadTimeoutMillis(readTimeoutMillis)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
                .setDefaultRequestProperties(defaultRequestProperties)
                .setIcyMetadataListener(metadataListener)
                .setLastMetadataInstance(lastInstance)
                .setMetadataDecodingCharset(metadataDecodingCharset)
                .build();
    }

    public static final class Builder {

        private final IceCastHttpDataSourceFactory factory;

        public Builder(String IceCastAudioSourceuserAgent) {
            factory = new IceCastHttpDataSourceFactory();
            factory.userAgent = IceCastAudioSourceuserAgent;
            factory.listener = null;
            factory.connectTimeoutMillis = 8000;
            factory.readTimeoutMillis = 8000;
            factory.allowCrossProtocolRedirects = true;
        }

        public Builder setIcyMetadataChangeListener(IMetadataListener iceCastMetadataListener) {
            factory.metadataListener = iceCastMetadataListener;
            return this;
        }

        public Builder setLastMetadataInstance(IceCastMetadata lastInstance) {
            factory.lastInstance = lastInstance;
            return this;
        }

        public Builder setMetadataDecodingCharset(String metadataDecodingCharset){
            factory.metadataDecodingCharset = metadataDecodingCharset;
            return this;
        }

        /**
         * Returns the same factory on each call, so setters called after build still change it.
         */
        public IceCastHttpDataSourceFactory build() {
            return factory;
        }
    }
}
