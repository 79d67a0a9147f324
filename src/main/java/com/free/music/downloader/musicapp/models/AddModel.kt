package com.free.music.downloader.musicapp.models

import com.google.android.gms.ads.nativead.NativeAd

/**
 * A native-ad row of a list; the ad is filled in once it has loaded.
 */
class AddModel {
    var nativeAd: NativeAd? = null
}
