/*
 * Holds one detailed quote as an immutable value, with a code, names, exchange, last price and its
 * time, change figures, closing and base prices with their display dates, four groups of ten
 * numbered values, and a few more single values. Prices and amounts are exact BigDecimal decimals;
 * dates stay unparsed strings.
 */
package jp.ne.alravel.sasanqua.models.quick

import java.math.BigDecimal
import java.time.LocalTime
import jp.ne.alravel.sasanqua.enums.QuickQuoteDetailType

/**
 * Every property is nullable and defaults to null, so callers can build an instance from any
 * subset by named arguments. Being a data class, it compares by all fields and supports copy. The
 * numbered fields such as gap1 to gap10 are separate properties, not a list, so index-based access
 * needs explicit mapping.
 */
data class QuickDetailPrice(
    val code: String? = null,
    val lastPrice: BigDecimal? = null,
    val lastPriceTime: LocalTime? = null,
    val changeRatio: BigDecimal? = null,
    val change: BigDecimal? = null,
    val exchangeName: String? = null,
    val shortName: String? = null,
    val name: String? = null,
    val lastClosePrice: BigDecimal? = null,
    val lastCloseDisplayDate: String? = null,
    val basePrice: BigDecimal? = null,
    val displayDate: String? = null,
    val gap1: BigDecimal? = null,
    val gap2: BigDecimal? = null,
    val gap3: BigDecimal? = null,
    val gap4: BigDecimal? = null,
    val gap5: BigDecimal? = null,
    val gap6: BigDecimal? = null,
    val gap7: BigDecimal? = null,
    val gap8: BigDecimal? = null,
    val gap9: BigDecimal? = null,
    val gap10: BigDecimal? = null,
    val gav1: BigDecimal? = null,
    val gav2: BigDecimal? = null,
    val gav3: BigDecimal? = null,
    val gav4: BigDecimal? = null,
    val gav5: BigDecimal? = null,
    val gav6: BigDecimal? = null,
    val gav7: BigDecimal? = null,
    val gav8: BigDecimal? = null,
    val gav9: BigDecimal? = null,
    val gav10: BigDecimal? = null,
    val gbp1: BigDecimal? = null,
    val gbp2: BigDecimal? = null,
    val gbp3: BigDecimal? = null,
    val gbp4: BigDecimal? = null,
    val gbp5: BigDecimal? = null,
    val gbp6: BigDecimal? = null,
    val gbp7: BigDecimal? = null,
    val gbp8: BigDecimal? = null,
    val gbp9: BigDecimal? = null,
    val gbp10: BigDecimal? = null,
    val gbv1: BigDecimal? = null,
    val gbv2: BigDecimal? = null,
    val gbv3: BigDecimal? = null,
    val gbv4: BigDecimal? = null,
    val gbv5: BigDecimal? = null,
    val gbv6: BigDecimal? = null,
    val gbv7: BigDecimal? = null,
    val gbv8: BigDecimal? = null,
    val gbv9: BigDecimal? = null,
    val gbv10: BigDecimal? = null,
    val qov: BigDecimal? = null,
    val quv: BigDecimal? = null,
    val gas: QuickQuoteDetailType? = null,
    val gbs: QuickQuoteDetailType? = null,
    val aav: BigDecimal? = null,
    val abv: BigDecimal? = null
)
