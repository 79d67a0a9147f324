package com.free.music.downloader.musicapp.Fragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Listeners.MusicServiceEventListener

/**
 * A screen of MusicMainActivity that hears the music service's events while it is attached.
 * The callbacks do nothing unless a screen overrides them.
 */
open class AbsMusicServiceFragment : Fragment(), MusicServiceEventListener {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? MusicMainActivity)?.addMusicServiceEventListener(this)
    }

    override fun onDetach() {
        (activity as? MusicMainActivity)?.removeMusicServiceEventListener(this)
        super.onDetach()
    }

    override fun onServiceConnected() {}

    override fun onServiceDisconnected() {}

    override fun onQueueChanged() {}

    override fun onPlayingMetaChanged() {}

    override fun onPlayStateChanged() {}

    override fun onRepeatModeChanged() {}

    override fun onShuffleModeChanged() {}

    override fun onMediaStoreChanged() {}
}
