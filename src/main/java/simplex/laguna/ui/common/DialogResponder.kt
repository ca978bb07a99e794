package simplex.laguna.ui.common

import kotlinx.coroutines.CompletableDeferred

/**
 * A CompletableDeferred completes only once, so only the first result delivered to it reaches
 * awaiting callers.
 */
interface DialogResponder {
    var actionResult: CompletableDeferred<DialogActionType>?

    fun dialogResult(): CompletableDeferred<DialogActionType> = actionResult!!

    // The same deferred under the names its readers use
    val deferredActionType: CompletableDeferred<DialogActionType>?
        get() = actionResult
    val responseDeferred: CompletableDeferred<DialogActionType>?
        get() = actionResult
}
