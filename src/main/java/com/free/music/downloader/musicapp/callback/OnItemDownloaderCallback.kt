package com.free.music.downloader.musicapp.callback

import com.free.music.downloader.musicapp.Utils.DownloadInfo

/**
 * The buttons of a Downloads row, with the row's item and adapter position.
 */
interface OnItemDownloaderCallback {
    fun onStartDownload(downloadUrl: DownloadInfo, position: Int)
    fun onPauseDownload(downloadUrl: DownloadInfo, position: Int)
    fun onResumeDownload(downloadUrl: DownloadInfo, position: Int)
    fun onDeleteItemClick(position: Int)
    fun onCancelDownload(downloadUrl: DownloadInfo, position: Int)
}
