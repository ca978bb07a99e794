/*
 * Picks a price step from price tiers: the first tier, in list order, whose 'to' bound passes a
 * comparison against the price.
 */
package jp.ne.alravel.sasanqua.models.extensions

import app.util.isAtMost
import app.util.isLessThan
import app.util.roundDown
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.QuotePrice

fun List<QuotePrice>.getLowerUnit(price: BigDecimal?): BigDecimal? = price?.let { itPrice ->
    firstOrNull { itPrice.isAtMost(it.to?.toBigDecimal()) }?.step
}

/**
 * Same as getLowerUnit but compares with isLessThan; a null price or no matching tier yields null.
 */
fun List<QuotePrice>.getUpperUnit(price: BigDecimal?): BigDecimal? = price?.let { itPrice ->
    firstOrNull { itPrice.isLessThan(it.to?.toBigDecimal()) }?.step
}

fun List<QuotePrice>.getUnitRoundDown(price: BigDecimal?): BigDecimal? = getLowerUnit(price)
    ?.let { unit ->
        price?.roundDown(unit)
    }
