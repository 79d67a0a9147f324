/*
 * Keeps at most one app-open ad and shows it when an activity of the app starts. The constructor
 * registers the instance for lifecycle callbacks and requests the first ad. onActivityStarted
 * shows the held ad unless one is already on screen. Dismissing the ad clears the field and starts
 * the next load. The ad callbacks and the lifecycle callback share appOpenAd and isShowingAd.
 */
package com.videodownloader.downloadvideos.hd.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.free.music.downloader.musicapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The app-open ad: loaded at start, shown over the app's activity when it comes to the front,
 * and loaded again once it has been seen.
 */
class OpenApp(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isShowingAd = false

    /**
     * Registering before the first load finishes is harmless: starts before then find no ad and
     * return.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
        loadAd()
    }

    private fun loadAd() {
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // With no ad held, every later start returns at the null check in
                    // onActivityStarted.
                    appOpenAd = null
                }
            })
    }

    override fun onActivityStarted(activity: Activity) {
        val ad = appOpenAd ?: return
        // Set only once the ad is actually on screen. A start during that time, such as another
        // activity opening behind the ad, does not show it again.
        if (isShowingAd) return
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
            }

            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                // Cleared before reloading, so starts during the new load return early instead of
                // reaching the dismissed ad.
                appOpenAd = null
                loadAd()
            }
        })
        ad.show(activity)
    }

    /**
     * The remaining lifecycle callbacks are required by the interface but have nothing to do.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
