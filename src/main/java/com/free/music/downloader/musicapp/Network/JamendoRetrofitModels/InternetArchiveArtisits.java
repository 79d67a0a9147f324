/*
 * Mutable Serializable record for an artist entry: id, title, cover picture reference, info text
 * and track list. Mp3Song declares its geners list with this type. When Gson fills it there, no
 * @SerializedName is present, so JSON keys must match the field names exactly, for example
 * cover_picture and artisit_info.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;

import java.io.Serializable;
import java.util.ArrayList;

public class InternetArchiveArtisits implements Serializable{

    private String id;

    private String title;

    private String cover_picture;

    private String artisit_info;

    private ArrayList<Mp3Song> track_list = new ArrayList<>();

    /**
     * Parameter order is id, title, cover, info, list; every argument is stored as given,
     * including the list reference.
     */
    public InternetArchiveArtisits(String id, String title, String cover_picture, String artisit_info, ArrayList<Mp3Song> track_list) {
        this.id = id;
        this.title = title;
        this.cover_picture = cover_picture;
        this.artisit_info = artisit_info;
        this.track_list = track_list;
    }


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPicture() {
        return cover_picture;
    }

    public void setCoverPicture(String coverPicture) {
        this.cover_picture = coverPicture;
    }

    public String getArtistInfo() {
        return artisit_info;
    }

    public void setArtistInfo(String artistInfo) {
        this.artisit_info = artistInfo;
    }

    public ArrayList<Mp3Song> getTrackList() {
        return track_list;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the passed list stay
     * visible here.
     */
    public void setTrackLisr(ArrayList<Mp3Song> trackLisr) {
        this.track_list = trackLisr;
    }

    public void setId(String id) {
    }

}
