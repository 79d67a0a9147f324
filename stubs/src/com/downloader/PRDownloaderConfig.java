/*
 * Stand-in for PRDownloader (not served on Maven Central): a small working downloader with the
 * members the app calls. It downloads over HTTP into a ".temp" part file on a worker thread,
 * reports progress, pauses, resumes from where it stopped with an HTTP Range request, cancels
 * (removing the part file) and keeps each request's status by id. Callbacks run on the main thread.
 */
package com.downloader;

public class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        int readTimeout = 20000;
        int connectTimeout = 20000;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
