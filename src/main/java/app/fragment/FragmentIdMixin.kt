package app.fragment

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import java.util.UUID

/**
 * Keeps a map from keys to generated UUIDs that is kept across saved instance state.
 */
class FragmentIdMixin(fragment: Fragment) : BaseLifecycleDelegate(fragment) {
    /**
     * Filled in onCreate3. Calling getIdFor before then throws.
     */
    private lateinit var idMap: MutableMap<String, String>

    /**
     * Returns the UUID stored for [key], generating and storing one if there is none yet.
     */
    fun getIdFor(key: String): String {
        // A key keeps the same id for the life of the map, including after a restore. A new key
        // gets a random UUID.
        return (idMap[key] ?: UUID.randomUUID().toString().also { id ->
            idMap[key] = id
        })
    }

    override fun onCreate3(bundle: Bundle?) {
        super.onCreate3(bundle)
        // A missing or non-map saved value starts an empty map. The restored map is copied so it
        // can be changed.
        idMap = (
            (
                bundle?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getSerializable(ID_MAP_KEY, Serializable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getSerializable(ID_MAP_KEY)
                    }
                } as? Map<String, String>
                )
                ?.toMutableMap()
                ?: mutableMapOf()
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves a HashMap copy, so the stored value is Serializable and unaffected by later
        // changes.
        outState.putSerializable(ID_MAP_KEY, HashMap(idMap))
    }

    companion object {
        private const val ID_MAP_KEY = "FragmentBoundIdMixin:idMap"
    }
}
