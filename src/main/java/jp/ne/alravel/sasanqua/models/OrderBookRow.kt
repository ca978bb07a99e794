/*
 * Holds one order book row and pairs each nullable price and quantity with a FixedFractionDecimal
 * that keeps that value's own scale.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class OrderBookRow(
    val isBestQuotePrice: Boolean?,
    val price: BigDecimal?,
    quantity: BigDecimal?,
    val tradeType: OrderBookTradeType,
) {
    val fixedPrice: FixedFractionDecimal? = price?.let { FixedFractionDecimal(it, it.scale()) }
    val fixedQuantity: FixedFractionDecimal? = quantity?.let { FixedFractionDecimal(it, it.scale()) }
}
