/*
 * Read-only Serializable record holding title, cover picture, info text, id and a song list, all
 * set once by the constructor. The list field is typed as List, so the implementation passed in
 * must itself be Serializable, or serializing this object fails.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JenereArtistList implements Serializable {

    private String title;

    private String cover_picture;

    private String artisit_info;

    private String id;

    private List<Mp3Song> song_list = new ArrayList<>();

    /**
     * Id is the fourth parameter here, whereas the sibling record classes take it first; swapping
     * arguments compiles silently because all four are Strings.
     */
    public JenereArtistList(String title, String cover_picture, String artisit_info, String id, List<Mp3Song> song_list) {
        this.title = title;
        this.cover_picture = cover_picture;
        this.artisit_info = artisit_info;
        this.id = id;
        this.song_list = song_list;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPicture() {
        return cover_picture;
    }

    public String getArtistInfo() {
        return artisit_info;
    }

    public String getId() {
        return id;
    }

    public List<Mp3Song> getTrackList() {
        return song_list;
    }

}
