package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the Jamendo "artists/tracks" results: the artist with its tracks.
 */
public class JamendoArtists implements Serializable {

    @SerializedName("id")
    public String artistId;

    @SerializedName("name")
    public String artistName;

    @SerializedName("image")
    public String artistCoverImage;

    @SerializedName("tracks")
    public ArrayList<Mp3Song> artistsTracks = new ArrayList<>();
}
