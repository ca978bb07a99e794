/*
 * Exposes the default FirebaseApp through a Firebase extension property, fetched again on every
 * read.
 */
package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
