/*
 * Tries each wrapped converter in the collection's iteration order and returns the first non-null
 * message, so order decides which one wins.
 */
package app.binding.messageconverter

import android.os.Bundle
import jp.ne.alravel.sasanqua.messaging.Message

class CompositeBundleConverter(private val converters: Collection<BundleConverter>) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        for (converter in converters) {
            return converter.convert(bundle) ?: continue
        }
        // Reached for an empty collection or when every converter returns null.
        return null
    }
}
