package com.free.music.downloader.musicapp.Utils

import android.os.Environment
import java.io.File
import java.util.Locale

object Mp3SongsUtils {

    /**
     * The download folder, Constants.BASE_FOLDER on external storage; made when missing.
     */
    fun getStorage(): String {
        val folder = File(Environment.getExternalStorageDirectory(), Constants.BASE_FOLDER)
        folder.mkdirs()
        return folder.absolutePath
    }

    /**
     * Bytes done against the total, both in megabytes, e.g. "1.50Mb/3.00Mb".
     */
    fun getProgressDisplayLine(currentBytes: Long, totalBytes: Long): String? {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes)
    }

    private fun getBytesToMBString(bytes: Long): String {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00))
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    fun getReadableDurationString(songDurationMillis: Int): String {
        val totalSeconds = songDurationMillis.coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60)
        } else {
            String.format(Locale.ENGLISH, "%d:%02d", totalSeconds / 60, totalSeconds % 60)
        }
    }
}
