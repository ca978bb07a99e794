// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx; not served here): the object
// that the app's Firebase extensions hang on.
package com.google.firebase.ktx

object Firebase
