package app.crypto

import java.util.UUID

object UuidProvider {
    /**
     * Changing this name makes previously stored UUIDs unreachable.
     */
    private const val keyName = "uuidKey"
    fun getOrCreateUuid(): String {
        // reuse a stored non-empty UUID, otherwise generate and store a new one
        val store: KeyValueStore = StoreHolder.store
        return store.get(keyName)?.let {
            if (it.isNotEmpty()) it
            else null
        } ?: UUID.randomUUID().toString().also { store.put(it, keyName) }
    }
}
