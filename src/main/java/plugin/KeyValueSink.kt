/*
 * A named plugin contract that accepts string key-value pairs through put.
 */
package plugin

public interface KeyValueSink : NamedPlugin {
    fun put(key: String, value: String)
}
