/*
 * String store keyed by name, where put takes the value first and accepts null.
 */
package app.crypto

interface KeyValueStore {
    fun get(key: String): String?
    fun put(value: String?, key: String)
}
