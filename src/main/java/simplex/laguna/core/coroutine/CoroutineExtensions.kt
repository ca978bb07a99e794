package simplex.laguna.core.coroutine

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tuple.Logger

/**
 * KTX for launching coroutine on main(UI) thread.
 * When [ignoreError] is true, an [Exception] from [block] is logged and ignored; a [CancellationException] is not logged.
 */
inline fun launchOnMain(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    ignoreError : Boolean = false,
    noinline block: suspend CoroutineScope.() -> Unit) =
    launchWithSupervisorScope(
        context = Dispatchers.Main,
        start = start,
        ignoreError = ignoreError,
        block = block)

/**
 * Launches [block] in a new supervisor scope whose exception handler ignores uncaught errors.
 */
fun launchWithSupervisorScope(
    context: CoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    ignoreError : Boolean = false,
    block: suspend CoroutineScope.() -> Unit) : Job{
    // Swallows any exception that leaves the launched block, so a failure here never reaches the
    // thread's default handler.
    class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }
    // Each call gets its own fresh scope, and the SupervisorJob keeps a failed launch from
    // cancelling anything else.
    return CoroutineScope(context + SilentExceptionHandler(CoroutineExceptionHandler) + SupervisorJob()).launch(context, start) {
        try {
            block()
        } catch (e : Exception) {
            if(!ignoreError) {
                // A rethrown error ends the job as failed and is then discarded by the silent
                // handler, so a real error is logged first.
                if(e !is CancellationException) Logger.d("failed to launch error=$e")
                throw e
            } else {
                // Cancellation is expected when the job is cancelled, so only real errors are
                // logged.
                if(e !is CancellationException) {
                    Logger.d("failed to launch error=$e")
                } else {
                    /// cancel situation will not log
                }
            }
        }
    }
}
