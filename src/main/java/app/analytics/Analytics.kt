/*
 * Lazily creates one FirebaseAnalytics object from the Firebase app's application context and
 * shares it through an extension property.
 */
package app.analytics

import com.google.firebase.ktx.Firebase
import app.firebase.app
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var instance: FirebaseAnalytics? = null
private val lock = Object()

val Firebase.analytics: FirebaseAnalytics
    get() {
        // The volatile field lets later reads skip the lock, and the second check inside it stops
        // two threads both creating an instance.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                }
            }
        }
        return instance!!
    }
