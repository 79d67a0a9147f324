/*
 * Callbacks for reloading data and for playlist or metadata changes.
 */
package com.free.music.downloader.musicapp.Listeners;

public interface MusicStateListener {
    void restartLoader();
    void onPlaylistChanged();
    void onMetaChanged();
}
