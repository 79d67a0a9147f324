/*
 * Gson target for the search endpoint; the JSON results array becomes searchedSongs, each entry
 * parsed as an Mp3Song.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchCollection {

    @SerializedName("results")
    public ArrayList<Mp3Song> searchedSongs = new ArrayList<>();
}
