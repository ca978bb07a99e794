/*
 * In-memory KeyValueStore whose values last only as long as the instance.
 */
package app.crypto

class MapKeyValueStore : KeyValueStore {
    private val map: MutableMap<String, String?> = mutableMapOf()
    override fun get(key: String): String? = map[key]
    override fun put(value: String?, key: String) { map.put(key, value) }
}
