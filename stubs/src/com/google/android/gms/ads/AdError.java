/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): a plain replacement with only the
 * members the app calls. No ad is ever filled; every load answers "no fill" through the SDK's own
 * failure callback, on the main thread, as the SDK does.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
