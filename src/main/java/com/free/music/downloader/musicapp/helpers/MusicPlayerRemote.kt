/*
 * Forwards every playback command and query to whatever MusicService is stored in musicService,
 * using safe calls. Callers therefore need no null check of their own. With no service set,
 * commands do nothing, and queries return no shuffle, no repeat and zero progress and duration.
 */
package com.free.music.downloader.musicapp.helpers

import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Services.MusicService

/**
 * The screens' handle on the music service; MusicMainActivity sets the service once it is
 * connected. Until then nothing plays and the current song is the empty song (id -1).
 */
object MusicPlayerRemote {
    /**
     * One reference shared across the process; until it is set back to null, calls keep going to
     * the instance last stored.
     */
    var musicService: MusicService? = null

    val isPlaying: Boolean
        get() = musicService?.isPlaying() == true

    val currentSong: Mp3Song
        get() = musicService?.currentSong ?: Mp3Song.getEmptySong()

    val shuffleMode: Int
        get() = musicService?.shuffleMode ?: MusicService.SHUFFLE_MODE_NONE

    val repeatMode: Int
        get() = musicService?.repeatMode ?: MusicService.REPEAT_MODE_NONE

    /**
     * Read twice a second by MusicProgressViewUpdateHelper while it runs; returns 0 when no
     * service is set.
     */
    val songProgressMillis: Int
        get() = musicService?.songProgressMillis() ?: 0

    val songDurationMillis: Int
        get() = musicService?.songDurationMillis() ?: 0

    fun openQueue(queue: ArrayList<Mp3Song>, startPosition: Int, startPlaying: Boolean) {
        musicService?.openQueue(queue, startPosition, startPlaying)
    }

    fun pauseSong() {
        musicService?.pause()
    }

    fun resumePlaying() {
        musicService?.play()
    }

    fun playNextSong() {
        musicService?.playNextSong()
    }

    fun playPreviousSong() {
        musicService?.playPreviousSong()
    }

    fun back() {
        musicService?.back()
    }

    fun toggleShuffleMode() {
        musicService?.toggleShuffleMode()
    }

    fun cycleRepeatMode() {
        musicService?.cycleRepeatMode()
    }

    /**
     * Takes a position in milliseconds, the same unit as songProgressMillis and
     * songDurationMillis.
     */
    fun seekTo(millis: Int) {
        musicService?.seek(millis)
    }
}
