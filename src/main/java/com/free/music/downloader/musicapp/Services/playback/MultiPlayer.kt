/*
 * Keeps a current MediaPlayer and, optionally, a second one prepared for the following song. Until
 * the current player's prepared listener runs, position and duration read 0, seek returns -1, and
 * start only records a wish. When the current player completes, a ready next player takes its
 * place and the callbacks hear onTrackWentToNext. Otherwise they hear onTrackEnded.
 */
package com.free.music.downloader.musicapp.Services.playback

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import java.io.IOException

/**
 * Playback on android.media.MediaPlayer. A source is prepared asynchronously, so that streams
 * load off the main thread; a start asked for before then takes effect once it is ready, and
 * onPrepared is told.
 */
class MultiPlayer(private val context: Context, private val onPrepared: () -> Unit) : Playback,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private var currentMediaPlayer = MediaPlayer()
    private var nextMediaPlayer: MediaPlayer? = null
    private var callbacks: Playback.PlaybackCallbacks? = null
    /**
     * Only the current player's prepared listener sets this. setDataSource, stop and onError clear
     * it, and every call MediaPlayer rejects before preparation checks it first.
     */
    private var prepared = false
    /**
     * pause and a new source clear this, so a paused or replaced song does not start later.
     */
    private var startWhenPrepared = false

    override fun isInitialized(): Boolean = prepared

    override fun position(): Int = if (prepared) currentMediaPlayer.currentPosition else 0

    override fun duration(): Int = if (prepared) currentMediaPlayer.duration else 0

    override fun isPlaying(): Boolean = prepared && currentMediaPlayer.isPlaying

    override fun setDataSource(path: String): Boolean {
        prepared = false
        startWhenPrepared = false
        // Drops any queued next player, since it followed the old song.
        setNextDataSource(null)
        return prepare(currentMediaPlayer, path) {
            prepared = true
            if (startWhenPrepared) currentMediaPlayer.start()
            onPrepared()
        }
    }

    /**
     * Returns true once prepareAsync is under way. An IOException or IllegalArgumentException from
     * the source is logged and gives false.
     */
    private fun prepare(player: MediaPlayer, path: String, whenPrepared: () -> Unit): Boolean {
        return try {
            // reset returns the player to idle, the only state in which setDataSource is accepted.
            player.reset()
            player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            if (path.startsWith("content://")) player.setDataSource(context, Uri.parse(path)) else player.setDataSource(path)
            player.setOnPreparedListener { whenPrepared() }
            player.setOnCompletionListener(this)
            player.setOnErrorListener(this)
            player.prepareAsync()
            true
        } catch (e: IOException) {
            Log.e("MultiPlayer", "setDataSource: $path", e)
            false
        } catch (e: IllegalArgumentException) {
            Log.e("MultiPlayer", "setDataSource: $path", e)
            false
        }
    }

    /**
     * Prepares the song that follows, which MediaPlayer then plays gaplessly; null clears it.
     */
    override fun setNextDataSource(path: String?) {
        nextMediaPlayer?.let {
            // Unlinks the old next player before releasing it, so the current player never hands
            // off to a released one.
            currentMediaPlayer.setNextMediaPlayer(null)
            it.release()
        }
        nextMediaPlayer = null
        if (path != null) {
            val next = MediaPlayer()
            nextMediaPlayer = next
            // setNextMediaPlayer needs a prepared current player, so the link is made only if
            // prepared is already true when the next player becomes ready.
            if (!prepare(next, path) { if (prepared) currentMediaPlayer.setNextMediaPlayer(next) }) {
                // A rejected path leaves no next player, so the current song's completion falls
                // through to onTrackEnded.
                next.release()
                nextMediaPlayer = null
            }
        }
    }

    override fun setCallbacks(callbacks: Playback.PlaybackCallbacks) {
        this.callbacks = callbacks
    }

    override fun stop() {
        currentMediaPlayer.reset()
        prepared = false
        startWhenPrepared = false
    }

    override fun release() {
        stop()
        currentMediaPlayer.release()
        nextMediaPlayer?.release()
    }

    override fun pause(): Boolean {
        startWhenPrepared = false
        // isPlaying checks prepared first, so pausing an unprepared player only cancels the
        // pending start.
        if (isPlaying()) currentMediaPlayer.pause()
        return true
    }

    override fun start(): Boolean {
        if (!prepared) {
            // Returns true though nothing plays yet; the prepared listener does the start.
            startWhenPrepared = true
            return true
        }
        currentMediaPlayer.start()
        return true
    }

    override fun seek(whereto: Int): Int {
        if (!prepared) return -1
        currentMediaPlayer.seekTo(whereto)
        return whereto
    }

    override fun setVolume(vol: Float): Boolean {
        currentMediaPlayer.setVolume(vol, vol)
        return true
    }

    override fun setAudioSessionId(sessionId: Int): Boolean {
        return try {
            currentMediaPlayer.audioSessionId = sessionId
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    override fun getAudioSessionId(): Int = currentMediaPlayer.audioSessionId

    override fun onCompletion(mp: MediaPlayer) {
        val next = nextMediaPlayer
        // Hands over only when the current player completes with a next player ready. For example,
        // song A finishing with B queued makes B current without a new setDataSource.
        if (mp == currentMediaPlayer && next != null) {
            currentMediaPlayer.release()
            currentMediaPlayer = next
            nextMediaPlayer = null
            callbacks?.onTrackWentToNext()
        } else {
            callbacks?.onTrackEnded()
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * With prepared cleared, position, duration and seek fall back to their unprepared answers.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e("MultiPlayer", "error $what/$extra")
        prepared = false
        return true
    }
}
