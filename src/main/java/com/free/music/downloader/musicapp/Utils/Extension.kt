/*
 * Reads a text asset named by the receiver string and parses it as JSON with Gson, either as one
 * object or as an array turned into a typed list.
 */
package com.free.music.downloader.musicapp.Utils

import android.content.Context

import com.google.gson.Gson

import org.json.JSONArray

fun String.readFile(context: Context): String {

    val stringBuilder = StringBuilder()
    // The asset name is lower-cased before opening, and a missing asset throws an IOException.
    val inputStream = context.assets.open(this.toLowerCase())
    inputStream.bufferedReader().use {
        // Lines are joined without newlines, which JSON parsing does not need.
        it.lineSequence().forEach { line -> stringBuilder.append(line) }
    }
    return stringBuilder.toString()
}



fun <T> String.fromJson(type: Class<T>): T {
    return Gson().fromJson(this, type)
}
fun <T> String.readToObjectList(context: Context, type: Class<T>): List<T> {
    val jsonString = this.readFile(context)
    val array = JSONArray(jsonString)
    val list = mutableListOf<T>()
    // Every array element must be a JSON object, because getJSONObject throws otherwise.
    for (i in (0 until array.length())) {
        list.add(
            array.getJSONObject(i).toString()
                .fromJson(type = type)
        )
    }
    return list
}
