/*
 * Builds an AdLoader for one native ad unit and starts a single load with a default request. A
 * loaded ad reaches the caller through the callback.
 */
package wa.romantic.lovesticker.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads one native ad and hands it to the callback; a failed load is only logged.
 */
fun loadAndReturnAd(activity: Activity, adUnitId: String, callback: (NativeAd?) -> Unit) {
    AdLoader.Builder(activity, adUnitId)
        .forNativeAd { nativeAd -> if (activity.isDestroyed) nativeAd.destroy() else callback(nativeAd) }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d("NativeAds", "onAdFailedToLoad: " + error.message)
            }
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}
