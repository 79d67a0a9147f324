/*
 * Nested data classes of Events that bundle payloads such as download info, list positions, search
 * results and song lists. Events itself holds no state.
 */
package com.free.music.downloader.musicapp.Listeners

import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.SearchCollection
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Utils.DownloadInfo

import java.util.ArrayList

class Events {

    /**
     * All three fields are var, so a holder can be changed in place.
     */
    data class ProgressEvent(var progress: Long, var text: String, var position : Int)

    data class StartEvent(val downloadUrl : DownloadInfo, var position : Int)
    data class PauseEvent(val downloadUrl: DownloadInfo, var position : Int)
    data class CancelEvent(val downloadUrl: DownloadInfo, var position : Int)
    /**
     * Unlike the start, pause and cancel events, downloadUrl may be null here.
     */
    data class CompleteEvent(val downloadUrl : DownloadInfo?, var position : Int)


    /**
     * Carries no data, so only its type matters.
     */
    class NewVideoAdded()

    /**
     * song is typed Any?, so a receiver must check its runtime type.
     */
    data class FetchSongDetail(val song : Any?)

    data class UpdateSongInfo(val song : Any?)

    data class SearchResult(val songCollection: SearchCollection)

    data class RefreshAlbums(val refresh_albums: ArrayList<Any>)
    data class RefreshArtists(val refresh_artists: ArrayList<Any>)
    data class FetchSongs(val refresh_songs: ArrayList<Mp3Song>)


    data class NewSongPlayEvent(val position: Int)


    data class AddDownload(val downloadUrl: DownloadInfo)

}
