/*
 * Stores the title text and the Fresco image of a singer tile. They are looked up once by id at
 * creation, so rebinding a recycled holder skips the view search.
 */
package com.free.music.downloader.musicapp.ViewHolders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.R

/**
 * A singer tile of a home row (card_view_featured_stickers).
 */
class RectangleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.item_name)
    val sticker: SimpleDraweeView = itemView.findViewById(R.id.item_img)
}
