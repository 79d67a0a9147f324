/*
 * Shows a mixed list in one RecyclerView: Mp3Song, JamendoAlbum, JamendoArtists,
 * InternetArchiveArtisits, ArchiveJenere and ArchiveMovies entries. getItemViewType maps each
 * entry's runtime class to a constant, onCreateViewHolder picks a holder class and layout for that
 * constant, and onBindViewHolder casts both the entry and the holder back before filling in a
 * title and a cover image loaded from a URI. All three must agree on this mapping, because the
 * casts in bind depend on it. Tapping a song plays it alone through MusicPlayerRemote, and tapping
 * any other kind opens the album screen through NavigationUtils with that entry's track list.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.ArchiveJenere
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.ArchiveMovies
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.InternetArchiveArtisits
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.NavigationUtils
import com.free.music.downloader.musicapp.ViewHolders.EmojiViewHolder
import com.free.music.downloader.musicapp.ViewHolders.FeatureViewHolder
import com.free.music.downloader.musicapp.ViewHolders.PackViewHolder
import com.free.music.downloader.musicapp.ViewHolders.RectangleViewHolder
import com.free.music.downloader.musicapp.ViewHolders.TopGenereHolder
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote

class CategoriesItemAdapter(
    private val children: ArrayList<Any>,
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view-type ids. getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    companion object {
        val SONGS_ITEM = 1
        val ALBUM_ITEM = 2
        val TOP_TRACKS_ITEM = 3
        val ARTISTS_ITEM = 4
        val TOP_GENERE = 5
        val MOVIEES = 6
        val EMPTY = 7

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TOP_GENERE and MOVIEES share TopGenereHolder and card_view_rectangle. TOP_TRACKS_ITEM
        // and ARTISTS_ITEM share card_view_featured_stickers but use different holder classes.
        // onBindViewHolder casts to exactly these classes, so changing a pairing here means
        // changing the matching cast there.
        if (viewType == ALBUM_ITEM) {
            return PackViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.card_view_scaler_pack, parent, false))
        } else if (viewType == SONGS_ITEM) {
            return EmojiViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_emojies, parent, false))
        } else if (viewType == TOP_GENERE) {
            return TopGenereHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_rectangle, parent, false))
        } else if (viewType == MOVIEES) {
            return TopGenereHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_rectangle, parent, false))
        } else if (viewType == TOP_TRACKS_ITEM) {
            return RectangleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_featured_stickers, parent, false))
        } else if (viewType == ARTISTS_ITEM) {
            return FeatureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_featured_stickers, parent, false))
        } else if (viewType == EMPTY) {
            return FeatureViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.empty_view, parent, false))
        }

        // Any type not matched above gets a RectangleViewHolder on card_view_rectangle.
        // onBindViewHolder has no branch for such a type, so the row stays unbound.
        return RectangleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_view_rectangle, parent, false))
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // holder.itemViewType is the type the holder was created for, so each branch's holder cast
        // matches the class chosen in onCreateViewHolder.
        if (holder.itemViewType == ALBUM_ITEM) {
            val album = children[position] as JamendoAlbum
            val context = holder.itemView.context
            val packViewHolder = holder as PackViewHolder
            // Selecting the title lets a marquee TextView scroll a long album name, but only if
            // the layout sets that ellipsize mode.
            packViewHolder.title.isSelected = true
            packViewHolder.title.text = album.albumName
            val uri: Uri = Uri.parse(album.albumCoverImage)
            Log.e("Background", uri.toString())

            // The placeholder is shown in the image view until the cover at this URI has loaded.
            packViewHolder.sticker.setImageURI(uri)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)

            packViewHolder.itemView.setOnClickListener {
                // The track list is read and cast only when the card is tapped, so it reflects the
                // album's tracks at that moment.
                val tracks = album.albumTracks as ArrayList<Any>
                NavigationUtils.navigateToAlbum(context, album, "notswipe", album.albumId, "ashu", tracks)
            }
        } else if (holder.itemViewType == TOP_GENERE) {
            // TOP_GENERE is returned only for ArchiveJenere entries, so this cast matches the
            // entry.
            val jenere = children[position] as ArchiveJenere
            val context = holder.itemView.context
            val packViewHolder = holder as TopGenereHolder
            val uri: Uri = Uri.parse(jenere.background)
            packViewHolder.title.text = jenere.name
            packViewHolder.sticker.setImageURI(uri)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)

            packViewHolder.itemView.setOnClickListener {
                NavigationUtils.navigateToAlbum(activity, jenere, "notswipe", jenere.id, "ashu", jenere.song_list as ArrayList<Any>)

            }
        }else if (holder.itemViewType == MOVIEES) {
            // MOVIEES rows reuse the genre layout and holder, with the movie's name and background
            // in the same slots.
            val movies = children[position] as ArchiveMovies
            val context = holder.itemView.context
            val packViewHolder = holder as TopGenereHolder
            packViewHolder.title.text = movies.name
            val uri: Uri = Uri.parse(movies.background)
            packViewHolder.sticker.setImageURI(uri)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)

            packViewHolder.itemView.setOnClickListener {
                NavigationUtils.navigateToAlbum(activity, movies, "notswipe", movies.id, "ashu", movies.song_list as ArrayList<Any>)
            }
        } else if (holder.itemViewType == SONGS_ITEM) {
            val song = children[position] as Mp3Song
            val context = holder.itemView.context

            val songViewHolder = holder as EmojiViewHolder

            val uri: Uri = Uri.parse(song.album_image)
            songViewHolder.emoji.setImageURI(uri)
            songViewHolder.emoji.hierarchy.setPlaceholderImage(R.drawable.place_holder)
            songViewHolder.emojiText.text = song.title
            songViewHolder.itemView.setOnClickListener {
                // Plays only the tapped song. The queue holds just this one song, and start index
                // 0 points at it.
                MusicPlayerRemote.openQueue(getSongQueue(position, song), 0, true)
            }
        } else if (holder.itemViewType == ARTISTS_ITEM) {
            // ARTISTS_ITEM rows bind JamendoArtists entries into a FeatureViewHolder.
            val artists = children[position] as JamendoArtists
            val context = holder.itemView.context

            val packViewHolder = holder as FeatureViewHolder
            packViewHolder.title.text = artists.artistName
            val uri: Uri = Uri.parse(artists.artistCoverImage)
            packViewHolder.sticker.setImageURI(uri)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)

            packViewHolder.itemView.setOnClickListener {
                NavigationUtils.navigateToAlbum(activity, artists, "notswipe", artists.artistId, "ashu", artists.artistsTracks as ArrayList<Any>)

            }
        } else if (holder.itemViewType == TOP_TRACKS_ITEM) {
            // TOP_TRACKS_ITEM is the type for InternetArchiveArtisits entries, which bind into a
            // RectangleViewHolder using their title and coverPicture.
            val artisits = children[position] as InternetArchiveArtisits
            val context = holder.itemView.context
            val packViewHolder = holder as RectangleViewHolder
            packViewHolder.title.text = artisits.title
            val uri: Uri = Uri.parse(artisits.coverPicture)
            packViewHolder.sticker.setImageURI(uri)
            packViewHolder.sticker.hierarchy.setPlaceholderImage(R.drawable.place_holder)

            packViewHolder.itemView.setOnClickListener {
                NavigationUtils.navigateToAlbum(activity, artisits, "notswipe", artisits.id, "ashu", artisits.trackList as ArrayList<Any>)
            }
        }



    }

    /**
     * Chooses the type from the entry's runtime class. For example, a JamendoAlbum at any position
     * yields ALBUM_ITEM and so a PackViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        when (children[position]) {
            is Mp3Song -> return SONGS_ITEM
            is JamendoAlbum -> return ALBUM_ITEM
            is JamendoArtists -> return ARTISTS_ITEM
            is InternetArchiveArtisits -> return TOP_TRACKS_ITEM
            is ArchiveJenere -> return TOP_GENERE
            is ArchiveMovies -> return MOVIEES
        }

        // Any class not listed falls through to SONGS_ITEM. Its row is then created as an
        // EmojiViewHolder and bound through the Mp3Song branch.
        return SONGS_ITEM

    }

    /**
     * Builds a new one-song list for MusicPlayerRemote.openQueue, so the tapped song is the only
     * item in the queue.
     */
    fun getSongQueue(position: Int, song: Mp3Song): ArrayList<Mp3Song> {
        val queue: ArrayList<Mp3Song> = ArrayList()
        queue.add(song)
        return queue;
    }
}
