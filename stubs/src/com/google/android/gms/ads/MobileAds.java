/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): a plain replacement with only the
 * members the app calls. No ad is ever filled; every load answers "no fill" through the SDK's own
 * failure callback, on the main thread, as the SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    /** Answers a load with "no fill" later on the main thread. */
    public static void noFill(NoFillCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }

    public interface NoFillCallback {
        void onFailed(LoadAdError error);
    }
}
