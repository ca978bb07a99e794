/*
 * Provides one shared coroutine dispatcher for initialization work, backed by a fixed pool of ten
 * threads.
 */
package simplex.laguna.util.initializer

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object InitializeDispatchers {
    val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(10).asCoroutineDispatcher()
}
