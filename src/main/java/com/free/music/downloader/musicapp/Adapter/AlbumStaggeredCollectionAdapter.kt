/*
 * Shows a list of ArchiveMovies entries as image cards in a RecyclerView. The list passed to the
 * constructor is kept and changed in place, so the caller's list changes too. getItemViewType maps
 * each entry to ALBUM_ITEM, onCreateViewHolder inflates card_staggered_item for it, and
 * onBindViewHolder loads the entry's background with Glide and makes a tap open the album screen
 * through NavigationUtils. refresh, clear and addAll each call notifyDataSetChanged, so every
 * visible row is rebound.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.ArchiveMovies
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.NavigationUtils

class AlbumStaggeredCollectionAdapter(
    private val children: ArrayList<Any>,
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays uninitialized until setOnBottomReachedListener is called, and reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bottomReachedListener: BottomReachedListener

    companion object {
        /**
         * Returned by getItemViewType only for ArchiveMovies entries; every other entry gets 0.
         */
        val ALBUM_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ALBUM_ITEM -> return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.card_staggered_item, parent, false), viewType)
        }
        // Only album items are supported; any other view type fails here
        return null!!
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose entry is not an ArchiveMovies get type 0, match no branch and are left
        // unbound.
        when (getItemViewType(position)) {
            ALBUM_ITEM -> {
                holder as AlbumStaggeredCollectionAdapter.ViewHolder
                // This cast holds because ALBUM_ITEM is returned only for ArchiveMovies entries.
                val movies = children[position] as ArchiveMovies
                // Glide.with(activity) ties the request to the activity's lifecycle.
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
                // rebinding while scrolling can reuse them.
                Glide.with(activity)
                    .load(movies.background)
                    .placeholder(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.showImage)
                holder.showImage.setOnClickListener {
                    NavigationUtils.navigateToAlbum(activity, movies, "notswipe", movies.id, "ashu", movies.song_list as ArrayList<Any>)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        when (children[position]) {
            is ArchiveMovies -> return ALBUM_ITEM
        }
        return 0
    }

    /**
     * Clears the list before copying, so the adapter ends up holding only the entries in
     * albumslist.
     */
    fun refresh(albumslist: ArrayList<Any>) {
        children?.clear()
        children.addAll(albumslist)
        notifyDataSetChanged()
    }

    fun setOnBottomReachedListener(bottomReachedListener: BottomReachedListener) {
        this.bottomReachedListener = bottomReachedListener
    }

    inner class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        lateinit var showImage: ImageView

        init {
            view.setOnClickListener {

            }


            when (viewType) {
                ALBUM_ITEM -> {
                    // showImage is only assigned for ALBUM_ITEM, which is also the only type
                    // onCreateViewHolder builds.
                    showImage = view.findViewById(R.id.imagePost)

                }
            }

        }

    }

    fun clear() {
        children?.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the current entries without clearing them.
     */
    fun addAll(albumslist: List<Any>) {
        children.addAll(albumslist)
        notifyDataSetChanged()
    }

    /**
     * Always returns a new list holding just the given song.
     */
    fun getSongQueue(position: Int, song: Any): ArrayList<Any> {
        val queue = ArrayList<Any>()
        queue.add(song)
        return queue
    }
}
