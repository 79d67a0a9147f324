/*
 * Holds app-wide intent action names, preference keys, server URL paths and a helper that shares a
 * downloaded file. The URL values are built when the object first loads, by reading base_url
 * through Mp3SongApp's context, so that context must exist before BASE_URL, the paths built on it
 * or shareFile is first used. shareFile turns a file path into a content URI through FileProvider
 * with AUTHORITY_APP, and that authority must match a provider declared for the app.
 */
package com.free.music.downloader.musicapp.Utils

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.content.FileProvider

import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.R

import java.io.File

object Constants {


    //DEFAULT TAKE
    const val TAKE_LIMIT = 100


    //Action Constants
    const val ALBUM_ACTION: String = "com.action.album_detail"
    const val SONG_ACTION: String = "com.action.play_song"
    const val ARTIST_ACTION:String = "com.action.artist_detail"
    const val GENRE_ACTION:String = "com.action.genre"

    const val OTHER_TYPES = "com.action.other"

    //Constants Key
    const val ALBUM_ID: String = "album_id"

    const val REWARDED_DOWNLOAD_COUNT: Int = 3
    const val REWARDED_DOWNLOAD = "remaining_download"


    const val IS_FIRST_TIME = "isfirst_time"

    //API BASE URL
    val BASE_URL: String = Mp3SongApp.getContext().getString(R.string.base_url)

    //ALBUM IMAGES URL
    val ALBUM_IMAGES: String = "$BASE_URL" + "albums_img/"


    //GENRE IMAGE URL
    val GENRE_IMAGES: String  = "$BASE_URL" + "geners_img/"

    //ARTIST IMAGE URL
    val ARTIST_IMAGES: String = "$BASE_URL" + "artist_img/"

    //SONG IMAGE URL
   val SONGS_IMAGES: String = "$BASE_URL" + "songs_img/"

    //MP3 SONG URL
    val MP3_SONG: String = "$BASE_URL" + "mp3/"

    const val BASE_FOLDER: String = "FreeMusicDownloader/Mp3Songs"
    const val MP3_EXT:String = ".mp3"


    fun shareFile(filepath: String, mContext: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        try {
            // getUriForFile throws if the authority is unknown or the path lies outside the
            // provider's configured paths, and the catch below handles that case.
            val fileUri = FileProvider.getUriForFile(
                mContext,
                Constants.AUTHORITY_APP,
                File(filepath)
            )

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // NEW_TASK lets the share start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The provider derives the MIME type from the file's extension, for example from the
            // .mp3 in MP3_EXT.
            intent.setType(mContext.contentResolver.getType(fileUri))
            val chooser = Intent.createChooser(intent, "Share Music")
            // If no app can handle ACTION_SEND for this type, nothing starts and no message is
            // shown.
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(chooser)
            }
        } catch (e: Exception) {
            // Any exception raised above, not only a missing file, produces this same message.
            Toast.makeText(
                mContext,
                "The file doesn't exist in SD Card",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    const val AUTHORITY_APP = "com.free.music.downloader.musicapp.shareFile"
}
