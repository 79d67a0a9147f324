/*
 * Downloads one DownloadInfo's url with PRDownloader into the Mp3SongsUtils storage folder as its
 * path plus ".mp3". It turns the download's callbacks into sticky EventBus events tagged with the
 * entry's current row in a DownloadQueues. Start, pause, cancel and error callbacks also save the
 * whole queue to disk, while progress only posts events. On completion the file is registered in
 * the MediaStore on a background thread. setAlbumArt separately rewrites a file's ID3 tags.
 */
package com.free.music.downloader.musicapp.Network

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Log

import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.DownloadInfo
import com.free.music.downloader.musicapp.Utils.Mp3SongsUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException

import org.cmc.music.common.ID3WriteException
import org.cmc.music.metadata.MusicMetadata
import org.cmc.music.metadata.MusicMetadataSet
import org.cmc.music.myid3.MyID3
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

object SongDownloader {
    /*------------------   For Downloader     ---------------------*/
    fun download(context: Context, downloadUrl: DownloadInfo, position: Int, downloadQueue: DownloadQueues): Int {
        // Rows above this download can be added, deleted or finish while it runs, so each event
        // carries the row it has then; a row that is gone gets no events.
        fun post(event: (Int) -> Any) {
            // Identity (===) is used rather than equality, so two entries with the same fields,
            // such as one url queued twice, each get their own row.
            val row = downloadQueue.getList().indexOfFirst { it === downloadUrl }
            // Sticky posting keeps the latest event of each class, so a subscriber that registers
            // later still receives the last state.
            if (row >= 0) EventBus.getDefault().postSticky(event(row))
        }
        // This file name must match the one rebuilt on completion for the MediaStore entry.
        val downloadId: Int = PRDownloader.download(downloadUrl.url, Mp3SongsUtils.getStorage(), downloadUrl.path + ".mp3")
                .build()
                .setOnStartOrResumeListener {
                    post { Events.StartEvent(downloadUrl, it) }
                    downloadQueue.save(context)
                }
                .setOnPauseListener {
                    post { Events.PauseEvent(downloadUrl, it) }
                    downloadQueue.save(context)
                }
                .setOnCancelListener {
                    post { Events.CancelEvent(downloadUrl, it) }
                    downloadUrl.status = ""
                    downloadQueue.save(context)
                }
                .setOnProgressListener { progress ->
                    if (downloadUrl.total_bytes <= 0) downloadUrl.total_bytes = progress.totalBytes
                    // Integer percentage, truncated: 2,500,000 of 10,000,000 bytes gives 25, and
                    // 999 of 1,000 gives 99.
                    var progrss: Long = (progress.currentBytes) * 100 / (downloadUrl.total_bytes)
                    Log.d("songtest", "loadNativeAds " + progrss)
                    val status = Mp3SongsUtils.getProgressDisplayLine(progress.currentBytes, downloadUrl.total_bytes)!!
                    post { Events.ProgressEvent(progrss, status, it) }
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        post { Events.CompleteEvent(downloadUrl, it) }
                        // The MediaStore insert runs off the callback thread, and completion does
                        // not save the queue.
                        doAsync {
                            InsetMediaStore(File(Mp3SongsUtils.getStorage() + "/" + downloadUrl.path + ".mp3"), context, downloadUrl)
                        }
                    }

                    override fun onError(error: com.downloader.Error?) {
                        // A failed download goes back to not started, as a cancelled one does.
                        Log.d("songtest", "loadNativeAds " + error)
                        post { Events.CancelEvent(downloadUrl, it) }
                        downloadUrl.status = ""
                        downloadQueue.save(context)
                    }

                })
        return downloadId
    }

    // Registers the downloaded file with the media store
    fun InsetMediaStore(pathdata: File, context: Context, downloadUrl: DownloadInfo) {
        var bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)
        val outstr = ByteArrayOutputStream()
        val quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outstr)
        outstr.toByteArray()


        // DATA points at the downloaded file's absolute path, and TITLE and DISPLAY_NAME both use
        // the entry's path without ".mp3". IS_MUSIC lets music queries list the file.
        val values = ContentValues()
        values.put(MediaStore.Audio.AudioColumns.ALBUM, "bajao")
        values.put(MediaStore.Audio.AudioColumns.DATA, pathdata.getAbsolutePath())
        values.put(MediaStore.Audio.Media.IS_MUSIC, true)
        values.put(MediaStore.Audio.Media.TITLE, downloadUrl.path)
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, downloadUrl.path)
        context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
    }

    fun setAlbumArt(pathdata: String) {
        var file = File(pathdata)
        var editable: MusicMetadataSet? = null
        try {
            // If reading throws or gives null, only a log line is written and no tags are written.
            editable = MyID3().read(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (editable == null)
            Log.i("NULL", "NULL")
        else {
            try {
                val oldMeta = editable.simplified
                val oldArtist = oldMeta.artist
                val oldAlbum = oldMeta.album
                val oldTrack = oldMeta.songTitle
                val oldTracknum = oldMeta.trackNumber
                Log.i("artist", oldArtist)
                Log.i("album", oldAlbum)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val ff = File(pathdata)
            val meta = MusicMetadata("name")
            meta.setAlbum("Alder")
            meta.setArtist("AK")
            meta.setGenre("bajao Bollywood")
            meta.setProducerArtist("bajao")
            try {
                // file and ff name the same path, so the source and the target passed to write are
                // one file. The fixed album, artist, genre and producer values set above are
                // written to it.
                MyID3().write(file, ff, editable, meta)
            } catch (e1: UnsupportedEncodingException) {
                e1.printStackTrace()
            } catch (e: ID3WriteException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
