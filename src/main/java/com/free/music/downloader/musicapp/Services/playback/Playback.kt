/*
 * Declares the contract a player backend implements: querying state, position and duration,
 * loading the current and next source, transport and volume controls, the audio session id, and
 * reporting track changes through callbacks registered with setCallbacks.
 */
package com.free.music.downloader.musicapp.Services.playback

interface Playback {
    fun isInitialized(): Boolean

    fun position(): Int

    fun duration(): Int

    fun isPlaying(): Boolean

    fun setDataSource(path: String): Boolean

    fun setNextDataSource(path: String?)

    fun setCallbacks(callbacks: PlaybackCallbacks)

    fun stop()

    fun release()

    fun pause(): Boolean

    fun start(): Boolean

    fun seek(whereto: Int): Int

    fun setVolume(vol: Float): Boolean

    fun setAudioSessionId(sessionId: Int): Boolean

    fun getAudioSessionId(): Int

    interface PlaybackCallbacks {
        fun onTrackWentToNext()

        fun onTrackEnded()
    }
}
