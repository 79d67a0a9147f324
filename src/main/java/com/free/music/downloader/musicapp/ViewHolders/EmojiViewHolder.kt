/*
 * Holds a tile's name text and its Fresco SimpleDraweeView image. Both are looked up once when the
 * holder is made, so each rebinding of a recycled tile reuses them.
 */
package com.free.music.downloader.musicapp.ViewHolders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.R

/**
 * A song tile of a home row (card_view_emojies).
 */
class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val emojiText: TextView = itemView.findViewById(R.id.item_name)
    val emoji: SimpleDraweeView = itemView.findViewById(R.id.item_img)
}
