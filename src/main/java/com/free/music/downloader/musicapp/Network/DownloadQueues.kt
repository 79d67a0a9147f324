/*
 * Keeps an ordered list of DownloadInfo entries and stores the whole queue object with Java
 * serialization in downloads.dat in the app's files directory. add and addToTop change only
 * memory, so a caller must call save to keep a change, and load restores the last saved state.
 */
package com.free.music.downloader.musicapp.Network

import android.content.Context

import com.free.music.downloader.musicapp.Utils.DownloadInfo

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class DownloadQueues : Serializable {
    private val downloads: MutableList<DownloadInfo> = mutableListOf()
    /**
     * Overwrites the file with the current state. Every DownloadInfo must be serializable, or
     * writeObject throws and the exception is only printed.
     */
    fun save(context: Context) {
        try {
            val file = File(context.filesDir, "downloads.dat")
            FileOutputStream(file).use { fos ->
                ObjectOutputStream(fos).use { oos -> oos.writeObject(this) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getList(): List<DownloadInfo> {
        // Returns the live backing list, so later adds show through it.
        return downloads
    }

    fun addToTop(downloadUrl: DownloadInfo) {
        // Inserting at index 0 moves every existing entry down one row, for example from row 2 to
        // row 3.
        downloads.add(0, downloadUrl)
    }

    fun add(downloadUrl: DownloadInfo) {
        downloads.add(downloadUrl)
    }

    companion object {
        fun load(context: Context): DownloadQueues {
            var downloads: DownloadQueues = DownloadQueues()
            val file = File(context.filesDir, "downloads.dat")
            // With no file, or when reading fails with IOException or ClassNotFoundException, the
            // fresh empty queue is returned.
            if (file.exists()) {
                try {
                    FileInputStream(file).use { fis ->
                        ObjectInputStream(fis).use { ois -> downloads = ois.readObject() as DownloadQueues }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }

            }
            return downloads
        }
    }
}
