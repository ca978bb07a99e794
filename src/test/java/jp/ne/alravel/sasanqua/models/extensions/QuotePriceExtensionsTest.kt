/*
 * Uses three tick bands with steps 1, 5 and 10 to check the lower and upper unit at a band bound,
 * and rounding down to a band's step.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.QuotePrice
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** The tick (呼値) bands of an order price: which step applies and how a price rounds down to it. */
class QuotePriceExtensionsTest {

    private val bands = listOf(
        QuotePrice(from = 0, to = 3000, step = BigDecimal("1")),
        QuotePrice(from = 3000, to = 5000, step = BigDecimal("5")),
        QuotePrice(from = 5000, to = 30000, step = BigDecimal("10"))
    )

    @Test
    fun aPriceOnABandBoundUsesThatBandGoingDownAndTheNextGoingUp() {
        // 3000 is the first band's to and the second band's from: going down it takes step 1,
        // going up step 5.
        assertEquals(BigDecimal("1"), bands.getLowerUnit(BigDecimal("3000")))
        assertEquals(BigDecimal("5"), bands.getUpperUnit(BigDecimal("3000")))
    }

    @Test
    fun aPriceRoundsDownToItsBandsTick() {
        // 4237 lies in the step-5 band and rounds down to 4235; 12345 lies in the step-10 band and
        // goes to 12340. compareTo ignores scale, which equals would not.
        assertEquals(0, BigDecimal("4235").compareTo(bands.getUnitRoundDown(BigDecimal("4237"))))
        assertEquals(0, BigDecimal("12340").compareTo(bands.getUnitRoundDown(BigDecimal("12345"))))
    }
}
