package jp.ne.alravel.sasanqua.utils

import android.content.Context
import android.content.SharedPreferences

/** The keys of the values kept in [Preferences]. */
enum class PreferenceKey {
    /** The push token last issued to this installation. */
    KP_FCM_TOKEN
}

/**
 * Plain values kept in the app's shared preferences, apart from the settings database. [init]
 * opens the store; a value saved before that is not kept.
 */
object Preferences {
    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    }

    fun save(key: PreferenceKey, value: String) {
        preferences?.edit()?.putString(key.name, value)?.apply()
    }
}
