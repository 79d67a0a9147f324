package com.free.music.downloader.musicapp.util

import android.os.SystemClock
import android.view.animation.Interpolator

/**
 * A value that runs through values over duration milliseconds, eased by the interpolator, and
 * then starts again.
 */
class NierAnimator(private val interpolator: Interpolator, private val duration: Int, private val values: FloatArray) {
    private val startTime = SystemClock.uptimeMillis()

    fun computeCurrentValue(): Float {
        val elapsed = (SystemClock.uptimeMillis() - startTime) % duration
        val scaled = interpolator.getInterpolation(elapsed / duration.toFloat()) * (values.size - 1)
        val index = scaled.toInt().coerceAtMost(values.size - 2)
        return values[index] + (values[index + 1] - values[index]) * (scaled - index)
    }
}
