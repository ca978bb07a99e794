/*
 * Holds one quote snapshot read from JSON by Moshi, where each @Json name maps an upper-case key
 * to a property. Most numeric fields carry the DecimalString qualifier, so Moshi reads them
 * through the adapter registered for that qualifier instead of its default handling. lastPriceTime
 * is a java.time.LocalTime, which Moshi has no built-in adapter for, so one must be registered or
 * parsing fails. The two date fields stay as plain Strings and are not parsed. Every property is
 * nullable, so a consumer must check each value for null before using it.
 */
package jp.ne.alravel.sasanqua.adapters

import com.squareup.moshi.Json

import java.io.Serializable
import java.math.BigDecimal
import java.time.LocalTime

/**
 * The ten sell-side levels (GAP1..GAP10 with quantities GAV1..GAV10) and the ten buy-side levels
 * (GBP1..GBP10 with GBV1..GBV10) are separate flat properties, not lists, so code that walks the
 * book must read each index by name. For example, buy level 3 is gbp3 with quantity gbv3. As a
 * data class, equals, hashCode, toString and componentN all cover all 56 constructor properties,
 * in declaration order. Reordering or inserting a property therefore shifts every positional
 * destructuring. Implementing Serializable works only because every property type (BigDecimal,
 * LocalTime, String) is itself Serializable.
 */
data class QuickDetailQuoteDTO constructor(
        // 最終約定(最新値)
        @Json(name = "DPP")
        @DecimalString
        val lastPrice: BigDecimal?,

        // 最終約定(最新値)時刻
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

        // 前終値
        @Json(name = "PRP")
        @DecimalString
        val lastClosePrice: BigDecimal?,

        // 前終値(日付)
        @Json(name = "PRPT")
        val lastCloseDisplayDate: String?,

        // 基準値
        @Json(name = "DSP")
        @DecimalString
        val basePrice: BigDecimal?,

        // 基準値(日付)
        @Json(name = "DSPT")
        val displayDate: String?,

        // 呼値の刻み値
        @Json(name = "GAP1")
        @DecimalString
        val gap1: BigDecimal?,

        @Json(name = "GAP2")
        @DecimalString
        val gap2: BigDecimal?,

        @Json(name = "GAP3")
        @DecimalString
        val gap3: BigDecimal?,

        @Json(name = "GAP4")
        @DecimalString
        val gap4: BigDecimal?,

        @Json(name = "GAP5")
        @DecimalString
        val gap5: BigDecimal?,

        @Json(name = "GAP6")
        @DecimalString
        val gap6: BigDecimal?,

        @Json(name = "GAP7")
        @DecimalString
        val gap7: BigDecimal?,

        @Json(name = "GAP8")
        @DecimalString
        val gap8: BigDecimal?,

        @Json(name = "GAP9")
        @DecimalString
        val gap9: BigDecimal?,

        @Json(name = "GAP10")
        @DecimalString
        val gap10: BigDecimal?,

        // 呼値の数量値
        @Json(name = "GAV1")
        @DecimalString
        val gav1: BigDecimal?,

        @Json(name = "GAV2")
        @DecimalString
        val gav2: BigDecimal?,

        @Json(name = "GAV3")
        @DecimalString
        val gav3: BigDecimal?,

        @Json(name = "GAV4")
        @DecimalString
        val gav4: BigDecimal?,

        @Json(name = "GAV5")
        @DecimalString
        val gav5: BigDecimal?,

        @Json(name = "GAV6")
        @DecimalString
        val gav6: BigDecimal?,

        @Json(name = "GAV7")
        @DecimalString
        val gav7: BigDecimal?,

        @Json(name = "GAV8")
        @DecimalString
        val gav8: BigDecimal?,

        @Json(name = "GAV9")
        @DecimalString
        val gav9: BigDecimal?,

        @Json(name = "GAV10")
        @DecimalString
        val gav10: BigDecimal?,

        // 買呼値の刻み値
        @Json(name = "GBP1")
        @DecimalString
        val gbp1: BigDecimal?,

        @Json(name = "GBP2")
        @DecimalString
        val gbp2: BigDecimal?,

        @Json(name = "GBP3")
        @DecimalString
        val gbp3: BigDecimal?,

        @Json(name = "GBP4")
        @DecimalString
        val gbp4: BigDecimal?,

        @Json(name = "GBP5")
        @DecimalString
        val gbp5: BigDecimal?,

        @Json(name = "GBP6")
        @DecimalString
        val gbp6: BigDecimal?,

        @Json(name = "GBP7")
        @DecimalString
        val gbp7: BigDecimal?,

        @Json(name = "GBP8")
        @DecimalString
        val gbp8: BigDecimal?,

        @Json(name = "GBP9")
        @DecimalString
        val gbp9: BigDecimal?,

        @Json(name = "GBP10")
        @DecimalString
        val gbp10: BigDecimal?,

        // 買呼値の数量値
        @Json(name = "GBV1")
        @DecimalString
        val gbv1: BigDecimal?,

        @Json(name = "GBV2")
        @DecimalString
        val gbv2: BigDecimal?,

        @Json(name = "GBV3")
        @DecimalString
        val gbv3: BigDecimal?,

        @Json(name = "GBV4")
        @DecimalString
        val gbv4: BigDecimal?,

        @Json(name = "GBV5")
        @DecimalString
        val gbv5: BigDecimal?,

        @Json(name = "GBV6")
        @DecimalString
        val gbv6: BigDecimal?,

        @Json(name = "GBV7")
        @DecimalString
        val gbv7: BigDecimal?,

        @Json(name = "GBV8")
        @DecimalString
        val gbv8: BigDecimal?,

        @Json(name = "GBV9")
        @DecimalString
        val gbv9: BigDecimal?,

        @Json(name = "GBV10")
        @DecimalString
        val gbv10: BigDecimal?,

        // 売呼値の数量の合計
        @Json(name = "QOV")
        @DecimalString
        val qov: BigDecimal?,

        // 買呼値の数量の合計
        @Json(name = "QUV")
        @DecimalString
        val quv: BigDecimal?,

        // 売気配フラグ
        @Json(name = "GAS")
        val gas: String?,

        // 買気配フラグ
        @Json(name = "GBS")
        val gbs: String?,

        // 売成行の注文数量の合計
        @Json(name = "AAV")
        @DecimalString
        val aav: BigDecimal?,

        // 買成行の注文数量の合計
        @Json(name = "ABV")
        @DecimalString
        val abv: BigDecimal?
) : Serializable
