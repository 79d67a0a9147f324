/*
 * Shows a vertical list of category items taken from the host MusicMainActivity's modellist and
 * rendered by CategoriesAdapter. onCreateView inflates the layout. onViewCreated then makes the
 * search icon open SearchActivity, calls initRecycler to attach an adapter over an initially empty
 * list, and calls updateData to push the activity's list if it already has entries. The activity
 * can later call updateAdapter or updateAdItem directly. Both need initRecycler to have run first,
 * because modelAdapter is lateinit.
 */
package com.free.music.downloader.musicapp.Ui.Fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.free.music.downloader.musicapp.Activity.MusicMainActivity
import com.free.music.downloader.musicapp.Activity.SearchActivity
import com.free.music.downloader.musicapp.Adapter.CategoriesAdapter
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum
import com.free.music.downloader.musicapp.R
import com.google.android.gms.ads.nativead.NativeAd

class HomeFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var albums: ArrayList<JamendoAlbum>

    private val categories_Moels = ArrayList<Any>()
    private lateinit var modelAdapter: CategoriesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        recyclerView = view.findViewById(R.id.rv_parent)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(R.id.my_search) as ImageView).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        initRecycler()
        // updateData casts the host to MusicMainActivity, so hosting this fragment in any other
        // activity throws here.
        updateData()
    }


    private fun initRecycler() {
        // Looks up rv_parent again through view!!, which is non-null only between onCreateView and
        // onDestroyView.
        recyclerView = view!!.findViewById(R.id.rv_parent)
        recyclerView.layoutManager = LinearLayoutManager(
            activity,
            RecyclerView.VERTICAL, false
        )
        // The adapter starts over the empty categories_Moels list, and real rows arrive later
        // through refresh.
        modelAdapter = CategoriesAdapter(categories_Moels, requireActivity())
        recyclerView.adapter = modelAdapter
    }

    fun updateData() {
        (activity as MusicMainActivity).modellist.let { models ->
            if (models.isNotEmpty()) {
                updateAdapter(models)
            }
        }
    }


    fun updateAdapter(modellists: ArrayList<Any>) {
        this.modelAdapter.refresh(modellists)
    }

    /**
     * Passes a loaded native ad to the adapter for one row position. Calling this before
     * onViewCreated throws because modelAdapter is not yet set.
     */
    fun updateAdItem(ad: NativeAd, position: Int) {
        modelAdapter.updateAdsAndShow(ad, position)
    }



    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        const val ADS_PER_ITEM = 4
        const val SEARCH_REQ_CODE = 212

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

}
