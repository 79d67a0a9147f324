/*
 * Callback receiving a clicked view, an int and a boolean.
 */
package com.free.music.downloader.musicapp;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int i, boolean z);
}
