/*
 * Retrofit service declaring four GET endpoints, each path resolved against the base URL of the
 * Retrofit instance that creates it. Every method returns a Call that does nothing until the
 * caller runs execute or enqueue. Gson then maps the JSON body into a collection class whose
 * results list holds the items. The three paged calls take an offset, and the search call takes
 * the query text instead.
 */
package com.free.music.downloader.musicapp.Network;

import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbumCollection;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtistsCollection;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoSongCollection;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.SearchCollection;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    @GET("albums/tracks?client_id=YOUR_JAMENDO_CLIENT_ID&format=jsonpretty&")
    Call<JamendoAlbumCollection> doGetAlbumbs(@Query("offset") String offset);

    @GET("artists/tracks?client_id=YOUR_JAMENDO_CLIENT_ID&format=jsonpretty&")
    Call<JamendoArtistsCollection> doGetArtists(@Query("offset") String offset);

        @GET("tracks/?client_id=YOUR_JAMENDO_CLIENT_ID&format=jsonpretty&")
        Call<JamendoSongCollection> doGetSongs(@Query("offset") String offset);

        /**
         * Sends search text instead of an offset; the body maps to SearchCollection, whose results
         * are Mp3Song entries just like the tracks call.
         */
        @GET("tracks/?client_id=YOUR_JAMENDO_CLIENT_ID&format=jsonpretty")
        Call<SearchCollection> searchSongs(@Query("search") String query);
}
