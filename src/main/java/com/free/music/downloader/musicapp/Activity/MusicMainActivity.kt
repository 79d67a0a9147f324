/*
 * Builds the home rows from the bundled catalogue and from the Jamendo lists kept on Mp3SongApp,
 * swaps the bottom-navigation screens in fragment_container, and shows or hides the full player's
 * view over them. The bound MusicService reports to this activity as its event listener, and each
 * service event goes on to every registered listener through a copy of the list, so a listener may
 * add or remove itself while it is being called. EventBus refresh events rebuild modellist and ask
 * a shown HomeFragment to redraw. Registering in onCreate is matched in onDestroy by
 * unregistering, clearing MusicPlayerRemote's service and unbinding.
 */
package com.free.music.downloader.musicapp.Activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.free.music.downloader.musicapp.Adds.Interstitial_Add
import com.free.music.downloader.musicapp.Fragments.DownloadSongsFragment
import com.free.music.downloader.musicapp.Fragments.PlayerFragment
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Listeners.MusicServiceEventListener
import com.free.music.downloader.musicapp.Mp3SongApp
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.InternetArchive
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Network.SongDownloader
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Services.MusicService
import com.free.music.downloader.musicapp.Ui.Fragments.DownloadsFragment
import com.free.music.downloader.musicapp.Ui.Fragments.HomeFragment
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.Utils.DownloadInfo
import com.free.music.downloader.musicapp.Utils.fromJson
import com.free.music.downloader.musicapp.Utils.readFile
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote
import com.free.music.downloader.musicapp.models.CategoriesModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The main screen: the home, the Downloads screen and the downloaded songs under a bottom
 * navigation, the mini player, and the full player over them. It connects the music service and
 * hands the service's events to its screens.
 */
class MusicMainActivity : AppCompatActivity(), PlayerFragment.OnFragmentInteractionListener, MusicServiceEventListener {
    /** The home rows (CategoriesModel): Jamendo's albums, artists and songs, then the bundled catalogue. */
    val modellist = ArrayList<Any>()
    /**
     * Parsed once in onCreate; loadModelList reads it for the Genres, Movies and Singers rows, so
     * no rebuild may run before it is set.
     */
    private lateinit var catalogue: InternetArchive
    /**
     * Screens that want the service's events; the ArrayList lets a listener be added twice, and it
     * then gets each event twice, while one remove takes out only one of the copies.
     */
    private val musicServiceEventListeners = ArrayList<MusicServiceEventListener>()
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * The full player's container; its visibility is the only record of whether the player is
     * open, and onBackPressed reads it.
     */
    private lateinit var playerView: View
    private lateinit var playerFragment: PlayerFragment

    /**
     * A binder that is not a MusicBinder ends the call here, so no listener is told of a
     * connection. Otherwise the service's events are routed to this activity and the service is
     * published through MusicPlayerRemote before the listeners are told, so they can already reach
     * it.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as? MusicService.MusicBinder)?.service ?: return
            service.eventListener = this@MusicMainActivity
            MusicPlayerRemote.musicService = service
            this@MusicMainActivity.onServiceConnected()
        }

        // The shared reference is cleared before the listeners hear of it, so none of them finds a
        // service that is gone.
        override fun onServiceDisconnected(name: ComponentName?) {
            MusicPlayerRemote.musicService = null
            this@MusicMainActivity.onServiceDisconnected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_main)
        // The {base_url} placeholder in the bundled JSON is replaced with Constants.BASE_URL
        // before parsing, so the catalogue's addresses use that base.
        catalogue = "internetarchive.json".readFile(this).replace("{base_url}", Constants.BASE_URL)
            .fromJson(InternetArchive::class.java)
        Mp3SongApp.albumdetail = catalogue.albumsInfo
        // Must follow the catalogue assignment above, since the catalogue rows read it.
        loadModelList()
        playerView = findViewById(R.id.player_fragment)
        // The layout must hold a PlayerFragment under this id, or the cast throws.
        playerFragment = supportFragmentManager.findFragmentById(R.id.player_fragment) as PlayerFragment
        bottomNavigation = findViewById(R.id.bottom_navigation)
        bottomNavigation.inflateMenu(R.menu.bottom_navigation)
        // Returning true marks the tapped item as selected; the home replaces the container with
        // no back-stack entry, the other two screens go on the back stack.
        bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> showScreen(HomeFragment.newInstance(), false)
                R.id.nav_downloads -> showScreen(DownloadsFragment(), true)
                R.id.nav_downloaded -> showScreen(DownloadSongsFragment(), true)
            }
            true
        }
        // Back from Downloads empties the stack without passing through the selection listener, so
        // the home item is checked here to match the home shown again.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) bottomNavigation.menu.findItem(R.id.nav_home).isChecked = true
        }
        // After a re-creation the fragment manager restores the shown screen from the saved state,
        // so a new home is added only on the first creation.
        if (savedInstanceState == null) showScreen(HomeFragment.newInstance(), false)
        // BIND_AUTO_CREATE creates the service if needed; the connection arrives later through
        // serviceConnection, not during this call.
        bindService(Intent(this, MusicService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        // Runs on every start; the mini player fragment must be in the layout and have its view by
        // now, or the !! or requireView throws.
        super.onStart()
        // On the fragment's own view, which also holds the fling listener, so both get the touches.
        supportFragmentManager.findFragmentById(R.id.mini_player_fragment)!!.requireView().setOnClickListener { openPlayer() }
    }

    override fun onDestroy() {
        // Unregistering first keeps refresh events from rebuilding rows on a destroyed activity;
        // the service's listener is detached before unbinding so it no longer calls back here.
        EventBus.getDefault().unregister(this)
        MusicPlayerRemote.musicService?.eventListener = null
        MusicPlayerRemote.musicService = null
        unbindService(serviceConnection)
        super.onDestroy()
    }

    /** A row keeps the items it shows; a Jamendo row not shown yet takes Jamendo's latest answer. */
    private fun loadModelList() {
        // Maps each current row's kind to its items. On the first call modellist is empty, so
        // every Jamendo row takes Mp3SongApp's list; for example, Albums empty at first gets no
        // row, a later answer with 12 albums adds the row with 12, and any answer after that
        // leaves those 12 shown.
        val shown = modellist.filterIsInstance<CategoriesModel>().associate { it.kind to it.items }
        modellist.clear()
        addRow("Albums", CategoriesModel.ALBUMS, shown[CategoriesModel.ALBUMS] ?: Mp3SongApp.jamendoAlbums)
        addRow("Artists", CategoriesModel.ARTISTS, shown[CategoriesModel.ARTISTS] ?: Mp3SongApp.jamendoArtists)
        addRow("Songs", CategoriesModel.SONGS, shown[CategoriesModel.SONGS] ?: Mp3SongApp.jamendoSongs)
        addRow("Genres", CategoriesModel.GENRES, catalogue.jenereList)
        addRow("Movies", CategoriesModel.MOVIES, catalogue.moviesList)
        addRow("Singers", CategoriesModel.SINGERS, catalogue.artists)
    }

    private fun addRow(title: String, kind: Int, items: List<Any>) {
        // An empty list adds no row, so the rows shown vary with what has arrived; the items are
        // copied into a new list owned by the row.
        if (items.isNotEmpty()) modellist.add(CategoriesModel(title, kind, ArrayList(items)))
    }

    /** Jamendo's answers that come after the home is up fill its rows. */
    private fun refreshHome() {
        loadModelList()
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? HomeFragment)?.updateData()
    }

    /**
     * All three events run the same rebuild, on the thread that posts them (EventBus's default
     * mode).
     */
    @Subscribe
    fun refreshAlbums(event: Events.RefreshAlbums) = refreshHome()

    @Subscribe
    fun refreshArtists(event: Events.RefreshArtists) = refreshHome()

    @Subscribe
    fun refreshSongs(event: Events.FetchSongs) = refreshHome()

    /** A bottom-navigation screen; all but the home sit above it, so back returns to the home. */
    private fun showScreen(fragment: Fragment, aboveHome: Boolean) {
        // Clears the whole back stack first, so the home is back in the container. For example,
        // Home, then Downloads, then Downloaded: the Downloads entry is popped, Downloaded
        // replaces the home with one entry, and a single back returns to the home.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (aboveHome) showFragment(fragment)
        else supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    /** Opens a screen over the current one; back closes it. */
    fun showFragment(fragment: Fragment) {
        // The commit runs later on the main thread, not during this call.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit()
    }

    /**
     * After the interstitial, the song goes to the top of the download queue, which is saved,
     * and its download starts on the Downloads screen.
     */
    fun startDownloading(song: Mp3Song) {
        // Nothing below runs until loadintertialads calls this block back, so the song is queued
        // only then.
        Interstitial_Add.getInstance().loadintertialads(this) {
            // Throws if the queue has not been set on Mp3SongApp.
            val queue = Mp3SongApp.downloadQueues!!
            val downloadInfo = DownloadInfo(song.songData, song.title, 0, song.artistName)
            queue.addToTop(downloadInfo)
            queue.save(this)
            // Goes through the selection listener above, so the Downloads screen opens over the
            // home.
            bottomNavigation.selectedItemId = R.id.nav_downloads
            downloadInfo.downloadId = SongDownloader.download(this, downloadInfo, 0, queue)
        }
    }

    fun showBottomNavigation() {
        bottomNavigation.visibility = View.VISIBLE
    }

    fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
    }

    /** Once a screen has handled back itself (a closed search), the keyboard goes away. */
    fun handleBackPress() {
        // With no focused view there is no keyboard window to close, and nothing happens.
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun openPlayer() {
        playerView.visibility = View.VISIBLE
        // The container is shown before the fragment is told, so onShow runs with its view
        // visible.
        playerFragment.onShow()
    }

    override fun onBackPressed() {
        // Back first closes an open full player; only when it is hidden does back pop the fragment
        // stack or leave the activity.
        if (playerView.visibility == View.VISIBLE) {
            playerView.visibility = View.GONE
            playerFragment.onHide()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPlayerFragmentInteraction(uri: Uri) {}

    fun addMusicServiceEventListener(listener: MusicServiceEventListener) {
        musicServiceEventListeners.add(listener)
    }

    fun removeMusicServiceEventListener(listener: MusicServiceEventListener) {
        musicServiceEventListeners.remove(listener)
    }

    /**
     * Each forwarder walks a copy of the list, so listeners that remove themselves during the call
     * do not break the loop.
     */
    override fun onServiceConnected() = musicServiceEventListeners.toList().forEach { it.onServiceConnected() }

    override fun onServiceDisconnected() = musicServiceEventListeners.toList().forEach { it.onServiceDisconnected() }

    override fun onQueueChanged() = musicServiceEventListeners.toList().forEach { it.onQueueChanged() }

    override fun onPlayingMetaChanged() = musicServiceEventListeners.toList().forEach { it.onPlayingMetaChanged() }

    override fun onPlayStateChanged() = musicServiceEventListeners.toList().forEach { it.onPlayStateChanged() }

    override fun onRepeatModeChanged() = musicServiceEventListeners.toList().forEach { it.onRepeatModeChanged() }

    override fun onShuffleModeChanged() = musicServiceEventListeners.toList().forEach { it.onShuffleModeChanged() }

    override fun onMediaStoreChanged() = musicServiceEventListeners.toList().forEach { it.onMediaStoreChanged() }
}
