/*
 * Reads the download folder once, when the view is made. Each mp3 file becomes an Mp3Song whose
 * songData is the file's absolute path, and the list goes to DownloadedSongsAdapter together with
 * the activity. Nothing re-reads the folder while the screen stays open.
 */
package com.free.music.downloader.musicapp.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.music.downloader.musicapp.Adapter.DownloadedSongsAdapter
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.Utils.Mp3SongsUtils
import java.io.File

/**
 * Argument keys for building this fragment's Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The downloaded songs: the mp3 files of the download folder, by name. A tap plays the list from
 * the song's file; its menu shares the file.
 */
class DownloadSongsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloaded_songs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listFiles returns null when the folder can't be listed, and the list then stays empty.
        // endsWith is case-sensitive, so only names ending exactly in Constants.MP3_EXT match.
        val files = File(Mp3SongsUtils.getStorage()).listFiles { file -> file.name.endsWith(Constants.MP3_EXT) }
        val songs = ArrayList<Any>()
        // The index is the place after sorting by name, so a.mp3 gets 0 and b.mp3 gets 1.
        files?.sortedBy { it.name }?.forEachIndexed { index, file ->
            songs.add(Mp3Song(index, file.nameWithoutExtension, "", -1, "", "").apply {
                songData = file.absolutePath
                albumName = "Unknown"
            })
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_downloaded_songs)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = DownloadedSongsAdapter(songs, requireActivity())
    }
}
