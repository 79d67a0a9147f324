package com.free.music.downloader.musicapp.models

/**
 * A song known by its id.
 */
data class Song(val id: Int)
