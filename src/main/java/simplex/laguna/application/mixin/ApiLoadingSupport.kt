package simplex.laguna.application.mixin

import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.util.api.APITaskManager

/**
 * The defaults differ by intent: withLoading marks the view busy, while withPost blocks the whole
 * screen.
 */
interface ApiLoadingSupport {
    /**
     * Runs in the caller's scope and returns the Deferred for the caller to await.
     */
    suspend fun <T> withLoadingDeferred(
        scope: CoroutineScope,
        blockScreen: Boolean = false,
        blockView: Boolean = true,
        key: String? = null,
        userErrorHandler: ((Exception) -> Boolean)? = null,
        preWaitingProcess: suspend CoroutineScope.() -> Unit = APITaskManager.defaultPreWaitingProcess,
        ignorePreWaitingProcessError: Boolean = true,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T>

    /**
     * userErrorHandler returns true when it has handled the error, which skips the global handler.
     */
    fun <T> withLoading(
        blockScreen: Boolean = false,
        blockView: Boolean = true,
        key: String? = null,
        userErrorHandler: ((Exception) -> Boolean)? = null,
        preWaitingProcess: suspend CoroutineScope.() -> Unit = APITaskManager.defaultPreWaitingProcess,
        ignorePreWaitingProcessError: Boolean = true,
        block: suspend CoroutineScope.() -> T
    )

    fun <T> withPost(
        blockScreen: Boolean = true,
        blockView: Boolean = false,
        key: String? = null,
        userErrorHandler: ((Exception) -> Boolean)? = null,
        preWaitingProcess: suspend CoroutineScope.() -> Unit = APITaskManager.defaultPreWaitingProcess,
        ignorePreWaitingProcessError: Boolean = true,
        block: suspend CoroutineScope.() -> T
    )

    fun loadingObservable(key: String? = null): BehaviorSubject<Boolean>
}
