package com.free.music.downloader.musicapp.Network

import java.io.Serializable

/**
 * Metadata of one media entry. AlbumDetailFragment names it only as the type of a field.
 */
class MediaMetaData : Serializable
