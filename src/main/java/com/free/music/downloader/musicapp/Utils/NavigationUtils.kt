package com.free.music.downloader.musicapp.Utils

import android.content.Context
import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Fragments.AlbumDetailFragment

object NavigationUtils {

    /**
     * Opens the song list of an album, artist, genre, movie, singer or home row in
     * MusicMainActivity; back returns to the screen below it.
     */
    fun navigateToAlbum(context: Context, item: Any, swipe: String, id: String, title: String, list: ArrayList<Any>) {
        val fragment = AlbumDetailFragment.newInstance(id, list, swipe, title, item, false, "")
        (context as MusicMainActivity).showFragment(fragment)
    }
}
