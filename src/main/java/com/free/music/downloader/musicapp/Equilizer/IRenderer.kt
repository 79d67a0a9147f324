package com.free.music.downloader.musicapp.Equilizer

import android.graphics.Canvas
import android.graphics.Rect

/**
 * Draws one frame of the visualizer.
 */
interface IRenderer {
    /**
     * waveData holds unsigned 8-bit samples (128 is silence); rect is the area to draw in.
     */
    fun render(canvas: Canvas, waveData: ByteArray, rect: Rect)
}
