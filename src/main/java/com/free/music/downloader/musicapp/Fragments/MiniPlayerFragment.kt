/*
 * Drives the compact player strip. It mirrors the current song's title, artwork and play state
 * from MusicPlayerRemote, animates a progress bar, and turns taps and horizontal swipes into
 * playback commands. The base class delivers service callbacks, and MusicProgressViewUpdateHelper
 * pushes progress ticks to onUpdateProgressViews between onResume and onPause. EventBus adds two
 * more paths: a song-info event redraws the title when its id matches the current song, and a
 * new-song event shows a loading indicator that updatePlayPauseDrawableState hides once playback
 * runs. Every view is found through requireView(), so these callbacks must only arrive while the
 * view exists.
 */
package com.free.music.downloader.musicapp.Fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote
import com.free.music.downloader.musicapp.helpers.MusicProgressViewUpdateHelper
import com.free.music.downloader.musicapp.models.Song

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.math.abs

class MiniPlayerFragment : AbsMusicServiceFragment() , MusicProgressViewUpdateHelper.Callback, View.OnClickListener {

    /**
     * Created in onCreate with this fragment as its callback; start and stop are paired with
     * onResume and onPause.
     */
    private lateinit var progressViewUpdateHelper: MusicProgressViewUpdateHelper
    private var updateIsFavoriteTask: AsyncTask<*, *, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressViewUpdateHelper = MusicProgressViewUpdateHelper(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mini_player, container, false)
    }
    /**
     * Handles the three buttons wired in onViewCreated; the play/pause button has its own handler.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.actionNext -> MusicPlayerRemote.playNextSong()
            R.id.actionPrevious -> MusicPlayerRemote.back()
            R.id.action_download -> {
                val song = MusicPlayerRemote.currentSong
                // A null id or -1 means no real song is loaded, so the user is asked to pick one
                // instead of starting a download. Otherwise the host activity, which must be a
                // MusicMainActivity, downloads the current song.
                if (song.id != null && song.id != -1) {
                    (activity as MusicMainActivity).startDownloading(MusicPlayerRemote.currentSong)

                } else {
                    Toast.makeText(activity, "Select Song First", Toast.LENGTH_LONG).show()
                }

            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole strip listens for swipes, and the child buttons get their own click listeners
        // below.
        view.setOnTouchListener(FlingPlayBackController(requireContext()))
        setUpMiniPlayer()
        requireView().findViewById<View>(R.id.action_download).setOnClickListener(this)
        requireView().findViewById<View>(R.id.actionNext).setOnClickListener(this)
        requireView().findViewById<View>(R.id.actionPrevious).setOnClickListener(this)
    }

    private fun setUpMiniPlayer() {
        setUpPlayPauseButton()
    }

    private fun setUpPlayPauseButton() {
        requireView().findViewById<ImageView>(R.id.miniPlayerPlayPauseButton).setOnClickListener(PlayPauseButtonOnClickHandler())
    }

    private fun updateSongTitle() {

        val songTitleString = SpannableStringBuilder()
        val song = MusicPlayerRemote.currentSong
        // Any songData beginning with http, including https, is treated as a stream: the download
        // button is shown and artwork comes from trackImage as a URI. Anything else is read as a
        // local file path.
        if (song.songData.startsWith("http") || song.songData.startsWith("https")) {
            requireView().findViewById<View>(R.id.action_download).visibility = View.VISIBLE

                // albumName supplies the grey second half of the title only when both trackImage
                // and albumName are set; otherwise that half reads "Unknown".
                if (song.trackImage != null && song.albumName != null) {
                    val uri = Uri.parse(song.trackImage)
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).setImageURI(uri)
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).hierarchy.setPlaceholderImage(R.drawable.place_holder)
                    val title = SpannableString(song.title)
                    title.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, title.length, 0)
                    try {
                        // A numeric albumName is a 1-based position in Mp3SongApp.albumdetail, so
                        // "3" shows the name of albumdetail[2].
                        val imgPosition = (song.albumName!!).toInt()//AlbumID
                        val artist = SpannableString(Mp3SongApp.albumdetail[imgPosition - 1].name)
                        artist.setSpan(ForegroundColorSpan(resources.getColor(R.color.grey)), 0, artist.length, 0)
                        songTitleString.append(title).append(" - ").append(artist)
                    } catch (nfe: NumberFormatException) {
                        val artist = SpannableString(song.albumName)
                        artist.setSpan(ForegroundColorSpan(resources.getColor(R.color.grey)), 0, artist.length, 0)
                        songTitleString.append(title).append(" - ").append(artist)
                    }

                    // Selecting the TextView lets the title scroll as a marquee when the layout
                    // sets marquee ellipsizing.
                    requireView().findViewById<TextView>(R.id.miniPlayerTitle).isSelected = true
                    requireView().findViewById<TextView>(R.id.miniPlayerTitle).text = songTitleString
                } else {
                    // trackImage may be null here, and then a null URI is passed on.
                    val uri = song.trackImage?.let { Uri.parse(it) }
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).setImageURI(uri)
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).hierarchy.setPlaceholderImage(R.drawable.place_holder)
                    val title = SpannableString(song.title)
                    title.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, title.length, 0)
                    val artist = SpannableString("Unknown")
                    artist.setSpan(ForegroundColorSpan(resources.getColor(R.color.grey)), 0, artist.length, 0)
                    songTitleString.append(title).append(" - ").append(artist)
                    requireView().findViewById<TextView>(R.id.miniPlayerTitle).isSelected = true
                    requireView().findViewById<TextView>(R.id.miniPlayerTitle).text = songTitleString
                }

        } else {
            // Local files have nothing to download, so the button is hidden.
            requireView().findViewById<View>(R.id.action_download).visibility = View.GONE
            // A local file that cannot be read is printed and gives no frame, so its title still
            // replaces the previous song's.
            try {


                // The first decodable frame is used as artwork. A new retriever is made on each
                // call and released in finally, whether or not reading succeeds.
                val mmr = MediaMetadataRetriever()
                val bm = try {
                    mmr.setDataSource(song.songData, HashMap<String, String>())

                    mmr.frameAtTime
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    mmr.release()
                }

                // Without a frame, the placeholder is set directly so the previous song's artwork
                // does not stay on screen.
                if (bm != null) {
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).setImageBitmap(bm)
                }else{
                    requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).setImageDrawable(resources.getDrawable(R.drawable.place_holder))

                }



                requireView().findViewById<SimpleDraweeView>(R.id.miniPlayerImage).hierarchy.setPlaceholderImage(R.drawable.place_holder)

                val title = SpannableString(song.title)
                title.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, title.length, 0)
                val artist = SpannableString("Unknown")
                artist.setSpan(ForegroundColorSpan(resources.getColor(R.color.grey)), 0, artist.length, 0)
                songTitleString.append(title).append(" - ").append(artist)
                requireView().findViewById<TextView>(R.id.miniPlayerTitle).isSelected = true
                requireView().findViewById<TextView>(R.id.miniPlayerTitle).text = songTitleString
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Refreshes only if something is already playing; otherwise the strip keeps its current
     * content until a meta or state change arrives.
     */
    override fun onServiceConnected() {
        if (MusicPlayerRemote.isPlaying) {
            updateSongTitle()
            updatePlayPauseDrawableState()
        }
    }

    override fun onPlayingMetaChanged() {
        updateSongTitle()
    }

    override fun onPlayStateChanged() {
        updatePlayPauseDrawableState()
    }

    /**
     * Sets max to the track length and animates from the bar's current progress to the new value
     * over one second, slowing toward the end. For example, progress 30000 of total 180000 leaves
     * the bar one-sixth full.
     */
    override fun onUpdateProgressViews(progress: Int, total: Int) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).max = total
        val animator = ObjectAnimator.ofInt(requireView().findViewById<ProgressBar>(R.id.progressBar),"progress",progress)
        animator.duration = 1000L
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    /**
     * Turns flings on the strip into next and previous commands. Every touch is passed to the
     * detector so it can track the whole gesture.
     */
    class FlingPlayBackController
    (context: Context) : View.OnTouchListener {

        private val flingPlayBackController: GestureDetector

        init {
            flingPlayBackController = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

                    // Only flings faster horizontally than vertically count, so vertical swipes
                    // fall through.
                    if (abs(velocityX) > abs(velocityY)) {
                        // A negative X velocity is a right-to-left swipe, which plays the next
                        // song; a positive one plays the previous song.
                        if (velocityX < 0) {
                            MusicPlayerRemote.playNextSong()
                            return true
                        } else if (velocityX > 0) {
                            MusicPlayerRemote.playPreviousSong()
                            return true
                        }
                    }
                    // Vertical or zero-velocity flings return false, leaving the event unconsumed.
                    return false
                }
            })
        }

        // The detector's result decides whether the touch counts as consumed.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return flingPlayBackController.onTouchEvent(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus rejects a second registration of the same subscriber. onResume can run again
        // after onPause with no onStop between them, and unregistering happens only in onStop.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        progressViewUpdateHelper.start()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the progress ticks here means onUpdateProgressViews is not called while the
        // fragment is paused.
        progressViewUpdateHelper.stop()
    }

    protected fun updatePlayPauseDrawableState() {

        // While playing, the button is re-enabled and the loading indicator shown by
        // newSongPlayEvent is hidden. When not playing, only the icon changes, so the indicator
        // can stay visible.
        if (MusicPlayerRemote.isPlaying) {
            requireView().findViewById<ImageView>(R.id.miniPlayerPlayPauseButton).isEnabled = true
            requireView().findViewById<ProgressBar>(R.id.loading_indicator).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.miniPlayerPlayPauseButton).setImageResource(R.drawable.circle_pause)

        } else {
            requireView().findViewById<ImageView>(R.id.miniPlayerPlayPauseButton).setImageResource(R.drawable.circle_play)
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Redraws the title only when the event's song matches the current song's id; events for other
     * songs are logged and ignored.
     */
    @Subscribe
    fun updateSongData(event: Events.UpdateSongInfo) {
        Log.e("UpdateSongInfo", " :recieved")
        if (MusicPlayerRemote.currentSong != null && event.song != null && MusicPlayerRemote.currentSong.id == event.song) {

            updateSongTitle()
        }

    }


    @Subscribe
    fun newSongPlayEvent(newSongPlay_Event: Events.NewSongPlayEvent) {
        Log.e("NewSongPlay", " :recieved")

        // Switches to the UI thread because the event may be posted from another thread. The
        // indicator stays visible until updatePlayPauseDrawableState sees playback running.
        activity?.runOnUiThread {
            requireView().findViewById<View>(R.id.loading_indicator).visibility = View.VISIBLE

        }

    }

    fun toggleFavorite(song: Song) {
        // Refreshes favorite state only when the given song is the current one and that song has
        // an id.
        if (MusicPlayerRemote.currentSong.id != null && song.id == MusicPlayerRemote.currentSong.id) {

            updateIsFavorite()
        }
    }

    fun updateIsFavorite() {
    }

}
