/*
 * Shuffles a song list in place, keeping the song at index current first when current is zero or
 * more.
 */
package com.free.music.downloader.musicapp.helpers

import com.free.music.downloader.musicapp.Network.Mp3Song

object ShuffleHelper{
    fun makeShuffleList(listToShuffle : MutableList<Mp3Song>, current : Int) {
        if (listToShuffle.isEmpty()) {
            return
        }
        // For example, current 2 in [a, b, c, d] gives c, then a shuffle of a, b and d; an index
        // past the end makes removeAt throw.
        if (current >= 0) {
            val song = listToShuffle.removeAt(current)
            listToShuffle.shuffle()
            listToShuffle.add(0, song)
        } else {
            listToShuffle.shuffle()
        }
    }
}
