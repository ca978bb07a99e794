/*
 * Binds pull-to-refresh to a suspending task run on the main thread, clearing the spinner once the
 * task finishes or fails.
 */
package simplex.laguna.ui.extensions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchOnMain

fun SwipeRefreshLayout.onRefreshWithTask(
    block: suspend CoroutineScope.() -> Deferred<*>
) {
    this.setOnRefreshListener {
        launchOnMain {
            try {
                block().await()
            } catch (e: Exception) {
                // a failed task only ends the refresh
            } finally {
                // In finally, so the spinner also stops when the coroutine is cancelled.
                isRefreshing = false
            }
        }
    }
}
