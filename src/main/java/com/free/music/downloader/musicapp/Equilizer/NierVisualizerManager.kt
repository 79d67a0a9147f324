/*
 * Runs a draw loop on a thread of its own. Each pass pulls wave bytes from the source, locks the
 * SurfaceView's canvas, clears it, has the renderers paint in array order, then sleeps. The source
 * is chosen on the first start and kept until release.
 */
package com.free.music.downloader.musicapp.Equilizer

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.media.audiofx.Visualizer
import android.view.SurfaceView
import kotlin.concurrent.thread

/**
 * Draws renderers on a SurfaceView from a data source's wave bytes, on a thread of its own. The
 * source is either one given with init(NVDataSource) or the wave form of an audio session.
 */
class NierVisualizerManager {
    private var audioSessionId = 0
    private var dataSource: NVDataSource? = null
    private var visualizer: Visualizer? = null
    /**
     * The loop runs only while this still names its own thread, so clearing or replacing it ends
     * the old loop. It is volatile so that the draw thread sees the change.
     */
    @Volatile
    private var drawThread: Thread? = null

    /**
     * The audio session to capture, through android.media.audiofx.Visualizer, when no data
     * source is given.
     */
    fun init(audioSessionId: Int) {
        this.audioSessionId = audioSessionId
    }

    fun init(dataSource: NVDataSource) {
        this.dataSource = dataSource
    }

    fun start(view: SurfaceView, renderers: Array<IRenderer>) {
        stop()
        // A session source is built only on a start that has no source yet, and later starts reuse
        // it until release.
        val source = dataSource ?: sessionDataSource().also { dataSource = it }
        visualizer?.enabled = true
        drawThread = thread(name = "NierVisualizer") {
            val rect = Rect()
            while (drawThread == Thread.currentThread()) {
                val data = source.fetchWaveData()
                // lockCanvas may return null while the surface is not ready, and then the frame is
                // skipped. A canvas is locked only for non-null data, so data!! below cannot fail.
                val canvas = if (data != null) view.holder.lockCanvas() else null
                if (canvas != null) {
                    rect.set(0, 0, canvas.width, canvas.height)
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    renderers.forEach { it.render(canvas, data!!, rect) }
                    view.holder.unlockCanvasAndPost(canvas)
                }
                try {
                    // The wait is at least 33 ms, about 30 frames a second. The session source
                    // asks for 0, so it waits 33 ms. An interrupt from stop breaks out here.
                    Thread.sleep(maxOf(FRAME_MILLIS, source.getDataSamplingInterval()))
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
    }

    fun stop() {
        val running = drawThread ?: return
        // stop does not wait for the thread, so a frame may still be drawing when it returns.
        drawThread = null
        running.interrupt()
    }

    /** Stops drawing and capturing; start draws again. */
    fun pause() {
        stop()
        visualizer?.enabled = false
    }

    fun release() {
        stop()
        visualizer?.release()
        visualizer = null
        dataSource = null
    }

    private fun sessionDataSource(): NVDataSource {
        val capture = Visualizer(audioSessionId)
        // Index 1 is the largest size the device allows, capped at 512, so a maximum of 1024 gives
        // 512.
        capture.captureSize = Visualizer.getCaptureSizeRange()[1].coerceAtMost(MAX_CAPTURE_SIZE)
        visualizer = capture
        val buffer = ByteArray(capture.captureSize)
        return object : NVDataSource {
            // One buffer is refilled and returned every frame. A failed capture gives null, so
            // that frame is skipped.
            override fun fetchWaveData(): ByteArray? = if (capture.getWaveForm(buffer) == Visualizer.SUCCESS) buffer else null
            override fun fetchFftData(): ByteArray? = null
            override fun getDataLength(): Int = buffer.size
            override fun getDataSamplingInterval(): Long = 0
        }
    }

    interface NVDataSource {
        fun fetchWaveData(): ByteArray?
        fun fetchFftData(): ByteArray?
        fun getDataLength(): Int
        fun getDataSamplingInterval(): Long
    }

    companion object {
        private const val FRAME_MILLIS = 33L
        private const val MAX_CAPTURE_SIZE = 512
    }
}
