/*
 * Base for the full player's control panels. Each panel gets progress ticks through
 * MusicProgressViewUpdateHelper.Callback and service events through its parent, and can bounce a
 * pressed button.
 */
package com.free.music.downloader.musicapp.Fragments

import android.view.View
import com.free.music.downloader.musicapp.helpers.MusicProgressViewUpdateHelper

/**
 * The controls of the full player.
 */
abstract class AbsPlayerControlsFragment : AbsMusicServiceFragment(), MusicProgressViewUpdateHelper.Callback {
    abstract fun show()
    abstract fun hide()
    abstract fun setDark(color: Int)
    abstract fun updateShuffleState()
    abstract fun updateRepeatState()
    abstract fun setUpProgressSlider()

    /** A short bounce of a pressed control. */
    protected fun showBonceAnimation(view: View) {
        // The view grows to 120% over 120 ms, then the end action shrinks it back over another 120
        // ms, 240 ms in all.
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(BOUNCE_MILLIS).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(BOUNCE_MILLIS).start()
        }.start()
    }

    companion object {
        private const val BOUNCE_MILLIS = 120L
    }
}
