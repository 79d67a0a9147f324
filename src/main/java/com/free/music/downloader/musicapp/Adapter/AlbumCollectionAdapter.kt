/*
 * Shows album entries as a cover image and a name. Tapping a cover opens the album screen through
 * NavigationUtils.navigateToAlbum, passing that album's id and track list. The backing list is the
 * caller's ArrayList, which refresh, clear and addAll change in place, each followed by a full
 * notifyDataSetChanged. Binding the last position calls the bottom-reached listener, so
 * setOnBottomReachedListener must run before the first bind.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.NavigationUtils

class AlbumCollectionAdapter(private val children: ArrayList<Any>, private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declared lateinit, so reading it before setOnBottomReachedListener assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomReachedListener: BottomReachedListener
    /**
     * Every item uses the same layout; viewType is handed to ViewHolder, but ViewHolder never
     * reads it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.album_collection_item, parent, false)
        return ViewHolder(view, viewType)
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fires on every bind of the last position, e.g. index 19 of 20 items, so rebinding that
        // row after scrolling back or a notifyDataSetChanged calls it again.
        if (position == children.size - 1) bottomReachedListener.onBottomReached()
        val viewHolder = holder as ViewHolder
        // Every element must be a JamendoAlbum; any other type fails this cast with
        // ClassCastException.
        val album = children[position] as JamendoAlbum
        val uri = Uri.parse(album.albumCoverImage)
        viewHolder.album_img.setImageURI(uri)
        viewHolder.album_img.getHierarchy().setPlaceholderImage(R.drawable.place_holder)
        viewHolder.album_name.text = album.albumName
        // The listener captures this bind's album, so a recycled holder gets a fresh listener for
        // its new position on each bind.
        viewHolder.album_img.setOnClickListener(View.OnClickListener {
            val albumId = album.albumId
            val albumTracks = album.albumTracks as ArrayList<Any>
            NavigationUtils.navigateToAlbum(activity,album,"notswipe",albumId,"ashu",albumTracks)
        })
    }

    /**
     * Changes the list in place rather than swapping it, so the ArrayList passed to the
     * constructor changes too.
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

    /**
     * Appends with no duplicate check; an album added twice shows twice.
     */
    fun addAll(albumslist: List<Any>) {
        children.addAll(albumslist)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var album_name: TextView
        lateinit var album_img: SimpleDraweeView

        init {
            album_name = itemView.findViewById(R.id.item_name)
            album_img = itemView.findViewById(R.id.item_img)
        }
    }

    private inner class AdViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun getSongQueue(position: Int, song: Mp3Song): ArrayList<Mp3Song> {
            val songQueue = ArrayList<Mp3Song>()
            songQueue.add(song)
            return songQueue
        }

    }
}
