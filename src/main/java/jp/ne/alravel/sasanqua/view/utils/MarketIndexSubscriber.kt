/*
 * Streams live market index prices for each subscribed MarketIndex. For each key, subscribeOne
 * asynchronously connects the shared streamer client, requests that index's detail feed and
 * listens to the client's price stream. Each incoming price is matched to an active key by quick
 * code and converted into a MarketIndexPrice. Which fields are read depends on the index's value
 * type and product type. Disposing the returned CompositeDisposable stops the listener and
 * unsubscribes the detail feed.
 */
package jp.ne.alravel.sasanqua.view.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import jp.ne.alravel.sasanqua.enums.IndexProductType
import jp.ne.alravel.sasanqua.enums.ValueType
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.websocket.unsubscribeIndexDetached
import org.kodein.di.Kodein
import simplex.laguna.core.coroutine.launchOnMain as launchUIWithSupervisorScope

class MarketIndexSubscriber(kodein: Kodein) : QuickApiSubscriber<MarketIndex, MarketIndexPrice>(kodein) {


    override fun subscribeOne(key: MarketIndex): Disposable {
        // A key without a quick code gets an empty disposable, so it is tracked but never receives
        // prices.
        val quickCode = key.quickCode ?: return CompositeDisposable()
        return CompositeDisposable().also { disposable ->
            launchUIWithSupervisorScope {
                quickStreamerClient.ensureConnected()
                val d = quickStreamerClient.subscribeDetail(quickCode)

                quickStreamerClient.marketIndexPrices().subscribe { price ->
                    val index = activeKeys.firstOrNull { (it.quickCode == price.code) } ?: return@subscribe
                    val currentPrice = MarketIndexPrice(index.code).apply {
                        // Stock futures are dated by trading day, and every other product by
                        // display date.
                        val date = if (index.indexProductType == IndexProductType.STOCK_FUTURE) price.tradingDay else price.displayDate
                        last = if (index.valueType == ValueType.PRICE) price.lastPrice else price.yield
                        change = if (index.valueType == ValueType.PRICE) price.change else price.changeYield
                        // A change ratio is reported only for price values and stays null for
                        // yields.
                        changeRatio = if (index.valueType == ValueType.PRICE) price.changeRatio else null
                        hasTimeOnLastTime = false
                        lastTime = when (index.valueType) {
                            // With no date there is no time. A date without lastPriceTime becomes
                            // midnight Tokyo time with the flag left false. A date plus a time is
                            // combined in Tokyo time and sets the flag.
                            ValueType.PRICE -> if (date == null) null else if (price.lastPriceTime == null) {
                                Date.from(date.atStartOfDay(tokyoZone)?.toInstant())
                            } else {
                                hasTimeOnLastTime = true
                                Date.from(ZonedDateTime.of(date, price.lastPriceTime, tokyoZone).toInstant())
                            }
                            // Yield times carry only a date, so they map to midnight Tokyo time
                            // and hasTimeOnLastTime stays false.
                            ValueType.YIELD_RATE -> price.yieldTime?.let { Date.from(it.atStartOfDay(tokyoZone).toInstant()) }
                            else -> null
                        }
                    }
                    onNext(index, currentPrice)
                }.addTo(disposable)

                // Added inside the coroutine, so the detail unsubscribe runs when the returned
                // composite is disposed.
                Disposables.fromAction { quickStreamerClient.unsubscribeIndexDetached(d) }.addTo(disposable)
            }
        }
    }

    companion object {
        val tokyoZone = ZoneId.of("Asia/Tokyo")
    }
}
