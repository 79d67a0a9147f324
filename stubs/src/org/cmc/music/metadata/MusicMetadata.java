/*
 * Stand-in for MyID3 (not served on Maven Central) with the members the app calls: reads and
 * writes ID3 tags, handing on to mp3agic.
 */
package org.cmc.music.metadata;

/**
 * Holds one file's tag values as plain fields that start as null; MyID3.write treats a null field
 * as unset and leaves that tag value as it was.
 */
public class MusicMetadata {
    private final String name;
    private String album;
    private String artist;
    private String genre;
    private String producerArtist;
    private String songTitle;
    private Number trackNumber;

    public MusicMetadata(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getProducerArtist() {
        return producerArtist;
    }

    public void setProducerArtist(String producerArtist) {
        this.producerArtist = producerArtist;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public Number getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(Number trackNumber) {
        this.trackNumber = trackNumber;
    }
}
