/*
 * Stand-in for MyID3 (not served on Maven Central) with the members the app calls: reads and
 * writes ID3 tags, handing on to mp3agic.
 */
package org.cmc.music.common;

public class ID3WriteException extends Exception {
    public ID3WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
