package simplex.laguna.application.mixin

import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.supervisorScope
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

    // The screens' other call forms. Calls that fit the declarations above resolve to them (their
    // non-null parameters are the more specific); these take the rest and hand on to them:
    // the task key as `loadingKey`/`lifecycleTokenKey`/`keys`/`dispatchersKey` (or a leading string),
    // a blocked screen as `isBlocking`/`blocking`, no error dialog as `showsError`/`showsErrorAlert`/
    // `handleError = false`, an own error handler as `errorHandler`, the work as `onRequest`/`loader`/
    // `require` or the trailing block. Tasks are never cancelled on request, so `isCancelable`
    // changes nothing.

    fun <T> withLoading(
        loadingKey: String? = null,
        isBlocking: Boolean? = null,
        showsError: Boolean = true,
        blockScreen: Boolean? = null,
        lifecycleTokenKey: String? = null,
        keys: String? = null,
        onRequest: (suspend CoroutineScope.() -> T)? = null,
        block: (suspend CoroutineScope.() -> T)? = null
    ) = withLoading(
        blockScreen = isBlocking ?: blockScreen ?: false,
        key = loadingKey ?: lifecycleTokenKey ?: keys,
        userErrorHandler = if (showsError) null else IGNORE_ERRORS,
        block = block ?: onRequest!!
    )

    fun <T> withPost(errorHandler: ((Exception) -> Boolean)?, block: suspend CoroutineScope.() -> T) =
        withPost(userErrorHandler = errorHandler, block = block)

    suspend fun <T> withLoadingDeferred(
        scope: CoroutineScope? = null,
        showsError: Boolean = true,
        loadingKey: String? = null,
        key: String? = null,
        isBlocking: Boolean? = null,
        blocking: Boolean? = null,
        blockView: Boolean = true,
        lifecycleTokenKey: String? = null,
        dispatchersKey: String? = null,
        handleError: Boolean = true,
        showsErrorAlert: Boolean = true,
        errorHandler: ((Exception) -> Boolean)? = null,
        isCancelable: Boolean = true,
        loader: (suspend CoroutineScope.() -> T)? = null,
        require: (suspend CoroutineScope.() -> T)? = null,
        block: (suspend CoroutineScope.() -> T)? = null
    ): Deferred<T> = withLoadingDeferred(
        scope!!,
        blockScreen = isBlocking ?: blocking ?: false,
        blockView = blockView,
        key = loadingKey ?: key ?: lifecycleTokenKey ?: dispatchersKey,
        userErrorHandler = errorHandler ?: if (showsError && handleError && showsErrorAlert) null else IGNORE_ERRORS,
        block = block ?: loader ?: require!!
    )

    /** [withLoadingDeferred] in the given scope, called on the scope. */
    suspend fun <T> CoroutineScope.withLoadingDeferred(
        isBlocking: Boolean = false,
        key: String? = null,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = this@ApiLoadingSupport.withLoadingDeferred(scope = this, blockScreen = isBlocking, key = key, block = block)

    /** [withLoadingDeferred] whose block runs in a supervisor scope: a failed child leaves its siblings running. */
    suspend fun <T> withLoadingDeferredSupervisor(
        scope: CoroutineScope,
        key: String? = null,
        handleError: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = withLoadingDeferred(scope, key = key, userErrorHandler = handleError) { supervisorScope { block() } }

    /** [withLoading] under the name the margin holding modal uses. */
    fun <T> withApiLoadingDeferred(key: String?, block: suspend CoroutineScope.() -> T) = withLoading(key = key, block = block)

    companion object {
        /** Handles every error itself, so no error dialog is shown. */
        private val IGNORE_ERRORS: (Exception) -> Boolean = { true }
    }
}
