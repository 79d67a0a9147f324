package com.free.music.downloader.musicapp.converter

import android.media.AudioRecord

object AudioDataConverterFactory {
    fun getConverterByAudioRecord(audioRecord: AudioRecord): AudioDataConverter {
        return AudioDataConverter(audioRecord)
    }
}

/**
 * Reads an AudioRecord's 16-bit PCM input as the unsigned 8-bit wave form the renderers draw
 * (128 is silence); it starts recording on first use.
 */
class AudioDataConverter(private val audioRecord: AudioRecord) {
    private var samples = ShortArray(0)

    fun convertWaveDataTo(waveData: ByteArray) {
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) return
        if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) audioRecord.startRecording()
        if (samples.size != waveData.size) samples = ShortArray(waveData.size)
        val read = audioRecord.read(samples, 0, samples.size)
        for (i in waveData.indices) {
            waveData[i] = (((if (i < read) samples[i].toInt() else 0) shr 8) + 128).toByte()
        }
    }
}
