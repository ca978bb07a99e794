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

    // The screens name the task key `loadingKey`, and ask for no error dialog with
    // `showsError = false`; these forward to the calls above.

    fun <T> withLoading(
        blockScreen: Boolean = false,
        loadingKey: String?,
        isBlocking: Boolean = blockScreen,
        showsError: Boolean = true,
        block: suspend CoroutineScope.() -> T
    ) = withLoading(
        blockScreen = isBlocking,
        key = loadingKey,
        userErrorHandler = if (showsError) null else IGNORE_ERRORS,
        block = block
    )

    suspend fun <T> withLoadingDeferred(
        scope: CoroutineScope,
        showsError: Boolean = true,
        loadingKey: String?,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = withLoadingDeferred(
        scope,
        key = loadingKey,
        userErrorHandler = if (showsError) null else IGNORE_ERRORS,
        block = block
    )

    companion object {
        /** Handles every error itself, so no error dialog is shown. */
        private val IGNORE_ERRORS: (Exception) -> Boolean = { true }
    }
}
