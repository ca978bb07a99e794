/*
 * Contract for data sets that take their colors from a Context.
 */
package chartstyle

import android.content.Context

interface ContextStyleable {
    fun applyStyle(context: Context)
}
