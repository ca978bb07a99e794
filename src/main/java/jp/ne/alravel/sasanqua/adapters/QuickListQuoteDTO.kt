/*
 * Maps one quote object from JSON, whose short upper-case keys are bound to readable properties
 * through Moshi @Json names, and implements Serializable so it can go through Java serialization.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.Json

import java.io.Serializable
import java.math.BigDecimal
import java.time.LocalTime

data class QuickListQuoteDTO(
    @Json(name = "DPP")
    @DecimalString
    val lastPrice: BigDecimal?,
    @Json(name = "DPPT")
    val lastPriceTime: LocalTime?,
    @Json(name = "DYRP")
    @DecimalString
    val changeRatio: BigDecimal?,
    @Json(name = "DYWP")
    @DecimalString
    val change: BigDecimal?,
    @Json(name = "MKTN")
    val exchangeName: String?,
    @Json(name = "NAME")
    val shortName: String?,
    @Json(name = "ZEN_NAME")
    val name: String?,
    @Json(name = "PRP")
    @DecimalString
    val lastClosePrice: BigDecimal?,
    @Json(name = "PRPT")
    val lastCloseDisplayDate: String?,
    @Json(name = "DSP")
    @DecimalString
    val basePrice: BigDecimal?,
    @Json(name = "DSPT")
    val displayDate: String?
) : Serializable
