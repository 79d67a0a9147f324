/*
 * Serializable aggregate that bundles five lists under one id: groups, movie groups, artists, a
 * flat song list and albums. The constructor stores each list reference exactly as given, so the
 * empty-list initializers never survive construction. Getters hand back these same live lists, and
 * a change made through one getter is seen by every holder of this object.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import com.free.music.downloader.musicapp.Network.Mp3Song;

import java.io.Serializable;
import java.util.ArrayList;

public class InternetArchive implements Serializable{

    private String id;

    private ArrayList<ArchiveJenere> jenereList = new ArrayList<>();

    private ArrayList<ArchiveMovies> moviesList = new ArrayList<>();

    /**
     * Exposed by getArtists rather than under the field's own name.
     */
    private ArrayList<InternetArchiveArtisits> singers = new ArrayList<>();

    private ArrayList<Mp3Song> all_songs = new ArrayList<>();

    /**
     * Returned by getAlbumsInfo; a null constructor argument makes that getter return null.
     */
    private ArrayList<MyAlbums> my_albums = new ArrayList<>();

    public InternetArchive(String id, ArrayList<ArchiveJenere> jenereList, ArrayList<ArchiveMovies> moviesList, ArrayList<InternetArchiveArtisits> singers, ArrayList<Mp3Song> all_songs, ArrayList<MyAlbums> my_albums) {
        this.id = id;
        this.jenereList = jenereList;
        this.moviesList = moviesList;
        this.singers = singers;
        this.all_songs = all_songs;
        this.my_albums = my_albums;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ArchiveJenere> getJenereList() {
        return jenereList;
    }

    public ArrayList<ArchiveMovies> getMoviesList() {
        return moviesList;
    }

    public ArrayList<InternetArchiveArtisits> getArtists() {
        return singers;
    }

    public ArrayList<Mp3Song> getAll_songs() {
        return all_songs;
    }

    public ArrayList<MyAlbums> getAlbumsInfo() {
        return my_albums;
    }
}
