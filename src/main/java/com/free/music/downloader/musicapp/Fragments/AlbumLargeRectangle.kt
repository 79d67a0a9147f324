/*
 * Shows a list of albums in a three-column grid under a toolbar with a back button, and loads more
 * items on pull-to-refresh or when the adapter reports that its bottom was reached. newInstance
 * packs the list, title, type and action into the arguments, onCreate reads them back, and
 * onViewCreated builds the grid and adapter from them. refreshCollection starts a background
 * request, and the page arrives later as an EventBus event in refreshArtists, which appends it to
 * the adapter. The fragment receives those events only between onResume and onPause, so a page
 * posted while it is paused is not appended.
 */
package com.free.music.downloader.musicapp.Fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.free.music.downloader.musicapp.Adapter.AlbumLargeRectangleAdapter
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Network.NetworkRequests
import com.free.music.downloader.musicapp.Utils.Constants
import com.free.music.downloader.musicapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync

/**
 * Bundle keys written by newInstance and read in onCreate; both sides must use the same value.
 */
private const val TITLE_TXT = "title"

private const val TYPE = "type"

private const val ARG_PARAM2 = "param2"

/**
 * Used here only as a Bundle key, even though its text looks like an action name.
 */
private const val ACTION_COLLECTION = "com.bajao.action.collection"

private const val ALBUMS_LIST = "albums_list"

/**
 * The constructor list is what newInstance passes; onCreate then takes the list from arguments, so
 * the adapter is built from the bundle's list.
 */
class AlbumLargeRectangle(var albums_list : ArrayList<Any> = ArrayList()) : Fragment() {

    /**
     * Compared with "bollywood" to turn off loading when the bottom is reached; a null type still
     * allows loading.
     */
    private var collectionType: String? = null

    private var adsPositions = ArrayList<Int>()
    private var title_txt: String? = null
    private var action: String? = null

    lateinit var layoutManager: GridLayoutManager
    internal var count = 0
    /**
     * Set in onViewCreated; updateRefreshList, updateAlbums and setSwipeRefreshListener throw if
     * called before then.
     */
    private lateinit var album_collection_adapter: AlbumLargeRectangleAdapter
    lateinit var banner_ad_container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys are filled by newInstance; any missing key leaves its field null. The list comes
        // back from them too when the system re-creates the fragment.
        arguments?.let {
            title_txt = it.getString(TITLE_TXT)
            action = it.getString(ACTION_COLLECTION)
            collectionType = it.getString(TYPE)
            // Unlike the strings, a missing list key yields null here and the non-null cast
            // throws, so the bundle must carry ALBUMS_LIST.
            albums_list = it.getSerializable(ALBUMS_LIST) as ArrayList<Any>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_album_collection, container, false)
        banner_ad_container = rootView.findViewById(R.id.album_large_banner_container)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here and not in onCreateView because it finds views through requireView, which only
        // works after onCreateView has returned.
        setToolbar()
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).setHasFixedSize(true)
        layoutManager = GridLayoutManager(requireActivity(), GRID_SIZE)
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).layoutManager = layoutManager
        album_collection_adapter = AlbumLargeRectangleAdapter(albums_list,  requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).adapter = album_collection_adapter
        // Must come after the adapter is assigned, since it registers the bottom listener on that
        // adapter.
        setSwipeRefreshListener()

    }


    /**
     * Appends a fetched page through the adapter, which holds albums_list itself, so the next skip
     * count includes these items.
     */
    fun updateRefreshList(collectionlist: ArrayList<Any>) {
        count = 0
        album_collection_adapter.addAll(collectionlist)
    }

    fun setSwipeRefreshListener(){
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            refreshCollection()
        })

        album_collection_adapter.setOnBottomReachedListener(object : BottomReachedListener{
            override fun onBottomReached() {
                // The spinner is stopped before any load starts, so a fetch triggered from the
                // bottom shows no spinner.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                // String?.equals is null-safe, so a missing type falls through to
                // refreshCollection.
                if (collectionType.equals("bollywood")){
                    Log.e("Ignore This","I am ignoring Ok??")
                } else {
                    refreshCollection()
                }

            }


        })

    }

    /**
     * The next request skips what is already loaded; for example, with 30 albums shown the request
     * sends "30".
     */
    fun getSkipCount() : Int{
        return albums_list.size
    }



    fun refreshCollection(){
        // Only the artist_detail action sends a request; its results come back through
        // refreshArtists. The other action only stops the spinner; any other sends nothing.
        doAsync {
            if (action == Constants.ARTIST_ACTION){
                // Runs on the doAsync worker thread, so the request does not block the main
                // thread.
                NetworkRequests.getArtistList(getSkipCount().toString())
            } else if (action == Constants.OTHER_TYPES){
                // Views belong to the main thread, so the spinner is stopped there.
                requireActivity().runOnUiThread {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.isRefreshing = false
                }
            }
        }
    }

    fun updateAlbums(){
        album_collection_adapter.refresh(albums_list)
    }


    fun setToolbar() {

        requireView().findViewById<ImageView>(R.id.menu_btn).setImageResource(R.drawable.navigate_back)
        requireView().findViewById<ImageView>(R.id.menu_btn).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.txt_toolbar_title).setText(title_txt)

    }

    /**
     * Stops the spinner for every event, then appends only a non-empty page, so an empty reply
     * leaves the grid as it was.
     */
    @Subscribe
    fun refreshArtists(refreshList: Events.RefreshArtists){
        Log.e("RefreshCollection"," :recieved")
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
        if (refreshList.refresh_artists.size > 0){
            updateRefreshList(refreshList.refresh_artists)
        }
    }


    override fun onResume() {
        super.onResume()
        // EventBus throws when the same subscriber registers twice, so the fragment registers only
        // if it is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so events posted while the fragment is paused are not delivered
        // here.
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun onButtonPressed(uri: Uri) {

    }

    companion object {

        // Number of grid columns
        const val GRID_SIZE = 3

        /**
         * The list goes both to the constructor and into the arguments, so onCreate can rebuild
         * the fields when the system re-creates the fragment with the empty default list.
         */
        @JvmStatic
        fun newInstance(activity: Context, albums_list: ArrayList<Any>, type: String, title: String, action : String): AlbumLargeRectangle {
            val fragment = AlbumLargeRectangle(albums_list)
            val args = Bundle()
            // The list's elements must themselves be Serializable if the arguments are ever saved.
            args.putSerializable(ALBUMS_LIST, albums_list)
            args.putString(TYPE, type)
            args.putString(TITLE_TXT, title)
            args.putString(ACTION_COLLECTION, action)
            fragment.arguments = args
            return fragment
        }
    }
}
