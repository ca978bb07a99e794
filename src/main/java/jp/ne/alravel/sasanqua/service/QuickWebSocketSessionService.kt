/*
 * Watches sessions through the shared subscriber. When the subscriber reports a watched session as
 * ended, the service disconnects the streamer, clears the stored session and calls the registered
 * handler on the main thread. start and stop are passed straight to the subscriber.
 */
package jp.ne.alravel.sasanqua.service

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepository
import jp.ne.alravel.sasanqua.view.utils.QuickWebSocketSessionSubscriber
import jp.ne.alravel.sasanqua.websocket.QuickStreamerClient
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchOnMain

class QuickWebSocketSessionService(override val kodein: Kodein) : KodeinAware {

    private val quickWebSocketSessionSubscriber: QuickWebSocketSessionSubscriber by instance()
    private val quickWebSocketSessionRepository: QuickWebSocketSessionRepository by instance()
    private val quickStreamerClient: QuickStreamerClient by instance()

    /**
     * Defaults to a no-op, so a session that closes before setOnSessionClosed is called notifies
     * no one.
     */
    private var sessionClosedHandler: SessionClosedHandler = SessionClosedHandler { }

    fun setOnSessionClosed(handler: SessionClosedHandler) {
        sessionClosedHandler = handler
    }

    fun subscribeToSession(sessionId: String): Disposable {
        val disposable = CompositeDisposable()
        // Each update is a pair of a session id and a flag; a false flag for this id counts as
        // closed.
        quickWebSocketSessionSubscriber.observeSessions(listOf(sessionId)) {
            // The session has ended: shut down the streamer and notify the handler once
            if (it.first == sessionId && !it.second) {
                launchOnMain {
                    quickStreamerClient.disconnect()
                    quickWebSocketSessionRepository.clearSession()
                    sessionClosedHandler.onSessionClosed(sessionId)
                    // Disposing the returned composite ends the observation, so later updates for
                    // this id do nothing.
                    disposable.dispose()
                }
            }
        }.addTo(disposable)
        return disposable
    }

    fun start() {
        quickWebSocketSessionSubscriber.start()
    }

    fun stop() {
        quickWebSocketSessionSubscriber.stop()
    }

    fun interface SessionClosedHandler {
        fun onSessionClosed(sessionId: String)
    }
}
