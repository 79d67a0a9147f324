/*
 * Toggles playback for the button it is attached to: it pauses when MusicPlayerRemote reports
 * playing and otherwise resumes the current song.
 */
package com.free.music.downloader.musicapp.Fragments

import android.view.View

import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote

class PlayPauseButtonOnClickHandler: View.OnClickListener{
    override fun onClick(v: View) {
        if (MusicPlayerRemote.isPlaying){
            MusicPlayerRemote.pauseSong()
        }
        else{
            MusicPlayerRemote.resumePlaying()
        }

    }

}
