/*
 * Shows a titled three-column grid of albums handed in at creation, and loads more when the user
 * pulls to refresh or scrolls to the bottom. newInstance stores the title, action and list in the
 * arguments, and onCreate reads them back. onViewCreated then builds the grid and adapter over
 * albums_list, and only after that wires the refresh and bottom-reached listeners, since both need
 * the adapter. refreshCollection runs off the main thread; for the album action it requests a page
 * offset by the current list size. The reply arrives as an EventBus event in refreshAlbums, which
 * stops the spinner and appends any results. The fragment is subscribed only between onResume and
 * onPause, so replies posted while paused don't reach it.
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

import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Adapter.AlbumCollectionAdapter
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Network.NetworkRequests
import com.free.music.downloader.musicapp.Utils.Constants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync

private const val ACTION_COLLECTION = "com.bajao.action.collection"
private const val TITLE_TXT = "title"
private const val ARG_PARAM2 = "param2"
private const val ALBUMS_LIST = "albums_list"

/**
 * albums_list is a var so that onCreate can swap in the list from the arguments, and the adapter
 * and getSkipCount both work on whichever list it holds by then.
 */
class AlbumCollectionFragment(var albums_list: ArrayList<Any> = ArrayList()): Fragment() {


    companion object{
        /**
         * Number of columns in each grid row.
         */
        const val GRID_SIZE = 3
        @JvmStatic
        fun newInstance(activity: Context, albums_list: ArrayList<Any>, title:String , action:String) =
            AlbumCollectionFragment(albums_list).apply {
                // The title, action and list go in the arguments, so that a fragment the system
                // re-creates with no arguments to its constructor gets them back.
                arguments = Bundle().apply {
                    putString(TITLE_TXT, title)
                    putString(ACTION_COLLECTION, action)
                    // The list is stored as Serializable, so its elements must be serializable too
                    // when the bundle is saved.
                    putSerializable(ALBUMS_LIST, albums_list)
                }
            }
    }
    private var title_txt: String? = null
    private var action: String? = null

    lateinit var layoutManager: GridLayoutManager
    private lateinit var album_collection_adapter: AlbumCollectionAdapter
    internal var count: Int = 0
    lateinit var banner_ad_container: FrameLayout
    private var adsPositions: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title_txt = it.getString(TITLE_TXT)
            action = it.getString(ACTION_COLLECTION)
            // If there are no arguments, the list passed to the constructor is kept.
            albums_list = it.getSerializable(ALBUMS_LIST) as ArrayList<Any>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_albums, container, false)
        banner_ad_container = view.findViewById(R.id.collection_banner_container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar()
        layoutManager = GridLayoutManager(activity as Context,GRID_SIZE)
        view.findViewById<RecyclerView>(R.id.rv_album_coll).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.rv_album_coll).setLayoutManager(layoutManager)

        // The adapter gets the same list object that getSkipCount measures.
        album_collection_adapter = AlbumCollectionAdapter(albums_list,requireActivity())
        view.findViewById<RecyclerView>(R.id.rv_album_coll).setAdapter(album_collection_adapter)
        setSwipeRefreshListener()
    }

    fun updateRefreshList(collectionlist: ArrayList<Any>){
        count = 0
        // The adapter holds albums_list itself, so appending through it also grows the skip count.
        album_collection_adapter.addAll(collectionlist)

    }

    fun setSwipeRefreshListener() {
        // view!! holds here because this is called from onViewCreated, after onCreateView returned
        // the view.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            // Refresh items
            refreshCollection()
        }
        album_collection_adapter.setOnBottomReachedListener(object : BottomReachedListener {
            override fun onBottomReached() {
                // A bottom-reached load doesn't use the pull spinner, so any spinner still showing
                // is cleared before the fetch starts.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                refreshCollection()
            }
        })
    }



    fun getSkipCount(): Int {
        // The list size is the offset for the next page; for example, with 30 albums shown the
        // request asks for "30".
        return albums_list.size
    }

    /**
     * Only "com.action.album_detail" fetches more; the result comes back through EventBus as
     * Events.RefreshAlbums and is handled in refreshAlbums. "com.action.other" just stops the
     * spinner on the main thread, and any other action does nothing.
     */
    fun refreshCollection(){
        doAsync {
            when(action){
                Constants.ALBUM_ACTION -> {
                    NetworkRequests.getAlbumList(getSkipCount().toString())
                }
                Constants.OTHER_TYPES ->{
                    // Views belong to the main thread, so the spinner is stopped there.
                    requireActivity().runOnUiThread {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.setRefreshing(false)
                    }
                }
            }
        }
    }


    fun updateAlbums(){
        // Hands the adapter the current albums_list, which is the same list it was built with
        // unless onCreate replaced it.
        album_collection_adapter.refresh(albums_list)
    }

    fun setToolbar(){
        // The menu button is turned into a back arrow that acts as the system back press.
        view!!.findViewById<ImageView>(R.id.menu_btn).setImageResource(R.drawable.navigate_back)
        view!!.findViewById<ImageView>(R.id.menu_btn).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view!!.findViewById<TextView>(R.id.txt_toolbar_title).setText(title_txt)
    }

    fun onButtonPressed(uri: Uri) {
    }

    @Subscribe
    fun refreshAlbums(refreshList: Events.RefreshAlbums) {
        Log.e("RefreshCollection", " :recieved")
        // The spinner stops whether or not results came back. An empty result leaves the list as
        // it was, so the next bottom reach asks for the same offset again.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setRefreshing(false)
        if(refreshList.refresh_albums.size > 0){
            updateRefreshList(refreshList.refresh_albums)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run many times, and EventBus throws if the same subscriber registers twice,
        // so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register in onResume, so events are delivered only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this)

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }
}
