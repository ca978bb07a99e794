/*
 * Contract for turning a notification bundle into a message, where null means the bundle is not
 * recognized.
 */
package app.binding.messageconverter

import android.os.Bundle
import jp.ne.alravel.sasanqua.messaging.Message

interface BundleConverter {
    fun convert(bundle: Bundle): Message?
}
