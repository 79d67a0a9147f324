/*
 * A callback contract with eight no-argument hooks for service connection, queue, metadata,
 * playback mode and media store changes.
 */
package com.free.music.downloader.musicapp.Listeners

interface MusicServiceEventListener {

    fun onServiceConnected()

    fun onServiceDisconnected()

    fun onQueueChanged()

    fun onPlayingMetaChanged()

    fun onPlayStateChanged()

    fun onRepeatModeChanged()

    fun onShuffleModeChanged()

    fun onMediaStoreChanged()
}
