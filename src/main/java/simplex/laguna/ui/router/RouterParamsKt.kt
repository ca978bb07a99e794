/*
 * Reads one typed value from the "lgRouterParam" argument that createFragment stores. Each reader
 * returns the key's value only when the param is a Map and the value has the requested type; any
 * other case gives null.
 */
package simplex.laguna.ui.router

import android.os.Build
import androidx.fragment.app.Fragment
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
internal fun Fragment.getBooleanRouterParam(key: String): Boolean? {
    val value: Serializable?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        value = this.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
        // below TIRAMISU has a deprecation warning
        @Suppress("DEPRECATION")
        value = this.arguments?.getSerializable("lgRouterParam")
    }

    // For example, with param mapOf("id" to 5), getIntRouterParam("id") gives 5 but
    // getStringRouterParam("id") gives null. A param that is not a map gives null for every key.
    return (value as? Map<*, *>)?.get(key) as? Boolean
}

@Suppress("UNCHECKED_CAST")
internal fun Fragment.getIntRouterParam(key: String): Int? {
    val value: Serializable?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        value = this.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
        // below TIRAMISU has a deprecation warning
        @Suppress("DEPRECATION")
        value = this.arguments?.getSerializable("lgRouterParam")
    }

    return (value as? Map<*, *>)?.get(key) as? Int
}

@Suppress("UNCHECKED_CAST")
internal fun Fragment.getStringRouterParam(key: String): String? {
    val value: Serializable?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        value = this.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
    } else {
        // below TIRAMISU has a deprecation warning
        @Suppress("DEPRECATION")
        value = this.arguments?.getSerializable("lgRouterParam")
    }
    return (value as? Map<*, *>)?.get(key) as? String
}
