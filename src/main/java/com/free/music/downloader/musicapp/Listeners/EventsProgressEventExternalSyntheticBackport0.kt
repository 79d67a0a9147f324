/*
 * An empty class with no members, state or behavior.
 */
package com.free.music.downloader.musicapp.Listeners

class EventsProgressEventExternalSyntheticBackport0 {
}
