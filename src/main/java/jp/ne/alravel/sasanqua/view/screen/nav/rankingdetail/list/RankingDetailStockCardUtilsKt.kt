/*
 * Extension functions that turn one stock ranking card model into display strings and theme
 * colours. The rank badge colours split rows at rowIndex 0, 1, 2 and then everything after.
 * Missing figures fall back to the default label string. The ranking type decides which figure and
 * which caption the card shows.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import android.text.SpannableStringBuilder
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName
import simplex.laguna.ui.extensions.getColorFromTheme

// rowIndex is zero-based, the displayed rank starts at 1
fun RankingDetailStockCardModel.formatRank(): String {
    return (rowIndex + 1).toString()
}

/**
 * Each of the first three rows gets its own theme colour, and every later row shares one. For
 * example, rowIndex 2 (rank 3) gets the third colour, while rowIndex 3 and 40 both get the "other"
 * colour.
 */
fun RankingDetailStockCardModel.getRankColor(context: Context): Int {
    return when {
        rowIndex == 0 -> context.getColorFromTheme(R.attr.lg_color_ranking_first)
        rowIndex == 1 -> context.getColorFromTheme(R.attr.lg_color_ranking_second)
        rowIndex == 2 -> context.getColorFromTheme(R.attr.lg_color_ranking_third)
        else -> context.getColorFromTheme(R.attr.lg_color_ranking_other)
    }
}

/**
 * This uses the same split as getRankColor but with only two text colours, so rowIndex 0 to 2
 * share the top-three text colour.
 */
fun RankingDetailStockCardModel.getRankTextColor(context: Context): Int {
    return if (rowIndex < 3) {
        context.getColorFromTheme(R.attr.lg_color_ranking_top3_text)
    } else {
        context.getColorFromTheme(R.attr.lg_color_ranking_other_text)
    }
}

/** Whether the chart box is shown: only exchanges with a chart capacity draw one. */
fun RankingDetailStockCardModel.hasChart(): Boolean = currentOffset > 0

/**
 * Despite the name, true for ranks below the top three, whose lighter badge takes a border.
 */
fun RankingDetailStockCardModel.isTopThree(): Boolean {
    return rowIndex >= 3
}

/**
 * The exchange name, market and an asterisk for the primary market are joined with no separator. A
 * null exchangeType or market adds nothing, so all three can leave an empty string.
 */
fun RankingDetailStockCardModel.formatStockLabel(context: Context): String = buildString {
    append(exchangeType?.getLocalizedName(context).orEmpty())
    append(market.orEmpty())
    if (isPrimaryMarket) {
        append(context.getString(R.string.mark_asterisk))
    }
}

/**
 * The result is the code, a space, then the label from formatStockLabel.
 */
fun RankingDetailStockCardModel.formatNameWithExchange(context: Context): String = "$code ${formatStockLabel(context)}"

fun RankingDetailStockCardModel.getNameOrDefault(context: Context): String = shortName ?: context.getString(R.string.label_format_default)

/**
 * Only trading price and market cap carry a figure, and each falls back to the default label when
 * formatting gives null. Any other ranking type gets the empty default string, which matches
 * getRankingTypeLabel.
 */
fun RankingDetailStockCardModel.formatTradingValue(context: Context): String {
    return when (rankingType) {
        StockRankingType.TRADING_PRICE -> DecimalFormatter.format(tradingPrice?.toBigDecimal())
            ?: context.getString(R.string.label_format_default)

        StockRankingType.MARKET_CAP -> DecimalFormatter.format(marketCap?.toBigDecimal())
            ?: context.getString(R.string.label_format_default)

        else -> context.getString(R.string.empty_default)
    }
}

fun RankingDetailStockCardModel.formatPrice(context: Context): String {
    // If the formatter gives null for the current price, the default label is shown instead.
    return FixedFractionDecimal.format(currentPrice)
        ?: context.getString(R.string.label_format_default)
}

fun RankingDetailStockCardModel.formatPriceChange(context: Context): String {
    // This has the same null fallback as formatPrice, applied to the formatted price change.
    return FixedFractionDecimal.format(priceChangeFormatted, 1, true)
        ?: context.getString(R.string.label_format_default)
}

fun RankingDetailStockCardModel.getPriceColor(context: Context): Int {
    // The colour comes from the decimal of the same formatted change that formatPriceChange
    // prints, so the text and its colour follow one value.
    return getValueColorWithContext(priceChangeFormatted?.decimal, context)
}

/**
 * The rate number and the percent unit share the colour from getChangeRateColor, and the unit is
 * appended with a 0.6f factor. When the rate is missing, the default label still gets the unit
 * after it.
 */
fun RankingDetailStockCardModel.formatChangeRate(context: Context): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    val dec = FixedFractionDecimal.format(priceChangeRatioFormatted, null, true)
        ?: context.getString(R.string.label_format_default)

    val changeColor = getChangeRateColor(context)

    return builder
        .appendPrimaryStyledText(dec, changeColor)
        .appendSecondaryStyledText(context.getString(R.string.unit_percent), changeColor, 0.6f)
}

fun RankingDetailStockCardModel.getChangeRateColor(context: Context): Int {
    // This mirrors getPriceColor but reads the ratio, so the rate and the price change can take
    // different colours.
    return getValueColorWithContext(priceChangeRatioFormatted?.decimal, context)
}

/**
 * The branches match formatTradingValue, so each caption sits beside the figure of the same
 * ranking type.
 */
fun RankingDetailStockCardModel.getRankingTypeLabel(context: Context): String {
    return when (rankingType) {
        StockRankingType.TRADING_PRICE -> context.getString(R.string.ranking_detail_trading_price)
        StockRankingType.MARKET_CAP -> context.getString(R.string.ranking_detail_market_capitalization)
        else -> context.getString(R.string.empty_default)
    }
}
