/*
 * Serializable index quote that Moshi maps from short JSON keys such as DPP and DYRP. Every field
 * is nullable, so a quote can hold only some of the values.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.Json
import java.io.Serializable
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime

/**
 * Each field tagged DecimalString arrives as a JSON string and is parsed by DecimalStringAdapter.
 * The date and time fields carry no qualifier and are decoded as LocalDate or LocalTime.
 */
data class QuickIndexQuoteDTO(
    @Json(name = "DPP") @DecimalString val lastPrice: BigDecimal?,
    @Json(name = "DPPT") val lastPriceTime: LocalTime?,
    @Json(name = "DYRP") @DecimalString val changeRatio: BigDecimal?,
    @Json(name = "DYWP") @DecimalString val change: BigDecimal?,
    @Json(name = "ZPD") val displayDate: LocalDate?,
    @Json(name = "DV") @DecimalString val volume: BigDecimal?,
    @Json(name = "DJ") @DecimalString val tradeAmount: BigDecimal?,
    @Json(name = "DPCY") @DecimalString val yield: BigDecimal?,
    @Json(name = "DPCYT") val yieldTime: LocalDate?,
    @Json(name = "DYWCY") @DecimalString val changeYield: BigDecimal?,
    @Json(name = "ZTD") val tradingDay: LocalDate?
) : Serializable
