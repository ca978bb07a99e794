package simplex.laguna.util.subscriber

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device is online, asked by the subscribers before they fetch. The application
 * attaches its context once at start; until then (and where the platform gives no answer) the
 * device counts as online, so fetching is never blocked by a missing check.
 */
object NetworkAvailability {
    @Volatile
    private var appContext: Context? = null

    fun attach(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        val manager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val info = manager.activeNetworkInfo ?: return false
        return info.isConnected
    }
}
