/*
 * Runs a card-style player screen. It wires the play/pause, next, previous, repeat, shuffle and
 * seek controls to MusicPlayerRemote, and shows playback state back in those views. While a song
 * plays, it draws an audio visualizer on the sv_wave surface. Playback callbacks from the base
 * class and EventBus events (registered in onResume, unregistered in onPause) both lead to
 * updateSong and updatePlayPauseDrawableState. The visualizer manager is rebuilt whenever playing
 * is seen with microphone permission, reads from a lazily built AudioRecord, and draws one
 * renderer set from mRenderers. A native ad is loaded into add_container on each resume; the old
 * ad is destroyed when a new one arrives and when the view is destroyed.
 */
package com.free.music.downloader.musicapp.Fragments

import android.Manifest
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Equilizer.IRenderer
import com.free.music.downloader.musicapp.Equilizer.NierVisualizerManager
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Services.MusicService
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.Utils.Mp3SongsUtils
import com.free.music.downloader.musicapp.circle.CircleBarRenderer
import com.free.music.downloader.musicapp.circle.CircleWaveRenderer
import com.free.music.downloader.musicapp.converter.AudioDataConverterFactory
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote
import com.free.music.downloader.musicapp.helpers.MusicProgressViewUpdateHelper
import com.free.music.downloader.musicapp.helpers.SimpleOnSeekbarChangeListener
import com.free.music.downloader.musicapp.util.NierAnimator
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import kotlinx.android.synthetic.main.fragment_card_player_playback_controls.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CardPlaybackControlsFragment : AbsPlayerControlsFragment() {
    private var lastPlaybackControlsColor: Int = 0
    private var lastDisabledPlaybackControlsColor: Int = 0
    /**
     * Built only on first access, which happens when createNewVisualizerManager builds its data
     * source. The recorder takes mono 16-bit PCM at 44100 Hz from the microphone. Reading
     * mAudioBufferSize here triggers that lazy value first, so getMinBufferSize runs just before
     * the constructor.
     */
    private val mAudioRecord: AudioRecord by lazy {
        AudioRecord(
            MediaRecorder.AudioSource.MIC,
            SAMPLING_RATE,
            AUDIO_RECORD_CHANNEL_CONFIG,
            AUDIO_RECORD_FORMAT,
            mAudioBufferSize
        )
    }
    /**
     * Minimum recorder buffer size in bytes for the companion-object settings, computed once and
     * then cached by the lazy delegate.
     */
    private val mAudioBufferSize: Int by lazy {
        AudioRecord.getMinBufferSize(
            SAMPLING_RATE,
            AUDIO_RECORD_CHANNEL_CONFIG,
            AUDIO_RECORD_FORMAT
        )
    }
    /**
     * Assigned in onCreateView from R.id.add_layout. It must be set before onResume, because
     * refreshAd receives it there and fills it with the ad view.
     */
    lateinit var add_container: FrameLayout
    /**
     * The outer array is the list of styles, chosen by useStyle through a modulo. Each inner array
     * is the set of renderers handed to the manager together. init fills it with a single style of
     * four renderers.
     */
    private val mRenderers: Array<Array<IRenderer>>
    /**
     * Null until the first createNewVisualizerManager call. Once non-null, mAudioRecord has also
     * been created, which onDestroy relies on.
     */
    private var mVisualizerManager: NierVisualizerManager? = null
    /**
     * Style index passed to useStyle. With one style, 0 % 1 = 0 picks it.
     */
    private var mCurrentStyleIndex = 0
    private var progressViewUpdateHelper: MusicProgressViewUpdateHelper? = null
    private var nativeAd: NativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any view exists, with this fragment as its owner. onResume starts it and
        // onPause stops it.
        progressViewUpdateHelper = MusicProgressViewUpdateHelper(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_card_player_playback_controls,
            container,
            false
        )
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        add_container = view.findViewById(R.id.add_layout)
        return view
    }


    /**
     * The control setup runs before the surface is configured. setZOrderOnTop and the TRANSPARENT
     * pixel format make the visualizer surface draw above the other views with a see-through
     * background.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpMusicControllers()
        setupControls()
        setToolbar()
        sv_wave.setZOrderOnTop(true)
        sv_wave.holder.setFormat(PixelFormat.TRANSPARENT)
        // Assigned after setUpMusicControllers, so this listener replaces the one set in
        // setUpPlayPauseFab, since a view keeps only one click listener.
        playPauseButton.setOnClickListener {
            if (MusicPlayerRemote.isPlaying) {
                MusicPlayerRemote.pauseSong()
            } else {
                MusicPlayerRemote.resumePlaying()
            }
            showBonceAnimation(playPauseButton)
        }
        downloadSong.setOnClickListener {
            // An id of -1 is treated as no current song, so only a toast is shown and nothing is
            // downloaded.
            if(MusicPlayerRemote.currentSong.id == -1){
                Toast.makeText(activity,"Select Song First", Toast.LENGTH_LONG).show()
            }
            else{

               (activity as MusicMainActivity).startDownloading(MusicPlayerRemote.currentSong)
            }
        }
        // Starts the rotation even before the play state is known. updatePlayPauseDrawableState
        // clears it when nothing is playing.
        playEquilizerAnimation()

    }
    /**
     * Loads a fresh animation on every call and starts it on rotateMusic, replacing any animation
     * already running there.
     */
    fun playEquilizerAnimation(){
      val  rotate_image_anim = AnimationUtils.loadAnimation(
            activity,
          R.anim.rotate_image_infinite
        )
        rotateMusic.startAnimation(rotate_image_anim)
    }

    /**
     * Runs at construction, before any view exists, so it only prepares paints and renderers.
     * Color.parseColor reads eight hex digits as alpha first, so #efe3f2ff is nearly opaque,
     * #7fcee7fe is about half transparent and the six-digit #e3f2ff is fully opaque.
     */
    init {
        val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1.strokeWidth = 4f
        paint1.color = Color.parseColor("#efe3f2ff")
        val renderer1 = CircleBarRenderer(
            paint1,
            8,
            CircleBarRenderer.Type.TYPE_A_AND_TYPE_B,
            1.0f,
            1f
        )
        val paint6 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint6.strokeWidth = 5f
        paint6.color = Color.parseColor("#e3f2ff")
        val renderer3 = CircleBarRenderer(
            paint6,
            8,
            null,
            0.1f,
            1.2f
        )

        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint2.strokeWidth = 6f
        paint2.color = Color.WHITE
        val renderer2 = CircleWaveRenderer(
            paint2,
            0,
            CircleWaveRenderer.Type.TYPE_B,
            0.2f,
            1.0f,
            NierAnimator(
                LinearInterpolator(),
                20000,
                floatArrayOf(0f, -360f)
            )
        )
        val paint4 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint4.strokeWidth = 6f
        paint4.color = Color.parseColor("#7fcee7fe")
        val renderer4 = CircleWaveRenderer(
            paint4,
            8,
            CircleWaveRenderer.Type.TYPE_B,
            0.2f,
            1.0f,
            NierAnimator(
                LinearInterpolator(),
                20000,
                floatArrayOf(0f, -360f)
            )
        )

        // The four renderers form the only style, in the order bar, bar, wave, wave.
        mRenderers = arrayOf(
            arrayOf(renderer1, renderer3, renderer2, renderer4)
        )
    }

    private fun setupControls() {
        // Shows the placeholder until updateAlbumImage sets a real image. The padding is read from
        // resources in pixels.
        album_img.setImageResource(R.drawable.place_holder)
        val padding = requireActivity().resources.getDimensionPixelSize(
            R.dimen.list_item_image_icon_padding
        )
        album_img.setPadding(padding, padding, padding, padding)
    }

    /**
     * Songs whose songData begins with http (https included) show the download button; all others
     * hide it.
     */
    private fun updateSong() {
        val song = MusicPlayerRemote.currentSong
        if(song.songData.startsWith("http") || song.songData.startsWith("https")){
            downloadSong.visibility = View.VISIBLE
        }else{
            downloadSong.visibility = View.GONE
        }
        songTitle.text = song.title
        // albumName is read as a 1-based index into Mp3SongApp.albumdetail, so "3" shows the name
        // at index 2. A non-numeric albumName throws NumberFormatException and is shown as raw
        // text instead.
        try {
            songText.text = Mp3SongApp.albumdetail[song.albumName.toInt() - 1].name
        } catch (e: NumberFormatException) {
            songText.text = song.albumName
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // because onResume can run many times.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        progressViewUpdateHelper!!.start()
        // The ad loader needs an attached activity, which isAdded confirms.
        if (isAdded) {
            refreshAd(add_container)
        }
    }

    /**
     * Frees the current ad's resources when the view goes away. The field keeps the reference, and
     * refreshAd destroys it again before replacing it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
    }

    /**
     * A visualizer, once made, built the recorder; the microphone is let go with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mVisualizerManager != null) {
            mAudioRecord.release()
        }
    }

    /**
     * Undoes onResume: events stop arriving, and the visualizer and progress updates halt while
     * the fragment is not in front.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        if (mVisualizerManager != null) {
            mVisualizerManager!!.stop()
        }
        if (progressViewUpdateHelper != null) {
            progressViewUpdateHelper!!.stop()
        }
    }

    /**
     * Title and album text refresh only if something is already playing. The play/pause, repeat
     * and shuffle views refresh in every case.
     */
    override fun onServiceConnected() {
        if(MusicPlayerRemote.isPlaying){
            updateSong()
        }
        updatePlayPauseDrawableState()
        updateRepeatState()
        updateShuffleState()
    }

    override fun onPlayingMetaChanged() {
        super.onPlayingMetaChanged()
        updateSong()
    }

    override fun onPlayStateChanged() {
        updatePlayPauseDrawableState()
    }

    override fun onRepeatModeChanged() {
        updateRepeatState()
    }

    override fun onShuffleModeChanged() {
        updateShuffleState()
    }

    /**
     * Reapplies the fixed white tints to repeat, shuffle and previous/next.
     */
    override fun setDark(color: Int) {
        updateRepeatState()
        updateShuffleState()
        updatePrevNextColor()
        updatePlayPauseColor()
        updateProgressTextColor()
    }

    private fun updatePlayPauseColor() {
    }
    private fun updateProgressTextColor() {
    }
    private fun setUpPlayPauseFab() {
        playPauseButton.setOnClickListener(PlayPauseButtonOnClickHandler())
    }

    /**
     * The playing branch restarts the rotation, builds a new visualizer if microphone permission
     * is held (otherwise it asks through Dexter), starts it with the current style, and swaps the
     * loading indicator for the pause icon. The paused branch stops the rotation, pauses and
     * releases the visualizer, and shows the play icon.
     */
    private fun updatePlayPauseDrawableState() {
        if (MusicPlayerRemote.isPlaying) {
            playEquilizerAnimation()
            val permission = ContextCompat.checkSelfPermission(
                activity!!,Manifest.permission.RECORD_AUDIO
            )
            if (permission == PackageManager.PERMISSION_GRANTED) {
                createNewVisualizerManager()
            } else {
                Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.RECORD_AUDIO)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            if (response.isPermanentlyDenied) {
                            } else {
                            }

                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest?,
                            token: PermissionToken
                        ) {
                            // Continues to the system permission dialog without showing a custom
                            // rationale.
                            token.continuePermissionRequest()
                        }
                    })
                    .check()
            }
            // useStyle does nothing when no manager exists, so without permission nothing is
            // drawn.
            useStyle(mCurrentStyleIndex)

            // Hides the indicator that newSongPlayEvent showed while the next song was loading.
            media_loading_indicator.visibility = View.GONE
            playPauseButton.visibility = View.VISIBLE
            playPauseButton.setImageResource(R.drawable.circle_pause)
        } else {
            rotateMusic.clearAnimation()
            if (mVisualizerManager != null) {
                mVisualizerManager?.pause()
                mVisualizerManager?.release()
            }

            playPauseButton.setImageResource(R.drawable.circle_play)
        }
    }

    /**
     * Each setup step attaches its listener once per view creation.
     */
    private fun setUpMusicControllers() {
        setUpPlayPauseFab()
        setUpPrevNext()
        setUpRepeatButton()
        setUpShuffleButton()
        setUpProgressSlider()
    }

    private fun setUpPrevNext() {
        updatePrevNextColor()
        nextButton.setOnClickListener {
            MusicPlayerRemote.playNextSong()
        }
        previousButton.setOnClickListener {
            // back is delegated entirely to MusicPlayerRemote.
            MusicPlayerRemote.back()


        }
    }

    private fun updatePrevNextColor() {
        nextButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        previousButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    private fun setUpShuffleButton() {
        shuffleButton.setOnClickListener {
            MusicPlayerRemote.toggleShuffleMode()
        }
    }

    override fun updateShuffleState() {
        // Mode 1 and every other mode receive the same white tint.
        when (MusicPlayerRemote.shuffleMode) {
            1 -> shuffleButton.setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_IN
            )
            else -> {
                shuffleButton.setColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )

            }
        }
    }

    private fun setUpRepeatButton() {
        repeatButton.setOnClickListener { MusicPlayerRemote.cycleRepeatMode() }
    }

    override fun updateRepeatState() {
        // Modes 0, 1 and 2 all set the same icon and tint; any other value leaves the button as it
        // was.
        when (MusicPlayerRemote.repeatMode) {
            0 -> {
                repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp)
                repeatButton.setColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            }
            1 -> {
                repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp)
                repeatButton.setColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            }
            2 -> {
                repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp)
                repeatButton.setColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * max is set before animating, so the target progress lies within range. ObjectAnimator drives
     * setProgress over 100 ms. For example, progress 65000 with total 180000 animates the bar to
     * 65000 out of 180000, and both labels are formatted from those millisecond values.
     */
    override fun onUpdateProgressViews(progress: Int, total: Int) {
        progressSlider.max = total
        val animator = ObjectAnimator.ofInt(progressSlider, "progress", progress)
        animator.duration = 100
        animator.interpolator = LinearInterpolator()
        animator.start()
        songTotalTime.text = Mp3SongsUtils.getReadableDurationString(total)
        songCurrentProgress.text = Mp3SongsUtils.getReadableDurationString(progress)
    }

    /**
     * Acts only when the event's song value equals the current song's id. It then refreshes the
     * texts and loads the image at Constants.ALBUM_IMAGES + albumId + ".png", so albumId 12 ends
     * in "12.png".
     */
    @Subscribe
    fun updateSongData(event: Events.UpdateSongInfo) {
        Log.e("UpdateSongInfo", " :recieved")
        if (MusicPlayerRemote.currentSong != null && event.song != null &&
            MusicPlayerRemote.currentSong.id == event.song
        ) {
            updateSong()
            updateAlbumImage(Constants.ALBUM_IMAGES + MusicPlayerRemote.currentSong.albumId + ".png")
        }
    }

    @Subscribe
    fun newSongPlayEvent(newSongPlay_Event: Events.NewSongPlayEvent) {
        // A plain @Subscribe delivers on the posting thread, so the view changes are moved to the
        // UI thread. The activity check skips this when the fragment is detached.
        Log.e("NewSongPlay", " :recieved")
        if (activity != null) {
            activity!!.runOnUiThread {
                media_loading_indicator.visibility = View.VISIBLE
                playPauseButton.visibility = View.GONE
            }
        }
    }

    /**
     * Parses the URL into a Uri for album_img and sets place_holder as its placeholder image.
     */
    fun updateAlbumImage(url: String) {
        val imageUri: Uri = Uri.parse(url)
        album_img.setImageURI(imageUri)
        album_img.hierarchy.setPlaceholderImage(R.drawable.place_holder)
    }

    /**
     * Same permission path as the playing branch of updatePlayPauseDrawableState, but the style is
     * started only when permission is already held.
     */
    override fun show() {
        if (MusicPlayerRemote.isPlaying) {
            val permission = ContextCompat.checkSelfPermission(
                activity!!,Manifest.permission.RECORD_AUDIO
            )
            if (permission == PackageManager.PERMISSION_GRANTED) {
                createNewVisualizerManager()
                useStyle(mCurrentStyleIndex)
            } else {
                Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.RECORD_AUDIO)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {

                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            if (response.isPermanentlyDenied) {
                            } else {
                            }

                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest?,
                            token: PermissionToken
                        ) {
                            token.continuePermissionRequest()
                        }


                    }).check()
            }
        }
    }
        /**
         * The modulo keeps the index in range: with three styles, idx 4 picks style 1. Nothing
         * starts without a manager.
         */
        private fun useStyle(idx: Int) {
            if (mVisualizerManager != null) {
                mVisualizerManager!!.start(
                    sv_wave,
                    mRenderers[idx % mRenderers.size]
                )
            }
        }


    /**
     * Only stops the manager. The next show or play-state update builds a new one, and
     * createNewVisualizerManager releases the old one first.
     */
    override fun hide() {
        if (mVisualizerManager != null) {
            mVisualizerManager!!.stop()
        }
    }

    /**
     * Releases any previous manager so only one exists. The new manager is given the player's
     * audio session id and then a data source backed by mAudioRecord. Touching mAudioRecord here
     * builds the recorder on first use.
     */
    private fun createNewVisualizerManager() {
        if (mVisualizerManager != null) {
            mVisualizerManager!!.release()
        }
        mVisualizerManager = NierVisualizerManager().apply {
            init(MusicService.playback.getAudioSessionId())
            init(object : NierVisualizerManager.NVDataSource {
                // One 512-byte buffer is reused: every fetch overwrites it and returns the same
                // array.
                private val mBuffer = ByteArray(512)
                private val mAudioDataConverter =
                    AudioDataConverterFactory.getConverterByAudioRecord(mAudioRecord)

                override fun fetchWaveData(): ByteArray? {
                    mAudioDataConverter.convertWaveDataTo(mBuffer)
                    return mBuffer
                }

                // Returns null, so only wave data is supplied.
                override fun fetchFftData(): ByteArray? {
                    // UnSupport Fft, because of AudioRecord's data
                    return null
                }

                override fun getDataLength(): Int {
                    return mBuffer.size
                }

                override fun getDataSamplingInterval(): Long {
                    return 0
                }
            })
        }
    }

    /**
     * Only drags with fromUser true trigger a seek. The animator in onUpdateProgressViews changes
     * progress with fromUser false, so its updates never feed back into seekTo. After seeking, the
     * labels refresh right away from the remote's position.
     */
    override fun setUpProgressSlider() {
        progressSlider.setOnSeekBarChangeListener(object : SimpleOnSeekbarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    MusicPlayerRemote.seekTo(progress)
                    onUpdateProgressViews(
                        MusicPlayerRemote.songProgressMillis,
                        MusicPlayerRemote.songDurationMillis
                    )
                }
            }
        })
    }

    /**
     * Recorder settings shared by mAudioRecord and mAudioBufferSize.
     */
    companion object {
        const val SAMPLING_RATE = 44100
        const val AUDIO_RECORD_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val AUDIO_RECORD_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    }
    /**
     * Turns the menu button into a back arrow that triggers the activity's back handling, and sets
     * the title to the app name.
     */
    fun setToolbar(){
        menu_btn.setImageResource(R.drawable.navigate_back)
        menu_btn.setOnClickListener {
            super.requireActivity().onBackPressed()
        }
        txt_toolbar_title.text = getString(R.string.app_name)

    }
    /**
     * Requests one native ad per call. On success, any earlier ad is destroyed and replaced, and
     * the container's views are swapped for the new ad card. Video ads start unmuted. On failure,
     * only the base listener runs, so the container keeps whatever it showed before.
     */
    private fun refreshAd(ad_Container: FrameLayout) {
        val builder = AdLoader.Builder(
            requireActivity(),
            getString(R.string.native_ad_unit_id)
        )
        builder.forNativeAd { unifiedNativeAd ->
            // An ad that comes after the view is gone is not shown, so it is destroyed at once.
            if (view == null) {
                unifiedNativeAd.destroy()
                return@forNativeAd
            }
            // Destroying the old ad before the reference is overwritten leaves no ad undestroyed.
            if (nativeAd != null) {
                Log.d("adtrace", "refreshad --> nativead!=null")
                nativeAd!!.destroy()
            }
            Log.d("adtrace", "refreshad --> nativead=null")
            nativeAd = unifiedNativeAd
            val adView = layoutInflater
                .inflate(R.layout.small_native_ads_layout, null) as CardView
            val adView2 =
                adView.findViewById<View>(R.id.ad_view) as NativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView2)
            // Clears the container so only the latest ad card is shown.
            ad_Container.removeAllViews()
            ad_Container.addView(adView)
        }
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)

            }
        })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    /**
     * The asset views are registered first so that setNativeAd at the end covers all of them. A
     * missing body or call-to-action becomes INVISIBLE and keeps its space; a missing icon becomes
     * GONE and gives its space up.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<View>(R.id.ad_app_icon) as ImageView
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Some assets are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).setText(nativeAd.headline)
        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd)
    }

}
