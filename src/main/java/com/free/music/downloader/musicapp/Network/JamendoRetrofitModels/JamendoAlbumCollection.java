/*
 * Gson target for the album endpoint; the JSON results array fills albumList.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JamendoAlbumCollection {

    @SerializedName("results")
    public ArrayList<JamendoAlbum> albumList = new ArrayList<>();
}
