/*
 * Draws a ring of radial line segments centred in the rect, on a base circle whose radius is a
 * quarter of the rect's shorter side. Each segment reads one evenly spaced sample, and its length
 * follows how far that sample sits from the 128 midpoint, scaled by the outer and inner
 * amplifications.
 */
package com.free.music.downloader.musicapp.circle

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.free.music.downloader.musicapp.Equilizer.IRenderer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Bars around a circle, gap pixels apart, as long as the wave is loud: TYPE_A outwards, TYPE_B
 * inwards, or both (a null type draws TYPE_A).
 */
class CircleBarRenderer(
    private val paint: Paint,
    private val gap: Int,
    private val type: Type?,
    private val amplificationOuter: Float,
    private val amplificationInner: Float
) : IRenderer {

    enum class Type { TYPE_A, TYPE_B, TYPE_A_AND_TYPE_B }

    override fun render(canvas: Canvas, waveData: ByteArray, rect: Rect) {
        val radius = min(rect.width(), rect.height()) / 4f
        // As many bars as fit on the circumference at stroke width plus gap each, clamped to at
        // most one per sample. For example, radius 100, stroke 4 and gap 2 give 628.3 / 6,
        // truncated to 104 bars.
        val bars = (2 * PI * radius / (paint.strokeWidth + gap)).toInt().coerceIn(1, waveData.size)
        for (i in 0 until bars) {
            // Samples 0 and 128 give a full radius and zero length; sample 255 gives 127/128 of
            // the radius.
            val magnitude = abs((waveData[i * waveData.size / bars].toInt() and 0xFF) - 128) / 128f * radius
            val angle = 2 * PI * i / bars
            val x = cos(angle).toFloat()
            val y = sin(angle).toFloat()
            val outer = if (type == Type.TYPE_B) 0f else magnitude * amplificationOuter
            // TYPE_A_AND_TYPE_B takes the outer length from the line above and this inner length,
            // so its bar crosses the base circle.
            val inner = if (type == Type.TYPE_B || type == Type.TYPE_A_AND_TYPE_B) magnitude * amplificationInner else 0f
            canvas.drawLine(
                rect.exactCenterX() + x * (radius - inner), rect.exactCenterY() + y * (radius - inner),
                rect.exactCenterX() + x * (radius + outer), rect.exactCenterY() + y * (radius + outer), paint
            )
        }
    }
}
