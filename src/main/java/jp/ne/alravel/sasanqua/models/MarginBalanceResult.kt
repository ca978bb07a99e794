package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * Every value is a nullable String, so callers must parse it and handle null. Week differences
 * carry a sign, e.g. "-38.4".
 */
data class MarginBalanceResult(
    val generalBalanceMarginBuy: String? = null,   //一般 信用建玉（買い）(千円）
    val generalBalanceMarginSell: String? = null,   //一般 信用建玉（売り）(千円）
    val generalMarginRatio: String? = null,   //一般 信用倍率
    val generalWeekDifferenceMarginBuy: String? = null,   //一般 前週差（買い）(千円）
    val generalWeekDifferenceMarginSell: String? = null,   //一般 前週差（売り）(千円）
    val marginBalanceDate: String? = null,   //日付
    val systemBalanceMarginBuy: String? = null,   //制度 信用建玉（買い）(千円）
    val systemBalanceMarginSell: String? = null,   //制度 信用建玉（売り）(千円）
    val systemMarginRatio: String? = null,   //制度 信用倍率
    val systemWeekDifferenceMarginBuy: String? = null,   //制度 前週差（買い）(千円）
    val systemWeekDifferenceMarginSell: String? = null,   //制度 前週差（売り）(千円）
    val totalBalanceMarginBuy: String? = null,   //合計 信用建玉(計）（買い）(千円）
    val totalBalanceMarginSell: String? = null,   //合計 信用建玉(計）（売り）(千円）
    val totalMarginRatio: String? = null,   //合計 信用倍率
    val totalWeekDifferenceMarginBuy: String? = null,   //合計 前週差(計）（買い）(千円）
    val totalWeekDifferenceMarginSell: String? = null   //合計 前週差(計）（売り）(千円）
) : Serializable {
    /**
     * Kept at 1L; previously serialized instances load only while this matches.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
