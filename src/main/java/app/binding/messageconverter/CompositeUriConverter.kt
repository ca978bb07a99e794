/*
 * Tries each wrapped URI converter in iteration order and returns the first non-null message, or
 * null if none match.
 */
package app.binding.messageconverter

import android.net.Uri
import jp.ne.alravel.sasanqua.messaging.Message

class CompositeUriConverter(private val converters: Collection<UriConverter>) : UriConverter {
    override fun convert(uri: Uri): Message? {
        for (converter in converters) {
            return converter.convert(uri) ?: continue
        }
        return null
    }
}
