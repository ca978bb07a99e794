/*
 * Wraps an Android context and an initialize state holder as an InitializeContextImpl, always
 * passing true as the flag.
 */
package jp.ne.alravel.sasanqua.initialize

import android.content.Context
import simplex.laguna.util.initializer.InitializeContextImpl
import simplex.laguna.util.initializer.InitializeStateHolder

class ContextStateInitializer(context: Context, state: InitializeStateHolder)
    : InitializeContextImpl(context, true, state)
