/*
 * Fetches album, artist and song pages and song search results from the Jamendo API with
 * asynchronous Retrofit calls, one call per method, each through a new APIInterface service built
 * from APIClient. Nothing is returned to the caller. The three list handlers store their result in
 * a shared field on Mp3SongApp, and every handler posts an EventBus event, so screens react to
 * those events or read the fields after they arrive. On a network failure each handler only logs
 * and cancels the call and posts no event, so subscribers keep whatever they showed before.
 */
package com.free.music.downloader.musicapp.Network

import android.util.Log

import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbumCollection
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtistsCollection
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoSongCollection
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.SearchCollection

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetworkRequests {
    /**
     * offset is passed to the service unchanged, including when it is null.
     */
    fun getAlbumList(offset: String?) {
        val service = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<JamendoAlbumCollection?> = service.doGetAlbumbs(offset)
        call.enqueue(object : Callback<JamendoAlbumCollection?> {
            override fun onResponse(call: Call<JamendoAlbumCollection?>, response: Response<JamendoAlbumCollection?>) {
                val loadedAlbums = response.body()
                // A response without a body keeps the previous album list, while a body replaces
                // it even with an empty list.
                if (loadedAlbums != null) {
                    Mp3SongApp.jamendoAlbums = loadedAlbums.albumList
                }
                // Whether anything is posted depends on the stored list, not on this response. An
                // empty page posts nothing, while an error status after 20 albums were loaded
                // posts those same 20 again.
                if (Mp3SongApp.jamendoAlbums.size != 0) {
                    EventBus.getDefault().post(Events.RefreshAlbums(Mp3SongApp.jamendoAlbums as ArrayList<Any>))
                }
            }

            override fun onFailure(call: Call<JamendoAlbumCollection?>, t: Throwable) {
                Log.e("Jamendo Artists", t.toString())
                call.cancel()
            }
        })
    }

    fun getArtistList(offset: String?) {
        val service = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<JamendoArtistsCollection?> = service.doGetArtists(offset)
        call.enqueue(object : Callback<JamendoArtistsCollection?> {
            override fun onResponse(call: Call<JamendoArtistsCollection?>, response: Response<JamendoArtistsCollection?>) {
                // An answer without a body (an error status) changes nothing. Otherwise, unlike the
                // album handler, the list is replaced and posted even when it is empty.
                val loadedArtists = response.body() ?: return
                Mp3SongApp.jamendoArtists = loadedArtists.artists
                EventBus.getDefault().post(Events.RefreshArtists(Mp3SongApp.jamendoArtists as ArrayList<Any>))
            }

            override fun onFailure(call: Call<JamendoArtistsCollection?>, t: Throwable) {
                Log.e("Jamendo Albums", t.toString())
                call.cancel()
            }
        })
    }

    fun getSongLists(offset: String?) {
        val service = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<JamendoSongCollection?> = service.doGetSongs(offset)
        call.enqueue(object : Callback<JamendoSongCollection?> {
            override fun onResponse(call: Call<JamendoSongCollection?>, response: Response<JamendoSongCollection?>) {
                // An answer without a body (an error status) changes nothing. The stored song list
                // is replaced wholesale by each page rather than appended to.
                val loadedSongs = response.body() ?: return
                Mp3SongApp.jamendoSongs = loadedSongs.songs
                // The event carries the same list object that is stored in
                // Mp3SongApp.jamendoSongs. A later page assigns a new list to the field and leaves
                // the one already posted as it was.
                EventBus.getDefault().post(Events.FetchSongs(Mp3SongApp.jamendoSongs))
            }

            override fun onFailure(call: Call<JamendoSongCollection?>, t: Throwable) {
                Log.e("Jamendo Albums", t.toString())
                call.cancel()
            }
        })
    }

    /**
     * Unlike the other requests, results go only into the event and no Mp3SongApp field is set.
     * songName is sent as given, including when it is null.
     */
    fun searchSongCollection(songName: String?) {
        // This initial empty collection is posted only for an answer without a body (an error
        // status), so that the search shows no results.
        var searchCollection = SearchCollection()
        val service = APIClient.getClient().create(APIInterface::class.java)
        val call: Call<SearchCollection?> = service.searchSongs(songName)
        call.enqueue(object : Callback<SearchCollection?> {
            override fun onResponse(call: Call<SearchCollection?>, response: Response<SearchCollection?>) {
                // The captured variable is replaced by the body when there is one, so each answer
                // posts exactly one SearchResult.
                searchCollection = response.body() ?: searchCollection
                EventBus.getDefault().post(Events.SearchResult(searchCollection))
            }

            override fun onFailure(call: Call<SearchCollection?>, t: Throwable) {
                Log.e("Jamendo Albums", t.toString())
                call.cancel()
            }
        })
    }

}
