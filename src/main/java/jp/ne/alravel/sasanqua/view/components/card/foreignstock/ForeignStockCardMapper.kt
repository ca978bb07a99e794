/*
 * Converts a ForeignStockHoldingResult into a ForeignStockCardItem, turning each field into a
 * plain or styled string using the context's resources and theme colours. toCardItem calls one
 * private builder per card field. Each builder reads the data independently and falls back to a
 * placeholder string resource when a value is null or fails to format. The name's line count and
 * height come from measuring the name with a Paint against the screen width, using the system
 * display metrics rather than those of the context.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignstock

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.text.SpannableStringBuilder
import app.util.getLocalizedName
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendColoredText
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendRelativeSizedText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import tuple.DecimalFormatter

/**
 * As an extension on the companion object, this can be called as
 * `ForeignStockCardItem.toCardItem(data, context)`.
 */
fun ForeignStockCardItem.CREATOR.toCardItem(
        data: ForeignStockHoldingResult,
        context: Context
) = ForeignStockCardItem(
        name = buildNameText(data, context),
        nameNumLines = nameLineCount(data),
        nameHeight = nameHeight(data),
        detailInformation = buildTickerLabel(data, context),
        currentValue = buildCurrentValueText(data, context),
        profitLoss = buildProfitLossText(data, context),
        positionAmountLabel = buildPositionAmountLabel(data, context),
        positionAmountAttributed = buildPositionAmountText(data, context),
        currentPriceDate = buildBaseTimeText(data, context),
        currentPriceWithLabel = buildCurrentPriceText(data, context),
        exchangeRateWithLabel = buildExchangeRateText(data, context)
)

/**
 * Returns the screen width in pixels minus 20 density-scaled units. For example, 1080 px at
 * density 3 gives 1080 − 60 = 1020.
 */
private fun availableTextWidth(): Float {
        val metrics = Resources.getSystem().displayMetrics
        val accessorySafePadding = 20
        return metrics.widthPixels - metrics.density * accessorySafePadding
}

/**
 * On each pass, breakText reports how many characters from `index` fit in `width`; the index
 * advances by that many and the line count goes up by one. For example, 50 characters with 30
 * fitting per line give passes of 30 and 20, so 2 lines. An empty string gives 0, and any
 * exception gives 1.
 */
private fun countLines(text: String, width: Float): Int {
        var numberOfLines = 0
        var index = 0
        // Scales by density, so the text size is 16dp regardless of the user's font scale.
        val paint = Paint().apply { textSize = 16f * Resources.getSystem().displayMetrics.density }
        try {
                while (index < text.length) {
                        index += paint.breakText(text, index, text.length, true, width, null)
                        numberOfLines++
                }
        } catch (ex: Exception) {
                numberOfLines = 1
        }
        return numberOfLines
}

/**
 * A null name is measured as a single space, which fits on one line.
 */
private fun measureNameLines(name : String?): Int = countLines(name ?: " ", availableTextWidth())

/**
 * A null name is shown as the label placeholder.
 */
private fun buildNameText(
        data: ForeignStockHoldingResult,
        context: Context
): String = data.name ?: context.getString(R.string.label_format_default)

/**
 * The height is lines times 24, so two lines give 48. A null name gives 24, matching the
 * single-line placeholder from buildNameText.
 */
private fun nameHeight(data: ForeignStockHoldingResult): Int = data.name?.let { measureNameLines(it) * 24 } ?: 24

/**
 * A null name counts as one line, matching the 24 that nameHeight gives for the same case.
 */
private fun nameLineCount(data: ForeignStockHoldingResult): Int = data.name?.let { measureNameLines(it) } ?: 1

private fun buildCurrentValueText(
        data: ForeignStockHoldingResult,
        context: Context
): String {
        // Shows the number placeholder when currentValue cannot be formatted.
        return FixedFractionDecimal.format(data.currentValue) ?: context.getString(R.string.number_format_default)
}

private fun buildProfitLossText(data: ForeignStockHoldingResult, context: Context): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        // If profitLoss cannot be parsed, the value is null, the amount shows the placeholder and
        // the colour falls to the neutral case below.
        val profitLossValue = DecimalFormatter.AmountFormat.parse(data.profitLoss)
        val profitLossFormatted: String =
                DecimalFormatter.AmountFormat.format(profitLossValue, enableSignPlus = true) ?: context.getString(R.string.number_format_default)
        // Formats the ratio with two fraction digits and a leading plus sign when positive.
        val profitLossRatio = FixedFractionDecimal.format(data.profitLossRatio, fractionDigits = 2, enableSignPlus = true) ?: context.getString(R.string.number_format_default)

        // When averageAcquisitionCostType is absent, no marker is produced and the text starts
        // directly with the amount.
        val marker = data.averageAcquisitionCostType?.toMarkSymbol()

        // Positive values use the up colour, negative values the down colour, and zero or
        // unparsable values the normal text colour.
        val profitLossColor = when (profitLossValue?.signum() ?: 0) {
                1 -> context.getColorFromTheme(R.attr.lg_color_value_up)
                -1 -> context.getColorFromTheme(R.attr.lg_color_value_down)
                else -> context.getColorFromTheme(R.attr.lg_color_text)
        }

        val labelColor = context.getColorFromTheme(R.attr.lg_color_text)

        // Both branches build the same text: an amount followed by a yen unit and a space, then a
        // ratio followed by a percent unit. The marker branch adds only a marker and a space in
        // the label colour at the front. Units and spaces are drawn at 0.75 relative size in the
        // value's colour.
        return if (marker !=  null) {
                result
                        .appendSecondaryStyledText(marker, labelColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), labelColor, 0.75f)
                        .appendPrimaryStyledText(profitLossFormatted, profitLossColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossColor, 0.75f)
                        .appendPrimaryStyledText(profitLossRatio, profitLossColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossColor, 0.75f)
        } else {
                result
                        .appendPrimaryStyledText(profitLossFormatted, profitLossColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_yen), profitLossColor, 0.75f)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), profitLossColor, 0.75f)
                        .appendPrimaryStyledText(profitLossRatio, profitLossColor)
                        .appendSecondaryStyledText(context.getString(R.string.unit_percent), profitLossColor, 0.75f)
        }
}

/**
 * Adds the order-amount label in double-byte parentheses only when orderAmount parses above zero.
 * A null or unparsable value counts as zero; because Elvis binds tighter than `>`, the fallback is
 * applied before the comparison.
 */
private fun buildPositionAmountLabel (data: ForeignStockHoldingResult, context: Context): String =
        if (FixedFractionDecimal.parse(data.orderAmount)?.decimal ?: BigDecimal.ZERO > BigDecimal.ZERO) {
                context.getString(R.string.asset_holding_foreign_stock_amount) +
                                context.getString(
                                        R.string.common_doublebyte_parenthesis, context.getString(R.string.asset_holding_foreign_stock_order_amount)
                                )
        } else context.getString(R.string.asset_holding_foreign_stock_amount)

private fun buildPositionAmountText(
        data: ForeignStockHoldingResult,
        context: Context
): SpannableStringBuilder {

        val result = SpannableStringBuilder()
        val primaryColor = context.getColorFromTheme(R.attr.lg_color_text)
        // When positionAmount cannot be formatted, the result is the placeholder alone, and the
        // order amount is not shown.
        val assetAmountFormatted: String = FixedFractionDecimal.format(data.positionAmount) ?: return result.appendPrimaryStyledText(
                context.getString(R.string.number_format_default), primaryColor
        )

        val assetOrderAmount = DecimalFormatter.AmountFormat.parse(data.orderAmount)
        val assetOrderAmountFormatted: String? = DecimalFormatter.AmountFormat.format(assetOrderAmount)

        // The order amount appears in parentheses in the primary accent colour at 0.875 size only
        // when it is positive and formats to a non-null string. Otherwise only the position amount
        // is shown.
        return if (assetOrderAmount?.signum() == 1 && assetOrderAmountFormatted != null) {
                val secondaryColor = context.getColorFromTheme(R.attr.lg_color_primary)
                result
                        .appendPrimaryStyledText(assetAmountFormatted, primaryColor)
                        .appendColoredText(context.getString(R.string.common_whiteSpace), primaryColor)
                        .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_left), secondaryColor, 0.875f)
                        .appendRelativeSizedText(assetOrderAmountFormatted, secondaryColor, 0.875f)
                        .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_right), secondaryColor, 0.875f)

        } else {
                result.appendPrimaryStyledText(assetAmountFormatted, primaryColor)
        }
}

private fun buildBaseTimeText(data: ForeignStockHoldingResult, context: Context): String {
        // Parses the date with the hyphenated year-month-day pattern and reformats it with the
        // month-day pattern. A failure at either step gives the empty-string resource, so the card
        // shows no date.
        val baseTime = DateFormatter.parse(data.currentPriceDate, context.getString(R.string.date_pattern_yyyymmdd_hyphen))
        val formattedBaseTime = DateFormatter.format(baseTime, context.getString(R.string.date_pattern_md))
        return formattedBaseTime?.let {
                // The result is the formatted date, a space and the base-time label.
                val suffix = context.getString(R.string.common_whiteSpace) + context.getString(R.string.asset_holding_foreign_stock_base_time)
                suffix.let { formattedBaseTime + it }
        } ?: context.getString(R.string.common_empty)
}

private fun buildCurrentPriceText(
        data: ForeignStockHoldingResult,
        context: Context
): SpannableStringBuilder {
        val primaryColor = context.getColorFromTheme(R.attr.lg_color_text)
        val result = SpannableStringBuilder()
        val price = FixedFractionDecimal.format(data.currentPrice)
        val exchangeRateCurrency = data.currencyTypeLabel

        // Both the price and the currency label are required; if either is missing, the whole line
        // becomes the number placeholder.
        return if (price != null && exchangeRateCurrency != null) {

                result.appendPrimaryStyledText(price, primaryColor)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), primaryColor, 0.75f)
                        .appendSecondaryStyledText(exchangeRateCurrency, primaryColor, 0.75f)
        } else {
                result.appendPrimaryStyledText(context.getString(R.string.number_format_default), primaryColor)
        }
}

private fun buildTickerLabel(
        data: ForeignStockHoldingResult,
        context: Context
): String {
        // Each missing part is replaced by the placeholder on its own, so the label always has the
        // shape "ticker/code country type".
        val ticker = data.ticker ?: context.getString(R.string.label_format_default)
        val code = data.code ?: context.getString(R.string.label_format_default)
        val country = data.country ?: context.getString(R.string.label_format_default)
        val type = data.depositType?.let { it.getLocalizedName(context) } ?: context.getString(R.string.label_format_default)

        return ticker + context.getString(R.string.common_slash) + code + context.getString(R.string.common_whiteSpace) + country + context.getString(R.string.common_whiteSpace) + type
}

private fun buildExchangeRateText(
        data: ForeignStockHoldingResult,
        context: Context
): SpannableStringBuilder {
        val primaryColor = context.getColorFromTheme(R.attr.lg_color_text)
        val result = SpannableStringBuilder()
        // This follows the same rule as the current price: the placeholder is used unless both the
        // rate and the currency label are present.
        val exchangeRate = FixedFractionDecimal.format(data.exchangeRate)
        val exchangeRateCurrency = data.currencyTypeLabel

        return if (exchangeRate != null && exchangeRateCurrency != null) {
                // Builds the unit as yen, a slash and the currency label, shown after the rate at
                // 0.75 size.
                val exchangeRateLabel = context.getString(R.string.unit_yen) + context.getString(R.string.common_slash) + exchangeRateCurrency
                result.appendPrimaryStyledText(exchangeRate, primaryColor)
                        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), primaryColor, 0.75f)
                        .appendSecondaryStyledText(exchangeRateLabel, primaryColor, 0.75f)
        } else {
                result.appendPrimaryStyledText(context.getString(R.string.number_format_default), primaryColor)
        }
}
