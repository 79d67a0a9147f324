/*
 * Stand-in for Google Mobile Ads (not served on Maven Central): a plain replacement with only the
 * members the app calls. No ad is ever filled; every load answers "no fill" through the SDK's own
 * failure callback, on the main thread, as the SDK does.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.noFill(callback::onAdFailedToLoad);
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
