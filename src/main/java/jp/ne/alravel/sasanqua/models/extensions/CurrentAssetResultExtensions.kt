/*
 * Turns the optional current-asset API results into the text and color shown for five categories:
 * overall, domestic stocks, foreign stocks, domestic investment trusts and margin trading. Each
 * category gets the same three functions: a color taken from the total profit/loss, a signed total
 * profit/loss string and a current-value string. Every function converts a possibly null field
 * with FixedFractionDecimal's toFixedFractionDecimalOrNull, so an empty RxOptional and a field
 * that does not convert both end up as null. The string functions then fall back to the
 * label_format_default resource, and the color functions hand that null on to
 * getValueColorWithContext.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticInvestmentCurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.ForeignStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.MarginCurrentAssetResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional

/**
 * 現状資産取得APIレスポンスの変換・整形補助メソッド
 */

/**
 * すべて
 */
fun RxOptional<CurrentAssetResult>.totalProfitLossColor(context: Context): Int {
    return with(FixedFractionDecimal) {
        // The safe call on decimal keeps a missing or unconvertible totalProfitLoss as null rather
        // than as a number, so the color for "no data" is whatever getValueColorWithContext gives
        // for null.
        getValueColorWithContext(value?.totalProfitLoss.toFixedFractionDecimalOrNull()?.decimal, context)
    }
}

fun RxOptional<CurrentAssetResult>.formattedTotalProfitLoss(context: Context): String {
    return with(FixedFractionDecimal) {
        // The elvis applies to the whole with block, so any null result of formatValue shows the
        // default label; unlike the current-value formatter, this one passes hasPlusSign = true.
        value?.totalProfitLoss.toFixedFractionDecimalOrNull().formatValue(hasPlusSign = true)
    } ?: context.getString(R.string.label_format_default)
}

fun RxOptional<CurrentAssetResult>.formattedCurrentValue(context: Context): String {
    return with(FixedFractionDecimal) {
        // Uses formatValue's default hasPlusSign, so the current value is formatted differently
        // from the profit/loss amounts.
        value?.currentValue.toFixedFractionDecimalOrNull().formatValue()
    } ?: context.getString(R.string.label_format_default)
}

/**
 * 国内現物株式
 */
fun RxOptional<DomesticStocksCurrentAssetResult>.domesticStocksTotalProfitLossColor(context: Context): Int {
    // Reads totalProfitLoss from the domestic stocks result; the conversion and null handling
    // match the overall color.
    return with(FixedFractionDecimal) {
        getValueColorWithContext(value?.totalProfitLoss.toFixedFractionDecimalOrNull()?.decimal, context)
    }
}

fun RxOptional<DomesticStocksCurrentAssetResult>.formattedDomesticStocksTotalProfitLoss(context: Context): String {
    return with(FixedFractionDecimal) {
        // For example, an empty RxOptional makes value null, so this returns the
        // label_format_default string.
        value?.totalProfitLoss.toFixedFractionDecimalOrNull().formatValue(hasPlusSign = true)
    } ?: context.getString(R.string.label_format_default)
}

fun RxOptional<DomesticStocksCurrentAssetResult>.formattedDomesticStocksCurrentValue(context: Context): String {
    return with(FixedFractionDecimal) {
        value?.currentValue.toFixedFractionDecimalOrNull().formatValue()
    } ?: context.getString(R.string.label_format_default)
}

/**
 * 外国現物株式
 */
fun RxOptional<ForeignStocksCurrentAssetResult>.foreignStocksTotalProfitLossColor(context: Context): Int {
    return with(FixedFractionDecimal) {
        getValueColorWithContext(value?.totalProfitLoss.toFixedFractionDecimalOrNull()?.decimal, context)
    }
}

fun RxOptional<ForeignStocksCurrentAssetResult>.formattedForeignStocksTotalProfitLoss(context: Context): String {
    return with(FixedFractionDecimal) {
        // Uses the same plus-sign formatting as the overall profit/loss, applied to the foreign
        // stocks result.
        value?.totalProfitLoss.toFixedFractionDecimalOrNull().formatValue(hasPlusSign = true)
    } ?: context.getString(R.string.label_format_default)
}

fun RxOptional<ForeignStocksCurrentAssetResult>.formattedForeignStocksCurrentValue(context: Context): String {
    return with(FixedFractionDecimal) {
        value?.currentValue.toFixedFractionDecimalOrNull().formatValue()
    } ?: context.getString(R.string.label_format_default)
}

/**
 * 国内投信
 */
fun RxOptional<DomesticInvestmentCurrentAssetResult>.investmentTotalProfitLossColor(context: Context): Int {
    return with(FixedFractionDecimal) {
        getValueColorWithContext(value?.totalProfitLoss.toFixedFractionDecimalOrNull()?.decimal, context)
    }
}

fun RxOptional<DomesticInvestmentCurrentAssetResult>.formattedInvestmentTotalProfitLoss(context: Context): String {
    return with(FixedFractionDecimal) {
        value?.totalProfitLoss.toFixedFractionDecimalOrNull().formatValue(hasPlusSign = true)
    } ?: context.getString(R.string.label_format_default)
}

fun RxOptional<DomesticInvestmentCurrentAssetResult>.formattedInvestmentCurrentValue(context: Context): String {
    return with(FixedFractionDecimal) {
        // Same fallback as the other current-value formatters, applied to the investment trust
        // result.
        value?.currentValue.toFixedFractionDecimalOrNull().formatValue()
    } ?: context.getString(R.string.label_format_default)
}

/**
 * 信用取引
 */
fun RxOptional<MarginCurrentAssetResult>.marginTotalProfitLossColor(context: Context): Int {
    return with(FixedFractionDecimal) {
        getValueColorWithContext(value?.totalProfitLoss.toFixedFractionDecimalOrNull()?.decimal, context)
    }
}

fun RxOptional<MarginCurrentAssetResult>.formattedMarginTotalProfitLoss(context: Context): String {
    return with(FixedFractionDecimal) {
        value?.totalProfitLoss.toFixedFractionDecimalOrNull().formatValue(hasPlusSign = true)
    } ?: context.getString(R.string.label_format_default)
}

/**
 * This is the margin version of the current-value string; it has the same default-label fallback.
 */
fun RxOptional<MarginCurrentAssetResult>.formattedMarginCurrentValue(context: Context): String {
    return with(FixedFractionDecimal) {
        value?.currentValue.toFixedFractionDecimalOrNull().formatValue()
    } ?: context.getString(R.string.label_format_default)
}
