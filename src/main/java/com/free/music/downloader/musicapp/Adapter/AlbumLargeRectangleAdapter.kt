/*
 * Shows a mixed list of InternetArchiveArtisits and JamendoArtists entries as large cards, each
 * with a cover, a title and a track count in parentheses. getItemViewType picks a type constant
 * from each element's runtime class, and onCreateViewHolder inflates the same card layout for both
 * types. onBindViewHolder then casts the element back and fills the card from that model's fields.
 * Tapping a cover opens the album screen via NavigationUtils.navigateToAlbum with the model, its
 * id and its track list. The list is the caller's ArrayList, changed in place, and binding the
 * last position calls the bottom-reached listener, which must be set first.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.InternetArchiveArtisits
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.NavigationUtils

class AlbumLargeRectangleAdapter(private val children: ArrayList<Any>, private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declared lateinit, so binding the last row before setOnBottomReachedListener runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomReachedListener: BottomReachedListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        // Both branches inflate card_large_item and build the same ViewHolder; the type only tells
        // ViewHolder which ids to look up.
        if (viewType == INTERNET_ALBUM_ITEM) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.card_large_item, parent, false)
            return ViewHolder(view, viewType)
        } else if (viewType == JAMENDO_ALBUM_ITEM) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.card_large_item, parent, false)
            return ViewHolder(view, viewType)
        }
        return null!!
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputed from the element itself, so it matches the holder's creation type as long as
        // the element at this position keeps its class.
        val viewType = getItemViewType(position)
        // Fires on each bind of the final index, e.g. 9 in a 10-item list, including rebinds after
        // notifyDataSetChanged.
        if (position == children.size - 1) {
            bottomReachedListener.onBottomReached()
        }
        if (viewType == INTERNET_ALBUM_ITEM) {
            val viewHolder = holder as ViewHolder
            val homeinternetarchivealbum = children[position] as InternetArchiveArtisits
            val uri = Uri.parse(homeinternetarchivealbum.coverPicture)
            // Logs every cover URI at error level under the tag "Background" on each bind.
            Log.e("Background", uri.toString())
            viewHolder.showImage.setImageURI(uri)
            viewHolder.showImage.getHierarchy().setPlaceholderImage(R.drawable.place_holder)
            viewHolder.albumTitle.text = homeinternetarchivealbum.title
            // Shows the track list size in parentheses; e.g. 12 tracks shows "(12)".
            viewHolder.albumTotalSongs.text =
                "(" + homeinternetarchivealbum.trackList.size + ")"
            viewHolder.showImage.setOnClickListener(View.OnClickListener {
                val id = homeinternetarchivealbum.id
                // This cast needs trackList to be an ArrayList at runtime; any other List
                // implementation throws ClassCastException when the cover is tapped.
                val trackListsongs = homeinternetarchivealbum.trackList as ArrayList<Any>
                NavigationUtils.navigateToAlbum(
                    activity,
                    homeinternetarchivealbum,
                    "notswipe",
                    id,
                    "ashu",
                    trackListsongs
                )
            })
        } else if (viewType == JAMENDO_ALBUM_ITEM) {
            val viewHolder = holder as ViewHolder
            // Mirrors the branch above but reads artistCoverImage, artistName, artistId and
            // artistsTracks.
            val jamendoArtists = children[position] as JamendoArtists
            val uri = Uri.parse(jamendoArtists.artistCoverImage)
            Log.e("Background", uri.toString())
            viewHolder.showImage.setImageURI(uri)
            viewHolder.showImage.getHierarchy().setPlaceholderImage(R.drawable.place_holder)
            viewHolder.albumTitle.text = jamendoArtists.artistName
            viewHolder.albumTotalSongs.text =
                "(" + jamendoArtists.artistsTracks.size + ")"
            viewHolder.showImage.setOnClickListener(View.OnClickListener {
                val id = jamendoArtists.artistId
                val jlist = jamendoArtists.artistsTracks as ArrayList<Any>
                NavigationUtils.navigateToAlbum(activity, jamendoArtists, "notswipe", id, "ashu", jlist)
            })
        }
    }

    /**
     * Chooses the type from the element's runtime class; e.g. a JamendoArtists at index 3 gives
     * JAMENDO_ALBUM_ITEM, which is 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (children[position] is InternetArchiveArtisits) {
            return INTERNET_ALBUM_ITEM
        } else if (children[position] is JamendoArtists) {
            return JAMENDO_ALBUM_ITEM
        }
        return 0
    }

    /**
     * Replaces the contents of the constructor's list in place and redraws every row.
     */
    fun refresh(albumslist: ArrayList<Any>) {
        children.clear()
        children.addAll(albumslist)
        notifyDataSetChanged()
    }

    fun setOnBottomReachedListener(bottomReachedListener: BottomReachedListener) {
        this.bottomReachedListener = bottomReachedListener
    }

    fun clear() {
        children.clear()
        notifyDataSetChanged()
    }

    fun addAll(albumslist: List<Any>) {
        children.addAll(albumslist)
        notifyDataSetChanged()
    }

    /**
     * Both known types look up the same three ids, coverImage, albumName and albumCounter, within
     * card_large_item.
     */
    inner class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        lateinit var showImage: SimpleDraweeView
        lateinit var albumTitle: TextView
        lateinit var albumTotalSongs: TextView

        init {
            // An empty listener still makes the whole card clickable; only the cover, wired in
            // onBindViewHolder, navigates.
            itemView.setOnClickListener(View.OnClickListener { })
            if (viewType == INTERNET_ALBUM_ITEM) {
                showImage = itemView.findViewById(R.id.coverImage)
                albumTitle = itemView.findViewById(R.id.albumName)
                albumTotalSongs = itemView.findViewById(R.id.albumCounter)
            } else if (viewType == JAMENDO_ALBUM_ITEM) {
                showImage = itemView.findViewById(R.id.coverImage)
                albumTitle = itemView.findViewById(R.id.albumName)
                albumTotalSongs = itemView.findViewById(R.id.albumCounter)
            }
        }
    }

    /**
     * Wraps the given song in a new one-element list; position is not read.
     */
    fun getSongQueue(position: Int, song: Any): ArrayList<Any> {
        val songQueue = ArrayList<Any>()
        songQueue.add(song)
        return songQueue
    }

    /**
     * These are the type values that getItemViewType returns and that onCreateViewHolder,
     * onBindViewHolder and ViewHolder compare against.
     */
    companion object {
        val INTERNET_ALBUM_ITEM = 1
        val JAMENDO_ALBUM_ITEM = 2
    }
}
