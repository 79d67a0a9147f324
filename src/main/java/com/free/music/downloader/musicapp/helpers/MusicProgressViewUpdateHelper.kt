package com.free.music.downloader.musicapp.helpers

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Between start and stop, hands the playing song's progress and length to the callback on the
 * main thread, twice a second.
 */
class MusicProgressViewUpdateHelper(private val callback: Callback) : Handler(Looper.getMainLooper()) {

    fun start() {
        removeMessages(CMD_REFRESH_PROGRESS_VIEWS)
        sendEmptyMessage(CMD_REFRESH_PROGRESS_VIEWS)
    }

    fun stop() {
        removeMessages(CMD_REFRESH_PROGRESS_VIEWS)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == CMD_REFRESH_PROGRESS_VIEWS) {
            callback.onUpdateProgressViews(MusicPlayerRemote.songProgressMillis, MusicPlayerRemote.songDurationMillis)
            sendEmptyMessageDelayed(CMD_REFRESH_PROGRESS_VIEWS, UPDATE_INTERVAL)
        }
    }

    interface Callback {
        fun onUpdateProgressViews(progress: Int, total: Int)
    }

    companion object {
        private const val CMD_REFRESH_PROGRESS_VIEWS = 1
        private const val UPDATE_INTERVAL = 500L
    }
}
