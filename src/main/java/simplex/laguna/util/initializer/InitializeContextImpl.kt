/*
 * A plain open implementation of InitializeContext that just stores the three values it is given.
 */
package simplex.laguna.util.initializer

import android.content.Context

open class InitializeContextImpl(
    override val context: Context,
    override val isFirst: Boolean,
    override val state: InitializeStateHolder
) : InitializeContext
