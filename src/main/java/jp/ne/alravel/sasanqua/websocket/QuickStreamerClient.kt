package jp.ne.alravel.sasanqua.websocket

import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickMarketIndexPrice

/**
 * Prices arrive only on the subjects below; each subscribe call returns a handle to pass back to
 * the matching unsubscribe.
 */
interface QuickStreamerClient {
    /**
     * PublishSubject replays nothing, so observers attached after an emission miss it.
     */
    val marketIndexPrices: PublishSubject<QuickMarketIndexPrice>
    val listPrices: PublishSubject<QuickListPrice>
    val detailPrices: PublishSubject<QuickDetailPrice>

    suspend fun refreshContext()
    suspend fun reconnect()
    suspend fun close()
    suspend fun subscribeIndex(code: String): QuickStreamerSubscription
    suspend fun subscribeList(code: String): QuickStreamerSubscription
    suspend fun unsubscribeList(subscription: QuickStreamerSubscription)
    suspend fun subscribeDetail(code: String): QuickStreamerSubscription
    suspend fun unsubscribeDetail(subscription: QuickStreamerSubscription)
}
