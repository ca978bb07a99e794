/*
 * Writes a map of Entry values through JsonMapProperty into an in-memory PrefStore and reads it
 * back. The test passes only if each value comes back as an Entry.
 */
package jp.ne.alravel.sasanqua.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** A setting kept as a JSON map: what is written is read back with its values' own class. */
class JsonMapPropertyTest {
    data class Entry(val code: String, val count: Int)

    /**
     * Plain and secure strings share one map, and encrypt/decrypt return their input, so only the
     * JSON round trip is tested.
     */
    private class MemoryStore : PrefStore {
        private val strings = mutableMapOf<String, String?>()
        override fun getString(key: String) = strings[key]
        override fun putString(key: String, value: String?) { strings[key] = value }
        override fun getSecureString(key: String) = strings[key]
        override fun putSecureString(key: String, value: String?) { strings[key] = value }
        override fun encrypt(string: String) = string
        override fun decrypt(string: String) = string
        override fun clearSecureStrings() = strings.clear()
    }

    @Test
    fun objectValuesAreReadBackAsTheirClass() {
        val property = JsonMapProperty<Entry>(MemoryStore(), "entries")
        property.write(mutableMapOf("7203" to Entry("7203", 2)))
        // Because of erasure, a value read back in some other form would fail only here, when
        // .count casts it to Entry.
        assertEquals(2, property.read()!!.getValue("7203").count)
    }
}
