/*
 * Polls whether quick websocket sessions are alive and hands (session id, alive) pairs to
 * observers registered through observeSessions. PollingSubscriber calls fetchValues with the
 * watched ids. The login holder and session repository come lazily from the given Kodein
 * container.
 */
package jp.ne.alravel.sasanqua.view.utils

import jp.ne.alravel.sasanqua.models.QuickWebSocketResult
import jp.ne.alravel.sasanqua.repository.QuickWebSocketSessionRepository
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.subscriber.PollingSubscriber

class QuickWebSocketSessionSubscriber(override val kodein: Kodein):
        PollingSubscriber<String, Boolean>(),
        KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()
    private val quickWebSocketSessionRepository: QuickWebSocketSessionRepository by instance()

    /**
     * Polling settings for PollingSubscriber: the idle interval is 60 times the active one
     * (3600000 vs 60000).
     */
    init {
        timeoutMillis = -1
        idleInterval = 3600000
        activeInterval = 60000
        recentWindow = 10000
    }

    override fun CoroutineScope.fetchValues(keys: List<String>): Deferred<List<Pair<String, Boolean>>> {
        return async(context) {
            // 未ログインの場合は問い合わせない
            if (loginSessionHolder.idToken == null) {
                // While logged out, no pairs come from this round of polling.
                return@async emptyList()
            }

            // Each id is fetched in its own child coroutine, so requests run concurrently.
            // Awaiting in list order keeps the pairs aligned with the keys, and a failed fetch
            // surfaces at its await.
            keys.map { key ->
                async {
                    val result: QuickWebSocketResult = quickWebSocketSessionRepository.fetchQuickWebSocketResultById(key)
                    // A null isAlive counts as not alive.
                    key to (result.isAlive ?: false)
                }
            }.map {
                it.await()
            }
        }
    }

    /**
     * Watches the given session ids; the observer gets (session id, alive) pairs.
     */
    fun observeSessions(sessionIds: List<String>, observer: (Pair<String, Boolean>) -> Unit) =
        subscribe(sessionIds, observer)

    fun start() = resume()
}
