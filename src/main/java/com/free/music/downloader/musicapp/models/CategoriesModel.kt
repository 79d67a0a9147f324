package com.free.music.downloader.musicapp.models

/**
 * One row of the home screen: its title, the kind of its items and the items.
 */
class CategoriesModel(val title: String, val kind: Int, val items: ArrayList<Any>) {
    companion object {
        const val ALBUMS = 1
        const val ARTISTS = 2
        const val SONGS = 3
        const val GENRES = 4
        const val MOVIES = 5
        const val SINGERS = 6
    }
}
