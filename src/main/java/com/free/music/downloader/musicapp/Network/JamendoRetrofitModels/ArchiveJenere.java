/*
 * Serializable holder for a named group of songs, with an id, position and background value. All
 * of them are set once by the constructor, since only getters are exposed.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;

import java.io.Serializable;
import java.util.ArrayList;

public class ArchiveJenere implements Serializable{

    private String id;

    private String position;

    private String name;

    private String background;

    /**
     * The initializer is overwritten by the constructor argument, so a null passed in makes
     * getSong_list return null, and the caller's list is kept as is, not copied.
     */
    private ArrayList<Mp3Song> song_list = new ArrayList<>();

    public ArchiveJenere(String id, String position, String name, String background, ArrayList<Mp3Song> song_list) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.background = background;
        this.song_list = song_list;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public ArrayList<Mp3Song> getSong_list() {
        return song_list;
    }
}
