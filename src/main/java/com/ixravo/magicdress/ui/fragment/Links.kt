package com.ixravo.magicdress.ui.fragment

import com.ixravo.magicdress.ui.fragment.link.LinkSettings
import com.ixravo.magicdress.utils.HttpHelper
import com.ixravo.magicdress.utils.Json

/**
 * Requests a short link from the Firebase Dynamic Links API for the referral link of [nickname].
 * The system property magicdress.shortLinkApi points it at another server.
 */
fun createLink(apiKey: String, nickname: String): String? {
    val api = System.getProperty("magicdress.shortLinkApi", "https://firebasedynamiclinks.googleapis.com")
    val url = "$api/v1/shortLinks?key=$apiKey"
    val json = Json.toJson(LinkSettings.newInstance(nickname))!!

    return HttpHelper.postJson(url, json)
}
