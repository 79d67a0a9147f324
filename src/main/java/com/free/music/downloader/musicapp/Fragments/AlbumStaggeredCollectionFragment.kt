/*
 * Shows a list of albums in a two-column vertical staggered grid under a toolbar with a back
 * button. newInstance stores the list, title and action in the arguments, onCreate reads them
 * back, and onViewCreated builds the grid and adapter from them. It has no pull-to-refresh and no
 * event subscription. More items arrive only through updateRefreshList, and updateAlbums re-sends
 * the current list to the adapter.
 */
package com.free.music.downloader.musicapp.Fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.free.music.downloader.musicapp.Adapter.AlbumStaggeredCollectionAdapter
import com.free.music.downloader.musicapp.R

/**
 * Bundle keys written by newInstance and read in onCreate; they hold the same strings as in the
 * large grid fragment but are private to this file.
 */
private const val TITLE_TXT = "title"

private const val ARG_PARAM2 = "param2"

private const val ACTION_COLLECTION = "com.bajao.action.collection"

private const val ALBUMS_LIST = "albums_list"

class AlbumStaggeredCollectionFragment(var albums_list : ArrayList<Any> = ArrayList()) : Fragment() {

    private var adsPositions = ArrayList<Int>()
    private var title_txt: String? = null
    private var action: String? = null

    lateinit var layoutManager: StaggeredGridLayoutManager
    internal var count = 0
    /**
     * Set in onViewCreated; updateRefreshList and updateAlbums throw if called before then.
     */
    private lateinit var album_collection_adapter: AlbumStaggeredCollectionAdapter
    lateinit var banner_add_layout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys come from newInstance; a missing key leaves the title or action null. The list
        // comes back from them too when the system re-creates the fragment.
        arguments?.let {
            title_txt = it.getString(TITLE_TXT)
            action = it.getString(ACTION_COLLECTION)
            // A missing list key yields null, and this non-null cast then throws, so the bundle
            // must carry ALBUMS_LIST.
            albums_list = it.getSerializable(ALBUMS_LIST) as ArrayList<Any>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_album_staggered, container, false)
        banner_add_layout = rootView.findViewById(R.id.add_layout)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after onCreateView so that requireView can find the toolbar views.
        setToolbar()
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).setHasFixedSize(true)
        // Two spans stacked vertically; items in each column may have different heights.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).layoutManager = layoutManager
        album_collection_adapter = AlbumStaggeredCollectionAdapter(albums_list, requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_album_coll).adapter = album_collection_adapter

    }


    /**
     * Appends the page to the fragment's list, so getSkipCount grows by the page's size, and
     * passes the same page to the adapter.
     */
    fun updateRefreshList(collectionlist: ArrayList<Any>) {
        count = 0
        albums_list.addAll(collectionlist)
        album_collection_adapter.addAll(collectionlist)
    }

    /**
     * With 20 albums loaded this returns 20, the number of items a next request would skip.
     */
    fun getSkipCount() : Int{
        return albums_list.size
    }

    /**
     * Hands the adapter the fragment's whole current list.
     */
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

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onResume() {
        super.onResume()

    }


    fun onButtonPressed(uri: Uri) {

    }

    companion object {
        // Number of grid columns
        const val GRID_SIZE = 3
        @JvmStatic
        fun newInstance(activity: Context, albums_list: ArrayList<Any>, title: String, action : String): AlbumStaggeredCollectionFragment {
            val fragment = AlbumStaggeredCollectionFragment(albums_list)
            val args = Bundle()
            args.putSerializable(ALBUMS_LIST, albums_list)
            args.putString(TITLE_TXT, title)
            args.putString(ACTION_COLLECTION, action)
            fragment.arguments = args
            return fragment
        }
    }
}
