/*
 * Stand-in for PRDownloader (not served on Maven Central): a small working downloader with the
 * members the app calls. It downloads over HTTP into a ".temp" part file on a worker thread,
 * reports progress, pauses, resumes from where it stopped with an HTTP Range request, cancels
 * (removing the part file) and keeps each request's status by id. Callbacks run on the main thread.
 */
package com.downloader;

public class Error {
    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
