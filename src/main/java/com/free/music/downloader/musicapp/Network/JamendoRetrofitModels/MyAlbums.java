package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An album of the bundled catalogue; songs name it by its 1-based number.
 */
public class MyAlbums implements Serializable {

    @SerializedName("name")
    public String name;
}
