/*
 * Logs text to Logcat under the tag "Dress" and holds the app-wide preference storage.
 */
package com.ixravo.magicdress.utils

import aljx.android.util.pref.Storage
import android.util.Log
import com.ixravo.magicdress.App

fun log(text: String) {
    // Text goes out in 4000-char chunks, so 9000 chars log as 4000, 4000 and 1000.
    val maxLogSize = 4000
    var i = 0
    while (i < text.length) {
        val chunk = text.substring(i, Math.min(i + maxLogSize, text.length))
        i += chunk.length
        Log.d("Dress", chunk)
    }
}

fun String.print() {
    log(this)
}

var storage = Storage(App.get(), "myPrefs.xml")
