/*
 * Reads and writes single values in the same SharedPreferences file that PreferencesUtility
 * exposes. Writes use apply, so readers see them at once while the disk write happens in the
 * background.
 */
package com.free.music.downloader.musicapp.Utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key-value store on the app's SharedPreferences.
 */
class TinyDB private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * A key never written reads as false.
     */
    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): TinyDB {
            return TinyDB(context.applicationContext)
        }
    }
}
