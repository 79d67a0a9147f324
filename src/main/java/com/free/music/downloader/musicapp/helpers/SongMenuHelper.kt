/*
 * Opens a popup menu for a song from a clicked view and sends the chosen item to one shared
 * handler, which acts only on share.
 */
package com.free.music.downloader.musicapp.helpers

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.free.music.downloader.musicapp.Network.Mp3Song
import com.free.music.downloader.musicapp.R
import com.free.music.downloader.musicapp.Utils.Constants

object SongMenuHelper {
    val MENU_RES : Int = R.menu.downloaded_song_item_menu

    /**
     * Subclasses supply the song and may override menuRes; the popup uses this object as both its
     * click listener and its item listener.
     */
    abstract class OnClickSongMenu protected constructor(private val activity: AppCompatActivity): View.OnClickListener, PopupMenu.OnMenuItemClickListener{
        abstract val song: Mp3Song
        open val menuRes: Int
            get() = MENU_RES
        override fun onClick(v: View) {
            val menu = PopupMenu(activity, v)
            menu.inflate(menuRes)
            menu.setOnMenuItemClickListener(this)
            menu.show()
        }
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // The song is read when the item is clicked, so the subclass's current value is the
            // one shared.
            return handleMenuClick(activity, this.song, item.itemId)
        }
    }
    /**
     * Returns true only for action_share, after passing songData to Constants.shareFile; any other
     * id returns false, reporting the click as not consumed.
     */
    fun handleMenuClick(activity: FragmentActivity, song: Mp3Song, menuItemId: Int): Boolean {
        if (menuItemId == R.id.action_share) {
            Constants.shareFile(song.songData, activity)
            return true
        }
        return false
    }
}
