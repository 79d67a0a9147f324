/*
 * Full-screen player page that wraps a CardPlaybackControlsFragment child declared in its layout
 * and forwards show and hide to it. The child is looked up in onViewCreated, so onShow and onHide
 * depend on that having run. When the page becomes visible to the user, it lets the window draw
 * without layout limits, and hiding clears that flag again. Its host context must implement
 * OnFragmentInteractionListener, or attaching fails.
 */
package com.free.music.downloader.musicapp.Fragments

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar

import com.free.music.downloader.musicapp.R

class PlayerFragment : AbsPlayerFragment() {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Assigned in setUpSubFragments from the child fragment manager and uninitialised until
     * onViewCreated runs.
     */
    private lateinit var playbackControlsFragment: CardPlaybackControlsFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSubFragments()
        setUpPlayerToolbar()
    }

    override fun onShow() {
        playbackControlsFragment.show()
    }

    override fun onHide() {
        // Clears the window flag that setUserVisibleHint adds.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        playbackControlsFragment.hide()
       onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun toolbarIconColor(): Int {
        return Color.WHITE
    }

    override fun playerToolbar(): Toolbar {
        return null!!
    }

    private fun setUpSubFragments() {
        // The cast to a non-null type throws if no fragment has this id or if it is of another
        // type.
        playbackControlsFragment = childFragmentManager.findFragmentById(R.id.playbackControlsFragment) as CardPlaybackControlsFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other context throws, so the host must implement the interface.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible sets the flag; onHide is what clears it.
        if (isVisibleToUser) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment no longer refers to its former host.
        listener = null
    }

    private fun setUpPlayerToolbar() {

    }

    interface OnFragmentInteractionListener {
        fun onPlayerFragmentInteraction(uri: Uri)
    }

}
