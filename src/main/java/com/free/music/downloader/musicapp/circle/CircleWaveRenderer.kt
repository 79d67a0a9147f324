/*
 * Draws the wave as a closed outline around a circle centred in the rect, turned by whatever angle
 * the animator reports at draw time. render sets the stroke style and rotates the canvas about the
 * centre. It then calls drawWave once outwards and, for TYPE_B, a second time with the inner
 * amplification negated. The save/restore pair keeps the rotation from reaching later drawing on
 * the same canvas.
 */
package com.free.music.downloader.musicapp.circle

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.free.music.downloader.musicapp.Equilizer.IRenderer
import com.free.music.downloader.musicapp.util.NierAnimator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The wave drawn as a closed line around a circle, turned by the animator's degrees; every
 * (gap + 1)th sample is a point. TYPE_A draws it outwards, TYPE_B also inwards.
 */
class CircleWaveRenderer(
    private val paint: Paint,
    private val gap: Int,
    private val type: Type,
    private val amplificationOuter: Float,
    private val amplificationInner: Float,
    private val animator: NierAnimator
) : IRenderer {
    /**
     * Reused for every pass and frame; drawWave resets it before building each outline.
     */
    private val path = Path()

    enum class Type { TYPE_A, TYPE_B }

    override fun render(canvas: Canvas, waveData: ByteArray, rect: Rect) {
        val radius = min(rect.width(), rect.height()) / 4f
        paint.style = Paint.Style.STROKE
        canvas.save()
        canvas.rotate(animator.computeCurrentValue(), rect.exactCenterX(), rect.exactCenterY())
        drawWave(canvas, waveData, rect, radius, amplificationOuter)
        // A negated amplification mirrors the outline, so a loud sample pulls its point inside the
        // base circle instead of out.
        if (type == Type.TYPE_B) drawWave(canvas, waveData, rect, radius, -amplificationInner)
        canvas.restore()
    }

    private fun drawWave(canvas: Canvas, waveData: ByteArray, rect: Rect, radius: Float, amplification: Float) {
        path.reset()
        // One point per (gap + 1) samples; 1024 bytes with gap 3 give 256 points, 1.40625 degrees
        // apart.
        val points = waveData.size / (gap + 1)
        for (i in 0 until points) {
            val wave = ((waveData[i * (gap + 1)].toInt() and 0xFF) - 128) / 128f
            // A silent sample (128) lands on the base radius. At amplification 1, sample 0 reaches
            // the centre and 255 reaches about 1.99 radii.
            val distance = radius + wave * radius * amplification
            val angle = 2 * PI * i / points
            val x = rect.exactCenterX() + distance * cos(angle).toFloat()
            val y = rect.exactCenterY() + distance * sin(angle).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        // Joins the last point back to the first, so the outline has no break at angle zero.
        path.close()
        canvas.drawPath(path, paint)
    }
}
