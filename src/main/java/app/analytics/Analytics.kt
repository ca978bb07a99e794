package app.analytics

import app.firebase.AppContext
import app.firebase.getDefaultApp
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Object()

val AppContext.analytics: FirebaseAnalytics
    get() {
        // The second null check inside the lock keeps concurrent first calls from creating two
        // instances.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(AppContext.getDefaultApp().j())
                }
            }
        }
        return instance!!
    }
