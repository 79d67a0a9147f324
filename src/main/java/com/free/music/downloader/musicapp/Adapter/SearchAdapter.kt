/*
 * Lists search results as Mp3Song rows in a RecyclerView, binding each row's title, album label
 * and cover image. Tapping a song row hands the whole dataSet to MusicPlayerRemote as a queue
 * starting at that row and closes the hosting activity. The view type picks the row layout in
 * onCreateViewHolder and the image transition name in the holder's init. dataSet may be null in
 * the constructor, but counting, binding and clicks dereference it with !!, so it must hold a list
 * before the RecyclerView asks for rows.
 */
package com.free.music.downloader.musicapp.Adapter

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote

class SearchAdapter(private val activity: AppCompatActivity, private var dataSet: ArrayList<Mp3Song>?) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    /**
     * Keeps the given list itself rather than a copy and redraws every row, so later changes the
     * caller makes to that list show on the next bind.
     */
    fun swapDataSet(dataSet: ArrayList<Mp3Song>) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    /**
     * Returns SONG whenever the entry is an Mp3Song, which the list's element type requires of
     * every non-null entry, so HEADER comes only from an entry that fails that check.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataSet!![position] is Mp3Song) {
            return SONG
        }
        return if (dataSet!![position] is Mp3Song) {
            SONG
        } else HEADER
    }


    /**
     * Headers use the sub_header layout and every other type uses search_item_list; the view type
     * is passed on so the holder's init can choose its transition name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val viewHolder: ViewHolder = if (viewType == HEADER) {
            val view: View =
                LayoutInflater.from(activity).inflate(R.layout.sub_header, parent, false)
            ViewHolder(view, viewType)
        } else {
            val view: View =
                LayoutInflater.from(activity).inflate(R.layout.search_item_list, parent, false)
            ViewHolder(view, viewType)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == SONG) {
            val song = dataSet!![position]
            Log.e("Song Url", song.album_image)
            // title and text are null-checked because the holder may lack them, while image is
            // dereferenced with !!, so the song layout must supply it.
            if (holder.title != null) {
                holder.title!!.text = song.title
            }
            if (holder.text != null) {
                holder.text!!.text = "Song - " + song.albumName
            }
            val uri = Uri.parse(song.album_image)
            Log.e("Background", uri.toString())
            holder.image!!.setImageURI(uri)
            holder.image!!.hierarchy.setPlaceholderImage(R.drawable.place_holder)


        }
        else if (holder.title != null) {
            // A header row shows the entry's toString as its label.
            holder.title!!.text = dataSet?.get(position).toString()
        }
    }

    override fun getItemCount(): Int {
        return dataSet!!.size
    }
    inner class ViewHolder(itemView: View, itemViewType: Int) :
        MediaEntryViewHolder(itemView) {


        /**
         * Clicks on non-song rows do nothing; for songs, the start index is this row's index,
         * since the queue is dataSet itself and rows map one to one onto it.
         */
        override fun onClick(v: View) {
            val song = dataSet!![adapterPosition]
            // Song rows queue the whole dataSet and close the activity.
            if (itemViewType == SONG) {
                MusicPlayerRemote.openQueue(getSongQueue(position, song), position, true)
                activity.finish()
            }
        }

        init {
            // Clears long-click handling so rows respond only to clicks; types with no transition
            // name hide image_container, and the safe call skips layouts that lack it.
            this.itemView.setOnLongClickListener(null)
            if (itemViewType == ALBUM) {
                setImageTransitionName(activity.getString(R.string.transition_album_art))
            } else if (itemViewType == ARTIST) {
                setImageTransitionName(activity.getString(R.string.transition_artist_image))
            } else if (itemViewType == SONG) {
                setImageTransitionName(activity.getString(R.string.transition_song_image))
            } else if (itemViewType == GENERE) {
                setImageTransitionName(activity.getString(R.string.transition_genre_art))
            } else {
                itemView.findViewById<View>(R.id.image_container)?.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val HEADER = 0
        private const val ALBUM = 1
        private const val ARTIST = 2
        private const val SONG = 3
        private const val GENERE = 4
    }

    /**
     * Returns the adapter's own list, so the queue and the adapter share one object.
     */
    private fun getSongQueue(position: Int, song: Mp3Song): ArrayList<Mp3Song> {
        return dataSet!!
    }

}
