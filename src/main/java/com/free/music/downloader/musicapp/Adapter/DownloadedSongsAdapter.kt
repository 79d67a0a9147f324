/*
 * Shows downloaded songs in a RecyclerView, with artwork read from each audio file's embedded
 * picture and the title as text. Tapping a row hands the adapter's list to MusicPlayerRemote as a
 * queue starting at that row, and the row's menu button goes through SongMenuHelper. The adapter
 * shares its list with the caller: refresh clears and refills that same list, and getSongQueue
 * returns it. The remaining helpers turn a song into download or display data.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.Utils.DownloadInfo
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote
import com.free.music.downloader.musicapp.helpers.SongMenuHelper
import java.io.ByteArrayInputStream

class DownloadedSongsAdapter(private val children: ArrayList<Any>, activity: Activity) :
    RecyclerView.Adapter<DownloadedSongsAdapter.ViewHolder>() {
    private val activity: Activity

    init {
        this.activity = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val sourceRequest: ViewHolder? = null
        if (viewType == SONG_ITEM) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.downloaded_song_item,
                parent, false
            )
            return ViewHolder(itemView)
        }
        return sourceRequest!!
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == SONG_ITEM) {
            val song: Mp3Song = children.get(position) as Mp3Song
            // Artwork is read on every bind from the file at songData; the embedded picture bytes
            // are decoded to a bitmap, and when there is no embedded picture the placeholder
            // drawable is shown instead.
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(song.songData)
            if (mediaMetadataRetriever.embeddedPicture != null) {
                val songImg =
                    BitmapFactory.decodeStream(ByteArrayInputStream(mediaMetadataRetriever.embeddedPicture))
                holder.song_img.setImageBitmap(songImg)
            } else {
                holder.song_img.setImageDrawable(activity.resources.getDrawable(R.drawable.place_holder))
            }
            // Frees the retriever's native resources, since a new retriever is made on each bind.
            mediaMetadataRetriever.release()
            holder.txt_Songtitle.setText(song.title)
            // The start index is the bound position, so a tap on row 3 plays the fourth entry of
            // the queue.
            holder.itemView.setOnClickListener {
                MusicPlayerRemote.openQueue(
                    getSongQueue(position, song),
                    position, true
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = children[position]
        return if (item is Mp3Song) {
            SONG_ITEM
        } else 0
    }

    /**
     * Refills the list given to the constructor in place, so the caller's list changes too, then
     * redraws every row.
     */
    fun refresh(musicList: List<Any>) {
        if (children != null) {
            children.clear()
        }
        children.addAll(musicList)
        notifyDataSetChanged()
    }

    /**
     * The first field is Constants.MP3_SONG followed by the song id and .mp3, so id 42 gives
     * MP3_SONG + "42.mp3"; the artist falls back to "Unknown" through getArtistName.
     */
    fun getDownloadInfo(position: Int): DownloadInfo {
        val song: Mp3Song = children.get(position) as Mp3Song
        return DownloadInfo(
            Constants.MP3_SONG + song.id + ".mp3",
            song.title,
            0,
            getArtistName(song),
            song.size.toLong()
        )
    }

    /**
     * Returns the backing list itself, not a copy, cast to Mp3Song elements, which holds only
     * while every entry is an Mp3Song.
     */
    fun getSongQueue(position: Int, song: Mp3Song): ArrayList<Mp3Song> {
        return children as ArrayList<Mp3Song>
    }

    /**
     * Uses only the first album; a null or empty album list gives "Unknown".
     */
    fun getAlbumName(song: Mp3Song): String {
        if (song.albums != null && song.albums.size > 0) {
            return song.albums.get(0).albumName
        }
        return "Unknown"
    }

    fun getArtistName(song: Mp3Song): String {
        if (song.artists != null && song.artists.size > 0) {
            return song.artists.get(0).artistName
        }
        return "Unknown"
    }

    /**
     * The menu view is nullable and wired only when present; its callback looks up the song and
     * menu resource at click time, so it follows the row's current adapter position rather than
     * the one it was bound at.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_Songtitle: TextView
        val song_img: SimpleDraweeView
        val menu: ImageView?
        protected var songMenuRes = SongMenuHelper.MENU_RES


        init {
            txt_Songtitle = itemView.findViewById(R.id.song_title)
            song_img = itemView.findViewById(R.id.song_cover)
            menu = itemView.findViewById(R.id.imageView5)
            menu?.setOnClickListener(object :
                SongMenuHelper.OnClickSongMenu(activity as AppCompatActivity) {
                override val song: Mp3Song
                    get() = this@ViewHolder.getSong()

                override val menuRes: Int
                    get() = songMenuRes

                override fun onMenuItemClick(item: MenuItem): Boolean {
                    return super.onMenuItemClick(item)
                }
            })
        }

        protected fun getSong(): Mp3Song {
            return children.get(adapterPosition) as Mp3Song
        }
    }

    companion object {
        val SONG_ITEM = 1
        val SMALL_CATEGORY_ITEM = 2
    }
}
