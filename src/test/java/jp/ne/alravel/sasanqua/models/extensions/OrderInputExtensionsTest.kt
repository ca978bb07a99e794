/*
 * Builds one limit buy order for 7203 and checks two conversions: the market that
 * toStockOrderBuyConfirmParam sends, and the string fields of toStockOrderBuyParam. The inputs are
 * written in forms that differ from their plain text, so the tests show how each field is
 * formatted.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.math.BigDecimal
import java.util.GregorianCalendar
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.OrderInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What a stock buy order sends: the market, the amounts as plain numbers, the PIN. */
class OrderInputExtensionsTest {

    /**
     * Only the market and the best-execution market vary. The quantity is given as 1E+2 in
     * scientific form and the price as 2500.0 with a trailing zero. GregorianCalendar counts
     * months from 0, so month 0 is January.
     */
    private fun order(market: ExchangeType, best: ExchangeType?) = OrderInput(
        stockCode = "7203",
        buySellType = BuySellType.BUY,
        orderQuantity = BigDecimal("1E+2"),
        orderPriceType = OrderPriceType.LIMIT,
        orderExecCondType = OrderExecCondType.NONE_VALUE,
        orderPrice = BigDecimal("2500.0"),
        deliveryType = DeliveryType.PROTECT,
        marketType = market,
        bestExecutionMarketType = best,
        expDateType = OrderExpDateType.DAY,
        expDate = GregorianCalendar(2024, 0, 15).time,
        depositType = DepositType.GENERAL,
        orderConditionType = OrderConditionType.NORMAL
    )

    @Test
    fun theBestExecutionMarketIsSentAsBestExecution() {
        // When a best-execution market is set, BEST_EXECUTION is sent in place of marketType; with
        // none, TSE goes as it is.
        assertEquals(ExchangeType.BEST_EXECUTION, order(ExchangeType.TSE, ExchangeType.TSE).toStockOrderBuyConfirmParam().marketType)
        assertEquals(ExchangeType.TSE, order(ExchangeType.TSE, null).toStockOrderBuyConfirmParam().marketType)
    }

    @Test
    fun amountsArePlainNumbersAndAMissingPinIsEmpty() {
        val param = order(ExchangeType.TSE, null).toStockOrderBuyParam("token")
        // 1E+2 comes out as 100, so the quantity is written in plain notation, not in scientific
        // form.
        assertEquals("100", param.orderAmount)
        // The price keeps its scale: 2500.0 stays 2500.0, not 2500.
        assertEquals("2500.0", param.orderPrice)
        assertNull(param.triggerOrderPrice)
        // With no PIN in the order, tradePin is sent empty, while the unset trigger price stays
        // null.
        assertEquals("", param.tradePin)
        // The expiry is formatted year-month-day with zero padding, and the calendar's month 0
        // becomes 01.
        assertEquals("2024-01-15", param.expDate)
    }
}
