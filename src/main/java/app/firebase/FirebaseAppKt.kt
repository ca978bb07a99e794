package app.firebase

import app.firebase.FirebaseApp

/**
 * The receiver is unused, and every access calls FirebaseApp.getInstance().
 */
val AppContext.app: FirebaseApp
    get() = FirebaseApp.getInstance()
