/*
 * Exposes the app's SharedPreferences file, named as the package name plus "_preferences", the
 * same file TinyDB writes. Each getInstance call builds a new wrapper over the application
 * context.
 */
package com.free.music.downloader.musicapp.Utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Access to the app's settings, which live in its SharedPreferences.
 */
class PreferencesUtility private constructor(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PreferencesUtility {
            return PreferencesUtility(context.applicationContext)
        }
    }
}
