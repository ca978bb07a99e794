// Stand-in for Firebase Analytics' Kotlin parameter builder (com.google.firebase.analytics.ktx; not
// served here): collects event parameters into a Bundle.
package com.google.firebase.analytics.ktx

import android.os.Bundle

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)
}
