package jp.ne.alravel.sasanqua.websocket

import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.view.utils.StockListPriceSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import standin.server.MarketData

/**
 * Once signed in, the start-up has opened the price stream; a screen's subscription to a
 * stock's price gets the quotes the server pushes.
 */
@RunWith(RobolectricTestRunner::class)
class PriceStreamTest {

    @Test
    fun aSubscribedStockGetsTheServersQuotes() {
        AppLauncher.startServer()
        val activity = EntryPoints.startAndSignIn()
        val subscriber = activity.kodein.direct.instance<StockListPriceSubscriber>()

        val prices = mutableListOf<QuickListPrice>()
        val subscription = subscriber.subscribe(listOf("7203")) { (_, price) -> prices += price }
        assertTrue(AppLauncher.idleUntil { prices.isNotEmpty() })
        val price = prices.first()
        assertEquals("7203", price.code)
        assertEquals(MarketData.stock("7203")!!.shortName, price.shortName)
        assertNotNull(price.lastPrice)

        // Once no screen listens any more, the stream for the stock stops.
        subscription.dispose()
        assertTrue(AppLauncher.idleUntil { subscriber.activeKeys.isEmpty() })
    }
}
