/*
 * Plain container pairing lists of album and artist response collections. Its fields are public,
 * so callers can read or assign them without the accessors.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import java.util.ArrayList;

public class JamendoModelCollection {

    public ArrayList<JamendoAlbumCollection> jamenodAlbums;

    public ArrayList<JamendoAlbumCollection> getJamenodAlbums() {
        return jamenodAlbums;
    }

    public void setJamenodAlbums(ArrayList<JamendoAlbumCollection> jamenodAlbums) {
    }



    public ArrayList<JamendoArtistsCollection> jamendoArtists;


    public ArrayList<JamendoArtistsCollection> getJamendoArtists() {
        return jamendoArtists;
    }

    /**
     * Stores the reference directly, so later changes to the passed list show through
     * getJamendoArtists.
     */
    public void setJamendoArtists(ArrayList<JamendoArtistsCollection> jamendoArtists) {
        this.jamendoArtists = jamendoArtists;
    }
}
