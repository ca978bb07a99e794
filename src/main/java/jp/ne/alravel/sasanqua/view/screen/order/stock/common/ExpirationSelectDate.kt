/*
 * Pairs an order expiration date type with its date value.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import java.util.Date

import jp.ne.alravel.sasanqua.enums.OrderExpDateType

data class ExpirationSelectDate(
    val dateType: OrderExpDateType,
    val date: Date
)
