/*
 * A presenter bound to a SearchView that also runs searches; the query may be null.
 */
package com.free.music.downloader.musicapp.helpers

interface SearchPresenter : Presenter<SearchView> {
    fun search(query: String?)
}
