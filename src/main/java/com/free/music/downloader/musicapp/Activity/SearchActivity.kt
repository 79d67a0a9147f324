/*
 * Sends a submitted query to NetworkRequests.searchSongCollection and shows the answer that comes
 * back on EventBus as an Events.SearchResult. The activity subscribes only between onStart and
 * onStop, so a result posted while it is stopped is never shown. An empty answer clears the list
 * and shows the empty text; otherwise only the Mp3Song entries reach the adapter.
 */
package com.free.music.downloader.musicapp.Activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.music.downloader.musicapp.Adapter.SearchAdapter
import com.free.music.downloader.musicapp.Listeners.Events
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.Network.NetworkRequests
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.helpers.SearchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Searches Jamendo's songs by name; a tapped result plays the results from it.
 */
class SearchActivity : AppCompatActivity(), SearchView, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    private lateinit var adapter: SearchAdapter
    private lateinit var emptyView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        emptyView = findViewById(R.id.empty_text)
        adapter = SearchAdapter(this, ArrayList())
        val results = findViewById<RecyclerView>(R.id.search_results)
        results.layoutManager = LinearLayoutManager(this)
        results.adapter = adapter
        val searchBox = findViewById<androidx.appcompat.widget.SearchView>(R.id.search_box)
        // Keeps the box expanded from the start, so the user can type at once without tapping the
        // search icon.
        searchBox.setIconifiedByDefault(false)
        searchBox.setOnQueryTextListener(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Returning true tells the SearchView the query was handled, so it takes no default action of
     * its own.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        NetworkRequests.searchSongCollection(query)
        return true
    }

    /**
     * Typing alone sends no request; only a submitted query searches.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    @Subscribe
    fun searchResult(event: Events.SearchResult) {
        val songs = event.songCollection.searchedSongs
        if (songs.isEmpty()) showEmptyView() else showData(songs)
    }

    override fun showData(data: List<Any>) {
        emptyView.visibility = View.GONE
        // Entries of other types are dropped, so a list holding no songs leaves the adapter empty
        // while the empty text stays hidden.
        adapter.swapDataSet(ArrayList(data.filterIsInstance<Mp3Song>()))
    }

    override fun showEmptyView() {
        adapter.swapDataSet(ArrayList())
        emptyView.visibility = View.VISIBLE
    }
}
