/*
 * The view side of search: it shows a list of result items of any type, or an empty state.
 */
package com.free.music.downloader.musicapp.helpers

interface SearchView {
    fun showData(data: List<Any>)
    fun showEmptyView()

}
