/*
 * Stand-in for MyID3 (not served on Maven Central) with the members the app calls: reads and
 * writes ID3 tags, handing on to mp3agic.
 */
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes ID3 tags through mp3agic's Mp3File. The read method copies an ID3v2 tag, or
 * failing that an ID3v1 tag, into a MusicMetadata. The write method merges meta's non-null values
 * into the file's ID3v2 tag, or into a new ID3v2.4 tag, saves the result to a side file, and then
 * moves that file over dst.
 */
public class MyID3 {

    /** The file's tags (ID3v2, else ID3v1), or null when it has none. */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3 = open(file);
        MusicMetadata meta = new MusicMetadata(file.getName());
        if (mp3.hasId3v2Tag()) {
            ID3v2 tag = mp3.getId3v2Tag();
            meta.setAlbum(tag.getAlbum());
            meta.setArtist(tag.getArtist());
            meta.setGenre(tag.getGenreDescription());
            meta.setProducerArtist(tag.getPublisher());
            meta.setSongTitle(tag.getTitle());
            meta.setTrackNumber(parseTrack(tag.getTrack()));
        } else if (mp3.hasId3v1Tag()) {
            ID3v1 tag = mp3.getId3v1Tag();
            meta.setAlbum(tag.getAlbum());
            meta.setArtist(tag.getArtist());
            meta.setGenre(tag.getGenreDescription());
            meta.setSongTitle(tag.getTitle());
            meta.setTrackNumber(parseTrack(tag.getTrack()));
        } else {
            return null;
        }
        return new MusicMetadataSet(meta);
    }

    /** Writes src with its tags changed by the set values of meta to dst (which may be src). */
    public void write(File src, File dst, MusicMetadataSet set, MusicMetadata meta) throws IOException, ID3WriteException {
        Mp3File mp3 = open(src);
        ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag();
        if (meta.getAlbum() != null) tag.setAlbum(meta.getAlbum());
        if (meta.getArtist() != null) tag.setArtist(meta.getArtist());
        if (meta.getGenre() != null) tag.setGenreDescription(meta.getGenre());
        if (meta.getProducerArtist() != null) tag.setPublisher(meta.getProducerArtist());
        if (meta.getSongTitle() != null) tag.setTitle(meta.getSongTitle());
        if (meta.getTrackNumber() != null) tag.setTrack(meta.getTrackNumber().toString());
        mp3.setId3v2Tag(tag);
        File tmp = new File(dst.getPath() + ".id3tmp");
        try {
            mp3.save(tmp.getPath());
        } catch (NotSupportedException | IllegalArgumentException e) {
            tmp.delete();
            throw new ID3WriteException("cannot write tags of " + src, e);
        }
        Files.move(tmp.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new IOException("not a readable mp3: " + file, e);
        }
    }

    private static Integer parseTrack(String track) {
        if (track == null) return null;
        try {
            return Integer.valueOf(track.split("/")[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
