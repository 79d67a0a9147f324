package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the Jamendo "albums/tracks" results: the album with its tracks.
 */
public class JamendoAlbum implements Serializable {

    @SerializedName("id")
    public String albumId;

    @SerializedName("name")
    public String albumName;

    @SerializedName("image")
    public String albumCoverImage;

    @SerializedName("tracks")
    public ArrayList<Mp3Song> albumTracks = new ArrayList<>();
}
