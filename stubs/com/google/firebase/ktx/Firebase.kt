// Stand-in for Firebase's Kotlin entry point (Firebase is not served): the object that the
// product extensions, such as Firebase.dynamicLinks, hang on.
package com.google.firebase.ktx

object Firebase
