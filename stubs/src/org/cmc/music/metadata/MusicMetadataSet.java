/*
 * Stand-in for MyID3 (not served on Maven Central) with the members the app calls: reads and
 * writes ID3 tags, handing on to mp3agic.
 */
package org.cmc.music.metadata;

/** The tags read from one file. */
public class MusicMetadataSet {
    private final MusicMetadata simplified;

    public MusicMetadataSet(MusicMetadata simplified) {
        this.simplified = simplified;
    }

    public MusicMetadata getSimplified() {
        return simplified;
    }
}
