package com.free.music.downloader.musicapp.Fragments

/**
 * Argument keys for building this fragment's Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
