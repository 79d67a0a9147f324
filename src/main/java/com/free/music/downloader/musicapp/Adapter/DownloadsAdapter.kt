/*
 * Lists active downloads with progress and start, cancel and delete buttons, forwarding each tap
 * with the row's position to an OnItemDownloaderCallback. A row's downloadState (0, 1 or 2) picks
 * which callback the start button fires and is mirrored as that button's image level. Progress
 * reaches the UI through the update methods, which write both to the visible row, if any, and to
 * the held DownloadInfo, so a row that is bound again shows the latest values.
 */
package com.free.music.downloader.musicapp.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.downloader.PRDownloader
import com.downloader.Status
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.DownloadInfo
import com.free.music.downloader.musicapp.callback.OnItemDownloaderCallback

class DownloadsAdapter : RecyclerView.Adapter<DownloadsAdapter.ViewHolder>() {
    private var onItemDownloaderCallback: OnItemDownloaderCallback? = null
    private var downloadUrls: List<DownloadInfo> = ArrayList()

    fun setOnItemDownloaderCallback(onItemDownloaderCallback: OnItemDownloaderCallback?) {
        this.onItemDownloaderCallback = onItemDownloaderCallback
    }

    /**
     * Keeps the given list itself, so the update methods change the caller's DownloadInfo objects
     * too.
     */
    fun setItems(downloadUrls: List<DownloadInfo>) {
        this.downloadUrls = downloadUrls
        notifyDataSetChanged()
    }

    fun getList(): List<DownloadInfo> {
        return downloadUrls
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_downloading, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return downloadUrls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(downloadUrls[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are set again on every bind and capture this row's DownloadInfo; with no
         * callback registered, taps do nothing.
         */
        fun onBind(downloadUrl: DownloadInfo) {
            itemView.findViewById<TextView>(R.id.tv_title).text = downloadUrl.path
            itemView.findViewById<ProgressBar>(R.id.pb_downloading).progress =
                downloadUrl.progress
            itemView.findViewById<TextView>(R.id.tv_detail).text = downloadUrl.progressText
            // State 1 pauses, 0 starts, 2 resumes the download
            itemView.findViewById<ImageView>(R.id.btn_start).setOnClickListener {
                // The state is read at tap time, so a change made by changeStartButtonText after
                // binding is honoured; any value other than 0, 1 or 2 ignores the tap.
                if (downloadUrl.downloadState == 1) {
                    if (onItemDownloaderCallback != null) {
                        onItemDownloaderCallback!!.onPauseDownload(downloadUrl, adapterPosition)
                    }
                } else if (downloadUrl.downloadState == 0) {
                    if (onItemDownloaderCallback != null) {
                        onItemDownloaderCallback!!.onStartDownload(downloadUrl, adapterPosition)
                    }
                } else if (downloadUrl.downloadState == 2) {
                    if (onItemDownloaderCallback != null) {
                        onItemDownloaderCallback!!.onResumeDownload(downloadUrl, adapterPosition)
                    }
                }
            }
            itemView.findViewById<ImageView>(R.id.btn_delete).setOnClickListener {
                if (onItemDownloaderCallback != null) {
                    onItemDownloaderCallback!!.onDeleteItemClick(adapterPosition)
                }
            }
            itemView.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {
                if (onItemDownloaderCallback != null) {
                    onItemDownloaderCallback!!.onCancelDownload(downloadUrl, adapterPosition)
                }
            }
            // When PRDownloader no longer knows this download id, the row is reset to state 0 and
            // button level 0, so the next tap starts the download rather than pausing or resuming
            // it.
            if (PRDownloader.getStatus(downloadUrl.downloadId) == Status.UNKNOWN) {
                itemView.findViewById<ImageView>(R.id.btn_start).setImageLevel(0)
                downloadUrl.downloadState = 0
            }
        }
    }

    /**
     * The progress is stored whether or not the row is visible, so the next bind shows it.
     */
    fun updateDownloadProgressBar(recyclerView: RecyclerView, position: Int, progress: Int) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out; the safe
        // cast then skips the view while the stored progress is still set.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        Log.e("Downloading Progress", progress.toString())
        (holder as? ViewHolder)?.let {
            it.itemView.findViewById<ProgressBar>(R.id.pb_downloading).progress = progress
        }
        downloadUrls[position]?.let {
            it.progress = progress
        }
    }

    /**
     * Stores the text first so a later bind shows it, then updates the detail view only if the row
     * is on screen.
     */
    fun updateProgressText(recyclerView: RecyclerView, position: Int, text: String) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        downloadUrls[position]?.let {
            it.progressText = text
        }
        (holder as? ViewHolder)?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_detail).text = text!!
            Log.e("Downloading Bar", text)
        }
    }

    /**
     * The state doubles as the image level, so state 1 sets level 1; storing it in downloadState
     * keeps the start button's tap action in step.
     */
    fun changeStartButtonText(recyclerView: RecyclerView, position: Int, state: Int) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        (holder as? ViewHolder)?.let {
            it.itemView.findViewById<ImageView>(R.id.btn_start).setImageLevel(state)
        }
        downloadUrls[position]?.let {
            it.downloadState = state
        }
    }

    /**
     * Unlike the other update methods, this stores nothing in DownloadInfo, so the enabled flag
     * lives only on the row's current view.
     */
    fun enableOrDisableCancel(recyclerView: RecyclerView, position: Int, isEnable: Boolean) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        (holder as? ViewHolder)?.let {
            it.itemView.findViewById<ImageView>(R.id.btn_cancel).isEnabled = isEnable
        }
    }
}
