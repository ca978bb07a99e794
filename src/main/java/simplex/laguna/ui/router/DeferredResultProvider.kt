/*
 * Declares a source of a deferred that completes with a result of any type.
 */
package simplex.laguna.ui.router

import kotlinx.coroutines.CompletableDeferred

interface DeferredResultProvider {
    fun awaitResult() : CompletableDeferred<Any>
}
