/* Stand-in for ExoPlayer 2.x's DefaultHttpDataSourceFactory (removed before the served 2.19.1): hands on to DefaultHttpDataSource.Factory. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory mFactory;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        mFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(listener)
                .setConnectTimeoutMs(connectTimeoutMillis)
                .setReadTimeoutMs(readTimeoutMillis)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
    }

    @Override
    public DataSource createDataSource() {
        return mFactory.createDataSource();
    }
}
