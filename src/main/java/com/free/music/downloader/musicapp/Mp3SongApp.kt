/*
 * Prepares process-wide services once at startup and holds state shared across the app. onCreate
 * records the instance and seeds a first-launch download allowance. It then initializes ads,
 * Fresco and PRDownloader, loads the download queues, and starts three list requests on a
 * background thread. The companion object holds the shared lists, the queues and the instance that
 * getContext() returns.
 */
package com.free.music.downloader.musicapp

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.multidex.MultiDex
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.free.music.downloader.musicapp.Network.DownloadQueues
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.MyAlbums
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Network.NetworkRequests
import com.free.music.downloader.musicapp.Utils.TinyDB
import com.google.android.gms.ads.MobileAds
import com.videodownloader.downloadvideos.hd.ads.OpenApp
import org.jetbrains.anko.doAsync
import kotlin.jvm.JvmStatic

class Mp3SongApp : Application() {
    var connected = false
    var connectivityManager: ConnectivityManager? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before onCreate so classes in secondary dex files can load on devices without
        // native multidex.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        OpenApp(this)

        // Set first so getContext() is non-null for the rest of startup and for the background
        // requests.
        instance = this

        setDownloadCount()
        MobileAds.initialize(this) {}
        Fresco.initialize(this)

        downloadQueues = DownloadQueues.load(this)
        // Timeouts are in milliseconds, so downloads get 30 seconds to connect and 30 seconds
        // between reads.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()

        PRDownloader
            .initialize(applicationContext, config)

        doAsync {

            Log.d("mp3fetch", "onCreate: started async")
            NetworkRequests.getAlbumList("0")
            NetworkRequests.getArtistList("0")
            NetworkRequests.getSongLists("0")

        }
    }


    /**
     * Runs once: while "isfirst_time" reads false, the flag is set and "remaining_download"
     * becomes 3; later launches leave the counter alone.
     */
    fun setDownloadCount() {
        if (!TinyDB.getInstance(this).getBoolean("isfirst_time")) {
            TinyDB.getInstance(this).putBoolean("isfirst_time",true)
            TinyDB.getInstance(this).putInt("remaining_download",3)
        }
    }
    /**
     * Online means an active network exists, is available and is connected; if the lookup throws,
     * the previous value of connected is returned.
     */
    fun isOnline(): Boolean {

        try {
            connectivityManager =  instance!!.getSystemService(Context.CONNECTIVITY_SERVICE)as ConnectivityManager
            val netInfo = connectivityManager!!.activeNetworkInfo;
            connected = netInfo != null && netInfo.isAvailable && netInfo . isConnected
        } catch (e: Exception) {
            println("CheckConnectivity Exception: " + e.message)
            Log.v("connectivity", e.toString())
        }
        return connected
    }


    companion object {
        var jamendoAlbums = ArrayList<JamendoAlbum>()
        var jamendoArtists = ArrayList<JamendoArtists>()
        var jamendoSongs = ArrayList<Mp3Song>()
        var albumdetail = ArrayList<MyAlbums>()
        var searchedSongs = ArrayList<Mp3Song>()
        const val PRO_VERSION_PRODUCT_ID = "pro_version"
        private var instance: Mp3SongApp? = null
        var downloadQueues: DownloadQueues? = null
        /**
         * Throws NullPointerException if called before onCreate sets instance.
         */
        @JvmStatic
        fun getContext(): Mp3SongApp {

            return instance!!
        }


    }
}
