package simplex.laguna.ui.common

import kotlinx.coroutines.CompletableDeferred

/**
 * A CompletableDeferred completes only once, so only the first result delivered to it reaches
 * awaiting callers.
 */
interface DialogResponder {
    fun dialogResult(): CompletableDeferred<DialogActionType>
}
