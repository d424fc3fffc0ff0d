/*
 * Holds the nested request body that createLink turns into JSON for the short-link API. Every
 * property is nullable with a null default, so each class has a no-argument constructor, and
 * newInstance fills every level.
 */
package com.ixravo.magicdress.ui.fragment.link

data class LinkSettings(var dynamicLinkInfo: DynamicLinkInfo? = null) {

    data class DynamicLinkInfo(
            var androidInfo: AndroidInfo? = null,
            var domainUriPrefix: String? = null,
            var iosInfo: IosInfo? = null,
            var link: String? = null
    )

    data class AndroidInfo(var androidPackageName: String? = null)

    data class IosInfo(var iosBundleId: String? = null)

    companion object {

        /**
         * Builds the payload with a fixed URI prefix, Android package name and iOS bundle id, and
         * the deep link of the referral link for [nickname].
         */
        fun newInstance(nickname: String): LinkSettings {
            val linkSettings = LinkSettings()

            val domainUriPrefix = "https://referral.example/referral"
            // For nickname "ann" the deep link ends in /fromuser/ann; the nickname goes in
            // unchanged.
            val link = "https://referral.example/referral/fromuser/$nickname"

            val androidInfo = AndroidInfo().apply {
                androidPackageName = "com.ixravo.magicdress"
            }

            val iosInfo = IosInfo().apply {
                iosBundleId = "APP_STORE_ID"
            }

            // Inside apply the local vals shadow the same-named properties, so this. is needed;
            // without it the code would assign to the vals and not compile.
            val dynamicLinkInfo = DynamicLinkInfo().apply {
                this.domainUriPrefix = domainUriPrefix
                this.link = link
                this.androidInfo = androidInfo
                this.iosInfo = iosInfo
            }

            linkSettings.dynamicLinkInfo = dynamicLinkInfo

            return linkSettings
        }
    }
}
