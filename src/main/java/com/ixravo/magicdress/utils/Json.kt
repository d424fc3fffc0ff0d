/*
 * Converts between JSON text and objects with Gson, passing Strings through unchanged both ways.
 */
package com.ixravo.magicdress.utils

import com.google.gson.Gson

object Json {
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String, classOfT: Class<T>): T =
        if (classOfT == String::class.java) json as T else Gson().fromJson(json, classOfT)

    fun <T> toJson(obj: T): String = if (obj is String) obj else Gson().toJson(obj)
}
