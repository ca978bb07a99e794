/*
 * Creates, shares and releases one QuickStreamerContext at a time. The first getCurrentContext
 * call starts a load, and concurrent callers await that same load. release either closes the
 * stored context or cancels the load in progress. Loading needs an activity to host a WebView and
 * a session id from the repository.
 */
package jp.ne.alravel.sasanqua.websocket

import android.app.Activity
import android.webkit.WebView
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepository
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

internal class QuickStreamerContextProvider(override val kodein: Kodein) : KodeinAware {

    private val quickWebSocketSessionRepository: QuickWebSocketSessionRepository by instance()

    var activity: Activity? by WeakReferenceDelegate()

    private var context: QuickStreamerContext? = null

    private var pendingContext: CompletableDeferred<QuickStreamerContext>? = null

    var detached: Boolean = false

    /**
     * Throws if no activity is set or the repository returns no session id. The fetch runs on the
     * IO dispatcher, and the context is returned only after load() finishes.
     */
    private suspend fun loadContext(): QuickStreamerContext {

        val view = activity?.let { WebView(it) }
            ?: throw SasanquaException.QuickStreamerContextProviderHasNoActivityException()

        val sessionId = withContext(Dispatchers.IO) {
            quickWebSocketSessionRepository.fetchQuickWebSocketResult().sessionId
                ?: throw SasanquaException.QuickStreamClientException()
        }

        val context = QuickStreamerContext(kodein, view, sessionId)
        context.load()

        return context
    }

    /**
     * When no context is stored, any pending load is cancelled, so callers awaiting it get a
     * CancellationException.
     */
    suspend fun release() {

        context?.also {

            // Cleared before close2() suspends, so a caller arriving meanwhile starts a new load
            // instead of getting the closing context.
            context = null

            it.close2()
        } ?: run {
            this.pendingContext?.also {
                it.cancel()
            }
            this.pendingContext = null
        }
    }

    /**
     * Returns the stored context or awaits the running load, and starts a new load only when
     * neither exists.
     */
    suspend fun getCurrentContext(): QuickStreamerContext {

        context?.also {
            return it
        }

        // A load already in progress is shared with concurrent callers
        pendingContext?.also { pending ->
            return pending.await()
        }

        val pending = CompletableDeferred<QuickStreamerContext>().also {
            this.pendingContext = it
        }

        val loaded = try {
            loadContext()
        } catch (e: Throwable) {
            // The field is cleared only if it still holds this load, so a newer load started after
            // a release is kept.
            if (pendingContext === pending) pendingContext = null
            pending.completeExceptionally(e)
            throw e
        }

        // Released while loading: the loaded context is closed instead of stored.
        if (pendingContext !== pending) {
            // Here release has already cancelled this deferred, so await rethrows that
            // cancellation to the caller.
            loaded.close2()
            return pending.await()
        }

        return loaded.also {
            context = it
            pending.complete(it)
            pendingContext = null
        }
    }
}
