/*
 * Shows the saved download queue as a list and drives each entry's download from its row buttons.
 * Row actions arrive through the OnItemDownloaderCallback methods, which start, pause, resume or
 * cancel a PRDownloader task by the id kept on the DownloadInfo. EventBus events then update that
 * row's button, progress bar and text by position, but only while the fragment is registered
 * between onResume and onStop. Deleting or finishing an entry removes it from the adapter's list
 * and saves Mp3SongApp.downloadQueues.
 */
package com.free.music.downloader.musicapp.Ui.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.downloader.PRDownloader
import com.free.music.downloader.musicapp.Adapter.DownloadsAdapter
import com.free.music.downloader.musicapp.Fragments.AbsMusicServiceFragment
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.Network.SongDownloader
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.DownloadInfo
import com.free.music.downloader.musicapp.callback.OnItemDownloaderCallback
import kotlinx.android.synthetic.main.fragment_downloads.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DownloadsFragment : AbsMusicServiceFragment(), OnItemDownloaderCallback {

    private lateinit var downloadedMusicAdapter: DownloadsAdapter

    private var mBuilder: NotificationCompat.Builder? = null

    /**
     * Returns one shared fragment per process, created lazily with double-checked locking on the
     * companion.
     */
    companion object {
        /**
         * Volatile makes the instance written by one thread visible to the unlocked first read in
         * invoke on other threads.
         */
        @Volatile
        private var instance: DownloadsFragment? = null
        operator fun invoke(): DownloadsFragment {
            return instance ?: synchronized(this) {
                instance ?: DownloadsFragment().also {
                    instance = it
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        downloadedMusicAdapter = DownloadsAdapter()
        rv_downloads.layoutManager = LinearLayoutManager(activity)
        rv_downloads.adapter = downloadedMusicAdapter
        // Mp3SongApp.downloadQueues must already be set when the view is created, because it is
        // dereferenced with !!.
        downloadedMusicAdapter.setItems(Mp3SongApp.downloadQueues!!.getList())
        downloadedMusicAdapter.setOnItemDownloaderCallback(this)
    }

    private fun setupToolbar() {
        menu_btn.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Reloads the rows from the queue each time the fragment becomes visible, so the list reflects
     * the queue's current contents.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            downloadedMusicAdapter.setItems(Mp3SongApp.downloadQueues!!.getList())
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice, and onResume can run again after
        // onPause without an onStop, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStartDownload(downloadUrl: DownloadInfo, position: Int) {
        // The returned id is stored on the entry so that pause, resume and cancel can address this
        // same task later.
        downloadUrl.downloadId =
            SongDownloader.download(
                requireContext(),
                downloadUrl,
                position,
                Mp3SongApp.downloadQueues!!
            )
    }

    override fun onPauseDownload(downloadUrl: DownloadInfo, position: Int) {
        PRDownloader.pause(downloadUrl.downloadId)
    }

    override fun onResumeDownload(downloadUrl: DownloadInfo, position: Int) {
        PRDownloader.resume(downloadUrl.downloadId)
    }

    override fun onDeleteItemClick(position: Int) {
        (downloadedMusicAdapter.getList() as MutableList).removeAt(position)
        downloadedMusicAdapter.notifyItemRemoved(position)
        Mp3SongApp.downloadQueues?.save(requireContext())
    }

    override fun onCancelDownload(downloadUrl: DownloadInfo, position: Int) {
        // Cancels the task, then zeroes the id and resets the row: button code 0, empty progress
        // bar and text, and the cancel button disabled.
        PRDownloader.cancel(downloadUrl.downloadId)
        downloadUrl.downloadId = 0
        downloadedMusicAdapter.changeStartButtonText(rv_downloads, position, 0)
        downloadedMusicAdapter.updateDownloadProgressBar(rv_downloads, position, 0)
        downloadedMusicAdapter.updateProgressText(rv_downloads, position, "")
        downloadedMusicAdapter.enableOrDisableCancel(rv_downloads, position, false)
    }

    override fun onStop() {
        // Pairs with the registration in onResume, so events posted while the fragment is stopped
        // are not delivered to it.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Handlers run on the posting thread, EventBus's default mode, and find the row by
     * event.position. Start enables cancel, sets button code 1 and marks the entry RUNNING.
     */
    @Subscribe
    fun startDownloadEvent(event: Events.StartEvent) {
        downloadedMusicAdapter.enableOrDisableCancel(
            rv_downloads,
            event.position,
            true
        )
        downloadedMusicAdapter.changeStartButtonText(
            rv_downloads,
            event.position,
            1
        )
        event.downloadUrl.status = "RUNNING"
    }

    @Subscribe
    fun pauseDownloadEvent(event: Events.PauseEvent) {
        // Sets button code 2 and marks the entry PAUSED, leaving the cancel button as it was.
        downloadedMusicAdapter.changeStartButtonText(
            rv_downloads,
            event.position,
            2
        )
        event.downloadUrl.status = "PAUSED"
    }

    @Subscribe
    fun cancelDownloadEvent(event: Events.CancelEvent) {
        val pos = event.position
        // Resets the row the same way onCancelDownload does, but leaves the entry's id, status and
        // cancel button untouched.
        downloadedMusicAdapter.changeStartButtonText(rv_downloads, pos, 0)
        downloadedMusicAdapter.updateDownloadProgressBar(rv_downloads, pos, 0)
        downloadedMusicAdapter.updateProgressText(rv_downloads, pos, "")
    }

    @Subscribe
    fun progressDownloadEvent(event: Events.ProgressEvent) {
        val pos = event.position
        // Converted with toInt because the progress bar update takes an Int.
        val progress = event.progress.toInt()
        val text = event.text
        downloadedMusicAdapter.updateDownloadProgressBar(rv_downloads, pos, progress)
        downloadedMusicAdapter.updateProgressText(rv_downloads, pos, text)
    }

    @Subscribe
    fun completeDownloadEvent(event: Events.CompleteEvent) {
        (downloadedMusicAdapter.getList() as MutableList).removeAt(event.position)
        downloadedMusicAdapter.notifyItemRemoved(event.position)
        Mp3SongApp.downloadQueues?.save(requireContext())
    }
}
