package com.free.music.downloader.musicapp.Services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Listeners.MusicServiceEventListener
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Services.playback.MultiPlayer
import com.free.music.downloader.musicapp.Services.playback.Playback
import com.free.music.downloader.musicapp.helpers.ShuffleHelper
import org.greenrobot.eventbus.EventBus

/**
 * Plays the queue: streamed songs from their URL, downloaded ones from their file. Changes are
 * told to the eventListener (MusicMainActivity, which hands them to its screens).
 */
class MusicService : Service(), Playback.PlaybackCallbacks {
    private val binder = MusicBinder()
    private var originalPlayingQueue = ArrayList<Mp3Song>()
    var playingQueue = ArrayList<Mp3Song>()
        private set
    var position = -1
        private set
    var shuffleMode = SHUFFLE_MODE_NONE
        private set
    var repeatMode = REPEAT_MODE_NONE
        private set
    var eventListener: MusicServiceEventListener? = null

    val currentSong: Mp3Song
        get() = playingQueue.getOrNull(position) ?: Mp3Song.getEmptySong()

    override fun onCreate() {
        super.onCreate()
        playback = MultiPlayer(this) { eventListener?.onPlayStateChanged() }
        playback.setCallbacks(this)
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        playback.release()
        eventListener = null
        super.onDestroy()
    }

    fun isPlaying(): Boolean = playback.isPlaying()

    fun songProgressMillis(): Int = playback.position()

    fun songDurationMillis(): Int = playback.duration()

    /** Plays the songs of a list from the tapped one. */
    fun openQueue(queue: ArrayList<Mp3Song>, startPosition: Int, startPlaying: Boolean) {
        originalPlayingQueue = ArrayList(queue)
        playingQueue = ArrayList(originalPlayingQueue)
        var start = startPosition
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            ShuffleHelper.makeShuffleList(playingQueue, start)
            start = 0
        }
        eventListener?.onQueueChanged()
        playSongAt(start, startPlaying)
    }

    fun playSongAt(newPosition: Int, startPlaying: Boolean = true) {
        if (newPosition !in playingQueue.indices) return
        position = newPosition
        EventBus.getDefault().post(Events.NewSongPlayEvent(newPosition))
        if (playback.setDataSource(currentSong.songData) && startPlaying) playback.start()
        eventListener?.onPlayingMetaChanged()
        eventListener?.onPlayStateChanged()
    }

    fun play() {
        if (!playback.isInitialized()) {
            playSongAt(position)
        } else {
            playback.start()
            eventListener?.onPlayStateChanged()
        }
    }

    fun pause() {
        playback.pause()
        eventListener?.onPlayStateChanged()
    }

    /** Forward one song; from the last song it goes round to the first. */
    fun playNextSong() {
        playSongAt(if (position < playingQueue.size - 1) position + 1 else 0)
    }

    /** Back one song; from the first song it goes round to the last. */
    fun playPreviousSong() {
        playSongAt(if (position > 0) position - 1 else playingQueue.size - 1)
    }

    /** Restarts a song that has played a while, else goes to the previous one. */
    fun back() {
        if (playback.position() > RESTART_THRESHOLD_MILLIS) seek(0) else playPreviousSong()
    }

    fun seek(millis: Int): Int = playback.seek(millis)

    /**
     * Shuffling keeps the current song and puts it first; unshuffling gives back the order the
     * queue was opened in, still on the current song.
     */
    fun toggleShuffleMode() {
        val song = currentSong
        if (shuffleMode == SHUFFLE_MODE_NONE) {
            shuffleMode = SHUFFLE_MODE_SHUFFLE
            ShuffleHelper.makeShuffleList(playingQueue, position)
            position = if (playingQueue.isEmpty()) -1 else 0
        } else {
            shuffleMode = SHUFFLE_MODE_NONE
            playingQueue = ArrayList(originalPlayingQueue)
            position = playingQueue.indexOf(song)
        }
        eventListener?.onShuffleModeChanged()
        eventListener?.onQueueChanged()
    }

    /** None, then all, then this song, then none again. */
    fun cycleRepeatMode() {
        repeatMode = (repeatMode + 1) % 3
        eventListener?.onRepeatModeChanged()
    }

    override fun onTrackWentToNext() {
        position = if (position < playingQueue.size - 1) position + 1 else 0
        eventListener?.onPlayingMetaChanged()
    }

    override fun onTrackEnded() {
        when {
            repeatMode == REPEAT_MODE_THIS -> playSongAt(position)
            position < playingQueue.size - 1 -> playSongAt(position + 1)
            repeatMode == REPEAT_MODE_ALL -> playSongAt(0)
            else -> eventListener?.onPlayStateChanged()
        }
    }

    inner class MusicBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    companion object {
        const val SHUFFLE_MODE_NONE = 0
        const val SHUFFLE_MODE_SHUFFLE = 1
        const val REPEAT_MODE_NONE = 0
        const val REPEAT_MODE_ALL = 1
        const val REPEAT_MODE_THIS = 2
        private const val RESTART_THRESHOLD_MILLIS = 2000

        lateinit var playback: Playback
    }
}
