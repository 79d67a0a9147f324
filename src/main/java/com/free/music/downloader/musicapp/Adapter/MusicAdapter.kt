/*
 * Shows a mixed list of songs and native ad rows in a RecyclerView, choosing each row's layout
 * from the runtime class of its entry in children. Song rows show cover art and titles, start a
 * download through MusicMainActivity from the download button and, on tap, open a play queue built
 * from the song entries only. Ad rows show the AddModel's loaded NativeAd, or request one and
 * rebind the row when it arrives. Binding the last song row calls bottomReachedListener, so
 * setOnBottomReachedListener must run before that row is bound.
 */
package com.free.music.downloader.musicapp.Adapter

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote
import com.free.music.downloader.musicapp.models.AddModel
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import wa.romantic.lovesticker.ads.loadAndReturnAd

class MusicAdapter(private val children: ArrayList<Any>, private val imageUrl: String, private val previousTitle: String,  private val activity : Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setOnBottomReachedListener, and read in onBindViewHolder with no check, so
     * an unset listener throws UninitializedPropertyAccessException when the last song row binds.
     */
    lateinit var bottomReachedListener: BottomReachedListener
    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
         val txt_Songtitle: TextView = itemView.findViewById(R.id.song_title)
         val txt_SongDescp: TextView = itemView.findViewById(R.id.song_descp)
         val txt_SongDescp2: TextView = itemView.findViewById(R.id.song_descp2)
         val btn_download: RelativeLayout = itemview.findViewById(R.id.song_download)
        val song_view: LinearLayout = itemview.findViewById(R.id.musicPlayer)
        val song_img: SimpleDraweeView = itemview.findViewById(R.id.song_cover)
        init {
            // The listener is attached once per holder and reads adapterPosition at click time, so
            // a recycled holder downloads the song it currently shows; the casts require that row
            // to hold an Mp3Song and activity to be a MusicMainActivity.
            btn_download.setOnClickListener {
                val song = children[adapterPosition] as Mp3Song
                (activity as MusicMainActivity).startDownloading(song)
            }
        }
    }
    inner class ADDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var adView : NativeAdView

        init {
            // Registers each asset view with the NativeAdView so the ads SDK can tie each view to
            // its asset; populateNativeAdView casts the headline, body, call-to-action and icon
            // views to TextView, TextView, Button and ImageView, so the layout must supply those
            // kinds.
            adView = itemView.findViewById(R.id.ad_view)
            adView.mediaView = itemView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.app_icon)
        }
    }
    /**
     * Inflates song_item for MUSICHOLDER and native_ad_view_holder for every other view type,
     * including the 0 that getItemViewType gives for entries of other classes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType== MUSICHOLDER) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.song_item,parent,false)
            return ViewHolder(itemView)
        }else if (viewType== NATIVE_ADD){
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_view_holder,parent,false)
            return ADDViewHolder(itemView)
        }
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_view_holder,parent,false)
        return ADDViewHolder(itemView)
    }

    /**
     * Mp3Song gives MUSICHOLDER and AddModel gives NATIVE_ADD; for an entry of any other class, 0
     * is returned and onBindViewHolder binds nothing.
     */
    override fun getItemViewType(position: Int): Int {
        if (children[position] is Mp3Song) {
            return MUSICHOLDER
        }else if (children[position] is AddModel){
            return NATIVE_ADD
        }
        return 0
    }
    /**
     * Replaces the contents of the children list in place rather than its reference, then redraws
     * every row, so getSongQueue and the ad callback's indexOf read the new contents afterwards.
     */
    fun refresh(musicList : ArrayList<Any>) {
        children.clear()
        children.addAll(musicList)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return children.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType  = this.getItemViewType(position)
        if (viewType == MUSICHOLDER) {
            // Only a song entry at the last index triggers the listener; a list that ends with an
            // ad row does not report the bottom from here.
            if (position== children.size-1) bottomReachedListener.onBottomReached()
            val holder = holder as ViewHolder
            val song = children[position] as Mp3Song
            holder.txt_Songtitle.text = song.title
            holder.txt_SongDescp.text = song.title
            var uri : Uri
            // When imageUrl is "aaa", each row shows its own song's album_image; any other value
            // is used as the cover for every row.
            if (imageUrl== "aaa") {
                uri = Uri.parse(song.album_image)
            }else {
                uri = Uri.parse(imageUrl)
            }
            // With previousTitle "testing", albumName is tried as a 1-based index into
            // Mp3SongApp.albumdetail, so "3" shows the name of albumdetail[2], and a non-numeric
            // albumName falls back to showing its own text. Any other previousTitle is shown after
            // the bar on every row.
            if (previousTitle== "testing"){
                try {
                    val albumPosition: Int = Integer.parseInt(song.albumName)
                    val myAlbums = Mp3SongApp.albumdetail[albumPosition - 1]
                    holder.txt_SongDescp2.text = " | " + myAlbums.name
                }catch ( e : NumberFormatException ) {
                    holder.txt_SongDescp2.setText(" | " + song.albumName)
                }
            }else {
                holder.txt_SongDescp2.text = " | " + previousTitle
            }
            holder.song_img.setImageURI(uri)
            holder.song_img.hierarchy.setPlaceholderImage(R.drawable.place_holder)
            holder.song_view.setOnClickListener {
                // The queue holds the songs of children without the ad rows, so the index is this
                // song's place among them.
                val queue = getSongQueue(position, song)
                // Example: with children [song A, ad, song B], tapping B gives queue [A, B] and
                // start index 1, not its adapter position 2.
                MusicPlayerRemote.openQueue(queue, queue.indexOf(song), true)
            }

        }else if (viewType == NATIVE_ADD){
            val holder = holder as ADDViewHolder
            val adModel  = children[position] as AddModel
            // The ad view is made visible on every bind, and a model that already holds an ad is
            // rendered from it with no new request.
            holder.adView.visibility = View.VISIBLE
            if (adModel.nativeAd!= null){
                Log.d("adtesting11", "loadNativeAds: music adapter" )
                val nativeAd = adModel.nativeAd!!
                populateNativeAdView(nativeAd, holder.adView)

            }else {
                Log.d("adtesting11", "loadNativeAds: music adapter else" )
                // The request uses the unit id from the native_ad_unit_id string resource, and the
                // callback works through the model rather than through this holder.
                loadAndReturnAd( activity,activity.getString(R.string.native_ad_unit_id)){
                    // The loaded ad is stored in the model and its row bound again, so whichever
                    // holder shows the row by then takes the branch above; a holder recycled for
                    // another row is left alone.
                    adModel.nativeAd = it
                    val row = children.indexOf(adModel)
                    if (row >= 0) notifyItemChanged(row)

                }
            }


        }
    }
    fun setOnBottomReachedListener(bottomReachedListener: BottomReachedListener) {
        this.bottomReachedListener = bottomReachedListener
    }

    /**
     * Builds a new list of only the Mp3Song entries in children order, so ad rows take no slots in
     * the play queue.
     */
    private fun getSongQueue(position: Int, song: Mp3Song): ArrayList<Mp3Song> {
        return ArrayList(children.filterIsInstance<Mp3Song>())
    }
    /**
     * View type codes returned by getItemViewType; 0 is left for entries of any other class.
     */
    companion object {
        val MUSICHOLDER = 1
        val NATIVE_ADD = 2
    }
    /**
     * Fills the asset views registered in ADDViewHolder from nativeAd and calls setNativeAd last,
     * once every asset is in place. A missing body, call-to-action or icon asset is made INVISIBLE
     * rather than GONE, so the row keeps its layout size.
     */
    internal fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val headlineView = adView.headlineView as TextView
        headlineView.text = nativeAd.headline

        // Set the media view.
        if (nativeAd.mediaContent!= null){
            adView.mediaView?.setMediaContent(nativeAd.mediaContent!!)
        }
        // Center crop is set whether or not mediaContent was present.
        adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // If the create ad does not have a body asset, hide the body view.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        // If the create ad does not have a call to action asset, hide the button.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        // If the create ad does not have an icon asset, hide the icon view.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)
    }
}
