// Stand-in for the Aliyun VOD upload SDK (outside upload service): connection settings.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {

    /**
     * Nothing in this stub reads these settings; the VOD upload SDK applies them to its HTTP
     * connections.
     */
    int maxRetryCount;
    int connectionTimeout;
    int socketTimeout;

    public static class Builder {

        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int maxRetryCount) {
            config.maxRetryCount = maxRetryCount;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            config.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            config.socketTimeout = socketTimeout;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}
