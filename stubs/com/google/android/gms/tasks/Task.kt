// Stand-in for Play services' Task (not served): a task that is already complete with its result,
// so a success listener is called at once and a failure listener never.
package com.google.android.gms.tasks

import android.app.Activity

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T>(private val result: T) {
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<T>): Task<T> {
        listener.onSuccess(result)
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<T> = this
}
