/*
 * Gives SeekBar.OnSeekBarChangeListener empty defaults, so subclasses override only the callbacks
 * they need.
 */
package com.free.music.downloader.musicapp.helpers

import android.widget.SeekBar

abstract class SimpleOnSeekbarChangeListener : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
