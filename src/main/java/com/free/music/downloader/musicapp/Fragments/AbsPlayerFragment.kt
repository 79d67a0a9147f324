package com.free.music.downloader.musicapp.Fragments

import androidx.appcompat.widget.Toolbar

/**
 * The full player; MusicMainActivity calls onShow when it opens and onHide when it closes.
 */
abstract class AbsPlayerFragment : AbsMusicServiceFragment() {
    abstract fun onShow()
    abstract fun onHide()
    abstract fun onBackPressed(): Boolean
    abstract fun toolbarIconColor(): Int
    abstract fun playerToolbar(): Toolbar
}
