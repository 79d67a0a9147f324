/*
 * Mutable Serializable record for one track's title, cover picture, URL and info text, with a
 * getter and setter for each. Constructor parameters use camel case while the fields use
 * underscores. Any reflection-based mapping with default naming, such as Gson's, therefore has to
 * use keys like song_url, not songUrl.
 */
package com.free.music.downloader.musicapp.Network.JamendoRetrofitModels;

import java.io.Serializable;

public class InternetArchiveTracks implements Serializable{

    private String song_title;

    private String song_cover_picture;

    private String song_url;

    private String song_info;

    public InternetArchiveTracks(String songTitle, String songCoverPicture, String songUrl, String songInfo) {
        this.song_title = songTitle;
        this.song_cover_picture = songCoverPicture;
        this.song_url = songUrl;
        this.song_info = songInfo;
    }

    public String getTitle() {
        return song_title;
    }

    public void setTitle(String title) {
        this.song_title = title;
    }

    public String getSongCoverPicture() {
        return song_cover_picture;
    }

    public void setSongCoverPicture(String songCoverPicture) {
        this.song_cover_picture = songCoverPicture;
    }

    /**
     * Returns the stored address unchanged, because neither the constructor nor setSongUrl checks
     * its format.
     */
    public String getSongUrl() {
        return song_url;
    }

    public void setSongUrl(String songUrl) {
        this.song_url = songUrl;
    }

    public String getSongInfo() {
        return song_info;
    }

    public void setSongInfo(String songInfo) {
        this.song_info = songInfo;
    }
}
