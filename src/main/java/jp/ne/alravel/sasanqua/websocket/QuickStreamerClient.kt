/*
 * Declares the contract for a streaming price client. Three RxJava subjects carry market index,
 * list and detail prices. Suspend methods manage the streamer context that feeds those subjects
 * and add or drop per-code subscriptions.
 */
package jp.ne.alravel.sasanqua.websocket

import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickMarketIndexPrice

interface QuickStreamerClient {
    /**
     * The three publisher properties are the only abstract state. Every other property and
     * no-argument function below returns one of these same subjects, so subscribers share one
     * stream whichever accessor they use.
     */
    val indexFeedPublisher: PublishSubject<QuickMarketIndexPrice>
    val listFeedPublisher: PublishSubject<QuickListPrice>
    val detailFeedPublisher: PublishSubject<QuickDetailPrice>

    val marketIndexPrices: PublishSubject<QuickMarketIndexPrice> get() = indexFeedPublisher
    val listPrices: PublishSubject<QuickListPrice> get() = listFeedPublisher
    val detailPrices: PublishSubject<QuickDetailPrice> get() = detailFeedPublisher

    fun marketIndexPrices(): PublishSubject<QuickMarketIndexPrice> = indexFeedPublisher
    fun listPrices(): PublishSubject<QuickListPrice> = listFeedPublisher
    fun detailPrices(): PublishSubject<QuickDetailPrice> = detailFeedPublisher

    /** Rebuilds the streamer context when a network error has detached it. */
    suspend fun refreshContextIfNeed()

    /** Releases the current streamer context. */
    suspend fun reconnect()

    /** Loads the streamer context and forwards its feeds to the subjects above. */
    suspend fun loadContext()

    /**
     * refreshContext and ensureConnected both just call refreshContextIfNeed, and disconnect just
     * calls reconnect.
     */
    suspend fun refreshContext() = refreshContextIfNeed()
    suspend fun ensureConnected() = refreshContextIfNeed()
    suspend fun close() = loadContext()
    suspend fun disconnect() = reconnect()

    /**
     * Each subscribe call returns a QuickStreamerSubscription, which is later handed back to the
     * unsubscribe call for the same feed kind.
     */
    suspend fun subscribeIndex(code: String): QuickStreamerSubscription
    suspend fun unsubscribeIndex(subscription: QuickStreamerSubscription)
    suspend fun subscribeList(code: String): QuickStreamerSubscription
    suspend fun unsubscribeList(subscription: QuickStreamerSubscription)
    suspend fun subscribeDetail(code: String): QuickStreamerSubscription
    suspend fun unsubscribeDetail(subscription: QuickStreamerSubscription)
}
