/*
 * Immutable row model for one comparison company, pairing listing data with optional
 * fixed-fraction price figures.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * Only code is required; every other field may be null.
 */
class ComparisonCompanyItem(
    val code: String,
    val exchange: ExchangeType?,
    private val name: String?,
    val shortName: String?,
    val market: String?,
    val currentPrice: FixedFractionDecimal?,
    val priceChange: FixedFractionDecimal?,
    val priceChangeRatio: FixedFractionDecimal?
)
