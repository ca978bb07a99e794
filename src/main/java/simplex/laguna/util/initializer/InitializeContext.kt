/*
 * Gives each initializer the Android context, the shared state holder and the isFirst flag.
 */
package simplex.laguna.util.initializer

import android.content.Context

interface InitializeContext {
    val context: Context
    val state: InitializeStateHolder
    val isFirst: Boolean
}
