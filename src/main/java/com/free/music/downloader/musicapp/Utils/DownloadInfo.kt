/*
 * Mutable, Serializable record of one download, where only the constructor fields count in equals,
 * hashCode and copy.
 */
package com.free.music.downloader.musicapp.Utils

import java.io.Serializable

data class DownloadInfo(
    var url: String,
    var path: String,
    var downloadState: Int,
    var artist: String ="",
    var total_bytes: Long = -1
) : Serializable {

    var downloadId = 0
    var progress: Int = 0
    var progressText: String = ""

    var status:String = ""
}
