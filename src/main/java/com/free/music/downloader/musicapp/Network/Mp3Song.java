/*
 * Track model that Gson fills from the service's JSON. @SerializedName maps keys such as name,
 * audio and album_image onto the public fields, and the nested artists, geners and albums arrays
 * become typed lists. Accessors expose these values under different names. The album and artist
 * name lookups read only the first entry of each nested list and fall back to "Unknown". Because
 * the class is Serializable, every nested type it holds must be Serializable too for a whole song
 * to serialize.
 */
package com.free.music.downloader.musicapp.Network;

import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.InternetArchiveArtisits;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Mp3Song implements Serializable {

    /**
     * Boxed Integer, so a missing id stays null instead of defaulting to 0.
     */
    @SerializedName("id")
    public Integer trackId;

    @SerializedName("name")
    public String trackName;

    @SerializedName("releasedate")
    public String release_date;

    @SerializedName("album_name")
    public String albumName;

    @SerializedName("position")
    public String trackPosition;

    @SerializedName("duration")
    public String trackDuration;

    @SerializedName("audio")
    public String audio;

    @SerializedName("album_image")
    public String album_image;

    @Expose
    @SerializedName("artists")
    private List<JamendoArtists> artists = null;
    /**
     * The JSON key is spelled geners, and the response must use that exact spelling for this list
     * to fill.
     */
    @Expose
    @SerializedName("geners")
    private List<InternetArchiveArtisits> geners = null;
    @Expose
    @SerializedName("albums")
    private List<JamendoAlbum> albums = null;

    /**
     * Gson uses this no-argument constructor to create instances before it assigns JSON values to
     * the fields.
     */
    public Mp3Song() {
    }

    public Mp3Song(int trackId, String songName, String songAlbum,
                   int songArtistId, String songArtist, String songArtistAlbum) {

        this.trackId = trackId;
        this.trackName = songName;
    }

    public Integer getId() {
        return trackId;
    }

    public void setId(Integer trackId) {
        this.trackId = trackId;
    }

    public String getTitle() {
        return trackName;
    }

    public String getRelease_date() {
        return release_date;
    }

    /**
     * Reads the flat album_name key, unlike getAlbumName, which reads the first entry of the
     * nested albums list.
     */
    public String getJamendoArtistAlbumName() {
        return albumName;
    }

    public void setTitle(String trackName) {
        this.trackName = trackName;
    }

    /**
     * Returns the value mapped from the JSON position key.
     */
    public String getSize() {
        return trackPosition;
    }

    public void setSize(String trackPosition) {
        this.trackPosition = trackPosition;
    }

    public String getTrackImage() {
        return album_image;
    }

    /**
     * The duration string is returned typed as Object, so callers must cast it to String to use it
     * as text.
     */
    public Object getPlaytime() {
        return trackDuration;
    }

    public void setPlaytime(String trackDuration) {
        this.trackDuration = trackDuration;
    }

    public List<JamendoArtists> getArtists() {
        return artists;
    }

    public void setArtists(List<JamendoArtists> artists) {
        this.artists = artists;
    }

    public List<InternetArchiveArtisits> getGeners() {
        return geners;
    }

    public void setGeners(List<InternetArchiveArtisits> geners) {
        this.geners = geners;
    }

    public List<JamendoAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(List<JamendoAlbum> albums) {
        this.albums = albums;
    }

    /**
     * Delegates to getSongData, so both methods return the audio field mapped from the JSON audio
     * key.
     */
    public String getSongUrl () {
        return getSongData();
    }

    public int getAlbumId() {
        if (this.getSongData() != null) return -1;
            else
                if(this.albums!=null && this.albums.size()>0)
                    return Integer.parseInt(this.albums.get(0).albumId);
            else return -1;
        }

    public int getArtistId() {
        if (this.getSongData() != null) return -1;
        else
        if(this.artists!=null && this.artists.size()>0)
            return Integer.parseInt(this.artists.get(0).artistId);
        else return -1;
    }

    /**
     * Only the first album counts; a null or empty list yields "Unknown" rather than null, for
     * example albums = [] gives "Unknown".
     */
    public String getAlbumName() {
        if(this.albums!=null && this.albums.size()>0)
            return this.albums.get(0).albumName;
        else return "Unknown";
    }

    /**
     * Same first-entry rule as getAlbumName: artists null or empty gives "Unknown", otherwise the
     * first artist's name.
     */
    public String getArtistName() {
        if(this.artists!=null && this.artists.size()>0)
            return this.artists.get(0).artistName;
        else return "Unknown";
    }

    public Long getDuration() {
        return 1011L;
    }

    /**
     * Writes the same trackDuration field as setPlaytime.
     */
    public void setSongduration(String trackDuration) {
        this.trackDuration = trackDuration;
    }

    /**
     * Builds a sentinel song whose trackId is -1 and trackName is empty, which callers can
     * recognise by that id.
     */
    public static Mp3Song getEmptySong() {
        return new Mp3Song(-1, "", "", -1, "", "");
    }

    public String getSongData() {
        return this.audio;
    }

    public void setSongData(String audio) {
        this.audio = audio;
    }
}
