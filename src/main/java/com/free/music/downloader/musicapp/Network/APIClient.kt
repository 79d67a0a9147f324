package com.free.music.downloader.musicapp.Network

import android.os.Handler
import android.os.Looper
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    private var retrofit: Retrofit? = null

    /**
     * The Jamendo API client; its base URL is the jamendo_api_url string resource. Answers are
     * handed to the callbacks on the main thread, where the EventBus subscribers touch views.
     */
    fun getClient(): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(Mp3SongApp.getContext().getString(R.string.jamendo_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
        return retrofit!!
    }
}
