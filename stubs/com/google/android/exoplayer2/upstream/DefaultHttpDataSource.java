/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.upstream.DefaultHttpDataSource): an HTTP data
 * source with the user agent, timeouts and redirect setting its factory was given.
 */
package com.google.android.exoplayer2.upstream;

import androidx.annotation.Nullable;

/**
 * Opens no connection and reads no bytes, unlike ExoPlayer's class; it only keeps the factory's
 * user agent, timeouts and redirect flag as public fields.
 */
public final class DefaultHttpDataSource implements DataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;

    @Nullable public final String userAgent;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean allowCrossProtocolRedirects;

    private DefaultHttpDataSource(Factory factory) {
        this.userAgent = factory.userAgent;
        this.connectTimeoutMillis = factory.connectTimeoutMs;
        this.readTimeoutMillis = factory.readTimeoutMs;
        this.allowCrossProtocolRedirects = factory.allowCrossProtocolRedirects;
    }

    public static final class Factory implements DataSource.Factory {
        private String userAgent;
        private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MILLIS;
        private int readTimeoutMs = DEFAULT_READ_TIMEOUT_MILLIS;
        private boolean allowCrossProtocolRedirects;

        public Factory setUserAgent(@Nullable String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setConnectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public Factory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        @Override
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource(this);
        }
    }
}
