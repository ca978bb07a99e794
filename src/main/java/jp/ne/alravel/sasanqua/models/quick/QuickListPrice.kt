/*
 * Immutable quote snapshot whose fields are all nullable. QuickListPriceUpdateModel and the list
 * priceBlink filter read only lastPrice, and the other fields are just carried along.
 */
package jp.ne.alravel.sasanqua.models.quick

import java.math.BigDecimal
import java.time.LocalTime

data class QuickListPrice(val code: String?,
                          val lastPrice: BigDecimal?,
                          val lastPriceTime: LocalTime?,
                          val changeRatio: BigDecimal?,
                          val change: BigDecimal?,
                          val exchangeName: String?,
                          val shortName: String?,
                          val name: String?,
                          val lastClosePrice: BigDecimal?,
                          val lastCloseDisplayDate: String?,
                          val basePrice: BigDecimal?,
                          val displayDate: String?)
