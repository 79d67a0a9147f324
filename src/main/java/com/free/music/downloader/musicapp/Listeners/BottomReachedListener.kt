/*
 * Declares a single no-argument callback that signals that a bottom was reached.
 */
package com.free.music.downloader.musicapp.Listeners

interface BottomReachedListener {
    fun onBottomReached()
}
