package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase as AppContext

/**
 * The receiver is unused, and every access calls FirebaseApp.getInstance().
 */
val AppContext.app: FirebaseApp
    get() = FirebaseApp.getInstance()
