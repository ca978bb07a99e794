package jp.ne.alravel.sasanqua.view.screen.orderbook

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.kodein.di.Kodein

/**
 * The order book's rows as one price feed update spreads them: the row at the current price is
 * marked, the border falls where the current price lies between rows, and the bars are scaled to
 * the largest quantity.
 */
class OrderBookViewModelTest {

    private val vm = OrderBookViewModel(Kodein {})

    private fun feed(last: String) = QuickDetailPrice(
        lastPrice = BigDecimal(last),
        gap1 = BigDecimal("1001"), gav1 = BigDecimal("300"),
        gap2 = BigDecimal("1002"), gav2 = BigDecimal("1200"),
        gbp1 = BigDecimal("1000"), gbv1 = BigDecimal("500"),
        gbp2 = BigDecimal("999"), gbv2 = BigDecimal("100"),
        qov = BigDecimal("7000"), quv = BigDecimal("8000")
    )

    @Test
    fun theRowAtTheCurrentPriceIsMarkedAndNoBorderIsDrawn() {
        vm.onQuickDetailPrice(feed("1000"))

        assertTrue(vm.bidOrderBookRow1.blockingFirst().isBestQuotePrice == true)
        assertFalse(vm.askedOrderBookRow1.blockingFirst().isBestQuotePrice == true)
        assertNull(vm.rowsIndex.value!!.value)
        assertEquals(BigDecimal("8000"), vm.underOrderBookRow.blockingFirst().fixedQuantity!!.decimal)
    }

    @Test
    fun aPriceBetweenTheBestAskAndTheBestBidPutsTheBorderAboveTheBestBid() {
        vm.onQuickDetailPrice(feed("1000.5"))

        // Display order: asked 10..1 are rows 0-9, bid 1..10 are rows 10-19.
        assertEquals(10, vm.rowsIndex.value!!.value)
    }

    @Test
    fun barsAreScaledToTheLargestQuantityOfBothSides() {
        vm.onQuickDetailPrice(feed("1000"))

        assertEquals(1.0f, vm.formattedBarHeight(vm.askedOrderBookRow2).blockingFirst(), 0.0001f)
        assertEquals(0.25f, vm.formattedBarHeight(vm.askedOrderBookRow1).blockingFirst(), 0.0001f)
    }
}
