/*
 * Checks the order-price rule that validateOrderPrice adds to a Validator. The price subject is
 * bound under "orderPrice" and compared with a limit subject held at 1000. Each test builds a
 * validator for one direction, pushes a price, then calls validate() and reads currentErrors.
 * JUnit makes a new instance for each test, so the subjects start fresh every time.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import simplex.laguna.core.rx.createDecimalOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.Validator

/** The order-entry price rules: a buy's price may not exceed its limit, a sell's may not fall below it. */
class OrderValidationsTest {

    /**
     * The limit is 1000 for both directions. Buy prices are compared with it from above and sell
     * prices from below.
     */
    private val limit = createDecimalOptionalSubject(BigDecimal("1000"))
    /**
     * This starts empty; each test pushes its price before it calls validate().
     */
    private val price = createDecimalOptionalSubject()

    private fun validatorFor(isBuy: Boolean) = Validator().apply {
        field(price, "orderPrice").validateOrderPrice("priceLimit", "over the limit", "under the limit", limit, isBuy, null)
    }

    @Test
    fun aBuyPriceAboveTheLimitFailsWithTheBuyMessageAndTheLimitItselfPasses() {
        val validator = validatorFor(isBuy = true)
        price.onNextOptional(BigDecimal("1001"))
        assertFalse(validator.validate())
        assertEquals(listOf("over the limit"), validator.currentErrors.map { it.message })

        // 1000 equals the limit and passes, so only a price strictly past the limit fails. The
        // earlier error is gone after validate() runs again.
        price.onNextOptional(BigDecimal("1000"))
        assertTrue(validator.validate())
        assertTrue(validator.currentErrors.isEmpty())
    }

    @Test
    fun aSellPriceBelowTheLimitFailsWithTheSellMessage() {
        val validator = validatorFor(isBuy = false)
        price.onNextOptional(BigDecimal("999"))
        assertFalse(validator.validate())
        assertEquals(listOf("under the limit"), validator.currentErrors.map { it.message })
    }
}
