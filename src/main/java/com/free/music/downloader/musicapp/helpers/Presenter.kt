/*
 * Generic presenter contract: attach a view of type T, then later detach it.
 */
package com.free.music.downloader.musicapp.helpers

interface Presenter<T> {
    fun attachView(view: T)
    fun detachView()
}
