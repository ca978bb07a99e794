/*
 * Base for key-based subscribers that fetch results through the injected QuickStreamerClient. When
 * keys are added, createDisposables refreshes the client's context and then asks the subclass's
 * subscribeOne for one disposable per key. subscribeAll and unsubscribeAll only forward to the
 * inherited subscribe and clearAll.
 */
package jp.ne.alravel.sasanqua.view.utils

import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.websocket.QuickStreamerClient
import jp.ne.alravel.sasanqua.websocket.refreshContextIfNeedDetached
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.subscriber.KeySubscriber

/**
 * QuickStreamerClientを介してsubscribeするもの
 */
abstract class QuickApiSubscriber<RequestModel : Any, ResultModel>(override val kodein: Kodein) : KeySubscriber<RequestModel, ResultModel>(), KodeinAware {

    init {
        timeoutMillis = -1
    }

    /**
     * Resolved lazily from the Kodein container and shared with subclasses.
     */
    protected val quickStreamerClient: QuickStreamerClient by instance()

    // MARK: Overridden subscriber function
    protected override fun createDisposables(keys: List<RequestModel>): Map<RequestModel, Disposable> {
        // Runs once per batch of new keys, before any per-key subscription is made.
        quickStreamerClient.refreshContextIfNeedDetached()
        // Because toMap is used, a key repeated in the list keeps only the disposable from its
        // last subscribeOne call.
        return keys.map { k -> k to subscribeOne(k) }.toMap()
    }

    protected override fun onKeysRemoved(keys: List<RequestModel>) {
        // Do nothing
    }

    /** [subscribe] under the name the index list calls it by. */
    fun subscribeAll(keys: List<RequestModel>, observer: (Pair<RequestModel, ResultModel>) -> Unit): Disposable =
        subscribe(keys, observer)

    /** Ends every subscription to this subscriber's prices. */
    fun unsubscribeAll() = clearAll()

    /**
     * Suspends on reconnecting and then closing the shared client, in that order.
     */
    suspend fun refreshContext() {
        quickStreamerClient.reconnect()
        quickStreamerClient.close()
    }
    /**
     * Each returned disposable must end every stream opened for that key.
     */
    abstract fun subscribeOne(key: RequestModel): Disposable
}
