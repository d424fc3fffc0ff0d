// Stand-in for Firebase Dynamic Links (Firebase is not served): the deep link is the one that the
// intent that opened the app carries, with no link service behind it.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class PendingDynamicLinkData(val link: Uri?)

object FirebaseDynamicLinks {
    /** The result is null when the intent carries no link. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        Task(intent.data?.let { PendingDynamicLinkData(it) })
}
