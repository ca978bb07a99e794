/*
 * Gives a fragment the ApiLoadingSupport calls by handing each one to its apiMixin's task manager.
 * Every call wraps its flags and error handler in LoadingOptions, the type the mixin's callbacks
 * read back. withLoading and withPost differ only in isLoadingTask and their interface defaults.
 * withLoadingDeferred runs in the caller's scope and returns the manager's Deferred, while the
 * other two return nothing.
 */
package simplex.laguna.application.mixin

import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

interface ApiLoadingHost : ApiLoadingSupport {
    val apiMixin: APIMixin

    fun attachMixin(mixin: APIMixin)

    /**
     * Delegates to the mixin, so a null key resolves to its shared common key and every null-key
     * caller watches the same subject.
     */
    override fun loadingObservable(key: String?): BehaviorSubject<Boolean> =
        apiMixin.loadingObservable(key)

    override fun <T> withLoading(
        blockScreen: Boolean,
        blockView: Boolean,
        key: String?,
        userErrorHandler: ((Exception) -> Boolean)?,
        preWaitingProcess: suspend CoroutineScope.() -> Unit,
        ignorePreWaitingProcessError: Boolean,
        block: suspend CoroutineScope.() -> T
    ) {
        apiMixin.taskManager().execNoReturn(
            isLoadingTask = true,
            key = key,
            options = LoadingOptions(blockScreen, blockView, userErrorHandler),
            preWaitingProcess = preWaitingProcess,
            ignorePreWaitingProcessError = ignorePreWaitingProcessError,
            block = block
        )
    }

    override suspend fun <T> withLoadingDeferred(
        scope: CoroutineScope,
        blockScreen: Boolean,
        blockView: Boolean,
        key: String?,
        userErrorHandler: ((Exception) -> Boolean)?,
        preWaitingProcess: suspend CoroutineScope.() -> Unit,
        ignorePreWaitingProcessError: Boolean,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> =
        apiMixin.taskManager().exec(
            scope = scope,
            isLoadingTask = true,
            key = key,
            options = LoadingOptions(blockScreen, blockView, userErrorHandler),
            preWaitingProcess = preWaitingProcess,
            ignorePreWaitingProcessError = ignorePreWaitingProcessError,
            block = block
        )

    override fun <T> withPost(
        blockScreen: Boolean,
        blockView: Boolean,
        key: String?,
        userErrorHandler: ((Exception) -> Boolean)?,
        preWaitingProcess: suspend CoroutineScope.() -> Unit,
        ignorePreWaitingProcessError: Boolean,
        block: suspend CoroutineScope.() -> T
    ) {
        // isLoadingTask is false here, and the interface defaults for withPost block the screen
        // rather than the view.
        apiMixin.taskManager().execNoReturn(
            isLoadingTask = false,
            key = key,
            options = LoadingOptions(blockScreen, blockView, userErrorHandler),
            preWaitingProcess = preWaitingProcess,
            ignorePreWaitingProcessError = ignorePreWaitingProcessError,
            block = block
        )
    }
}
