/*
 * Shows the home rows in a vertical list: each CategoriesModel shows its title, its items in a
 * horizontal list, and a "See all" that opens a screen chosen by the row's kind on
 * MusicMainActivity, while AddModel rows hold a native ad. The view type comes from the item's
 * class, so each position gets a matching holder. An ad row stays hidden until updateAdsAndShow
 * puts a loaded ad into its AddModel and rebinds that position. refresh replaces the whole list
 * and redraws every row.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Fragments.AlbumCollectionFragment
import com.free.music.downloader.musicapp.Fragments.AlbumLargeRectangle
import com.free.music.downloader.musicapp.Fragments.AlbumStaggeredCollectionFragment
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.Utils.NavigationUtils
import com.free.music.downloader.musicapp.models.AddModel
import com.free.music.downloader.musicapp.models.CategoriesModel
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The home rows: each CategoriesModel shows its title, its items in a horizontal list and, where
 * its kind has one, a "See all" that opens the whole collection. AddModel rows show a native ad
 * once one has loaded.
 */
class CategoriesAdapter(private val children: ArrayList<Any>, private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.category_title)
        val seeAll: TextView = itemView.findViewById(R.id.see_all)
        val items: RecyclerView = itemView.findViewById(R.id.category_items)

        init {
            // Each row scrolls its own items sideways, inside the vertical home list.
            items.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: NativeAdView = itemView.findViewById(R.id.ad_view)
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not an AddModel is treated as a category row and is cast to
        // CategoriesModel when bound.
        return if (children[position] is AddModel) AD_ROW else CATEGORY_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == AD_ROW) {
            return AdViewHolder(inflater.inflate(R.layout.native_ad_view_holder, parent, false))
        }
        return RowViewHolder(inflater.inflate(R.layout.item_category, parent, false))
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            val nativeAd = (children[position] as AddModel).nativeAd
            // An ad row is GONE until its ad has loaded, so it takes no space in the list.
            holder.itemView.visibility = if (nativeAd == null) View.GONE else View.VISIBLE
            if (nativeAd != null) {
                holder.adView.findViewById<TextView>(R.id.ad_headline).text = nativeAd.headline
                holder.adView.setNativeAd(nativeAd)
            }
            return
        }
        val row = holder as RowViewHolder
        val model = children[position] as CategoriesModel
        row.title.text = model.title
        // Each bind builds a new item adapter, so a recycled row never shows the items of another
        // category.
        row.items.adapter = CategoriesItemAdapter(model.items, activity)
        // Genres rows hide "See all"; openCollection has no branch for that kind, so nothing would
        // open for it anyway.
        row.seeAll.visibility = if (model.kind == CategoriesModel.GENRES) View.GONE else View.VISIBLE
        row.seeAll.setOnClickListener { openCollection(model) }
    }

    private fun openCollection(model: CategoriesModel) {
        val items = ArrayList(model.items)
        // Throws if the adapter was given any activity other than MusicMainActivity.
        val main = activity as MusicMainActivity
        when (model.kind) {
            CategoriesModel.ALBUMS -> main.showFragment(
                AlbumCollectionFragment.newInstance(activity, items, model.title, Constants.ALBUM_ACTION))
            CategoriesModel.ARTISTS -> main.showFragment(
                AlbumLargeRectangle.newInstance(activity, items, "jamendo", model.title, Constants.ARTIST_ACTION))
            CategoriesModel.SINGERS -> main.showFragment(
                AlbumLargeRectangle.newInstance(activity, items, "bollywood", model.title, Constants.OTHER_TYPES))
            CategoriesModel.MOVIES -> main.showFragment(
                AlbumStaggeredCollectionFragment.newInstance(activity, items, model.title, Constants.OTHER_TYPES))
            // Songs open through NavigationUtils rather than as a fragment on the main screen's
            // back stack.
            CategoriesModel.SONGS -> NavigationUtils.navigateToAlbum(activity, model, "swipe", "5000", model.title, items)
        }
    }

    fun refresh(list: ArrayList<Any>) {
        children.clear()
        children.addAll(list)
        notifyDataSetChanged()
    }

    fun updateAdsAndShow(ad: NativeAd, position: Int) {
        (children.getOrNull(position) as? AddModel)?.nativeAd = ad
        notifyItemChanged(position)
    }

    companion object {
        const val CATEGORY_ROW = 1
        const val AD_ROW = 2
    }
}
