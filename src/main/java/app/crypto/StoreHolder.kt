/*
 * Holds one process-wide KeyValueStore; the companion's init block runs before store is assigned,
 * because initializers run in declaration order.
 */
package app.crypto

import tuple.StyleRegistry

class StoreHolder {
    companion object {
        init {
            StyleRegistry.register(this)
        }
        val store: KeyValueStore = MapKeyValueStore()
    }
}
