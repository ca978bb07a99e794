/*
 * Contract for turning a URI into a message, where null means the URI is not recognized.
 */
package app.binding.messageconverter

import android.net.Uri
import jp.ne.alravel.sasanqua.messaging.Message

interface UriConverter {
    fun convert(uri: Uri): Message?
}
