/*
 * Extension functions that turn an OrderHistoryItem into the text and colour the history UI shows.
 * Dates are formatted with patterns from resources. Numbers go through
 * FixedFractionDecimal.formatDecimal. A null result falls back to a resource string:
 * label_format_default for numbers and common_empty for text. The status text and the status
 * colour use the same test, isError or isExpired being true, so an error row gets both the error
 * detail text and the error colour. Prices depend on the execution type, and only LIMIT orders
 * show an order price.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.extensions.wrapInParentheses
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import tuple.DateFormatter

/**
 * Time and date come from the same dateTime. A null date or a failed format yields common_empty.
 */
fun OrderHistoryItem.timeText(context: Context): String =
    DateFormatter.format(
        dateTime,
        context.getString(R.string.date_pattern_hhmm)
    ).orDefaultEmpty(context)

fun OrderHistoryItem.yymdText(context: Context): String =
    DateFormatter.format(
        dateTime,
        context.getString(R.string.date_pattern_yymd)
    ).orDefaultEmpty(context)

fun OrderHistoryItem.channelText(context: Context): String =
    channel.orDefaultEmpty(context)

fun OrderHistoryItem.stateText(context: Context): String =
    stockOrderState.orDefaultEmpty(context)

private fun OrderHistoryItem.errorDetailText(context: Context): String {

    // Only a non-blank code is wrapped and appended. For example, error text "X" with code "E1"
    // gives "X" plus the wrapped code, while "X" with a blank or null code gives just "X".
    val stockOrderErrorCodeText =
        if (errorCode != null && !errorCode.isBlank()) {
            errorCode.wrapInParentheses(context).orDefaultEmpty(context)
        } else {
            ""
        }

    return "${stockOrderError.orDefaultEmpty(context)}${stockOrderErrorCodeText}"

}

/**
 * Null flags count as false. An entry with isError null and isExpired true still shows the error
 * detail, and one with both false shows common_empty.
 */
fun OrderHistoryItem.statusText(context: Context): String =

    (isError == true || isExpired == true).let { isCorrectError ->

        when (isCorrectError) {

            true -> errorDetailText(context)

            else -> context.getString(
                R.string.common_empty,
            )

        }

    }

/**
 * Returns a theme attribute id, not a colour value, so the caller must resolve it against the
 * theme.
 */
val OrderHistoryItem.statusColor: Int
    get() {

        return when {

            isError == true || isExpired == true -> R.attr.lg_color_error

            else -> R.attr.lg_color_text

        }

    }

/**
 * This when is an expression with every constant listed and no else. Adding an ExecutionType
 * constant therefore fails to compile until it is placed here.
 */
fun OrderHistoryItem.orderPriceText(context: Context): String =
    when (executionType) {

        // Market orders have no order price, so they show empty_default.
        ExecutionType.MARKET -> context.getString(R.string.empty_default)

        ExecutionType.LIMIT ->
            FixedFractionDecimal.formatDecimal(orderPrice).orDefaultFormat(context)

        ExecutionType.LIMIT_OR_CLOSING_MARKET,
        ExecutionType.MARKET_OPENING,
        ExecutionType.LIMIT_OPENING,
        ExecutionType.MARKET_CLOSING,
        ExecutionType.LIMIT_CLOSING,
        ExecutionType.DAILY_CLOSE_VWAP_ORDER,
        ExecutionType.FORMER_CLOSE_VWAP_ORDER,
        ExecutionType.LATTER_CLOSE_VWAP_ORDER,
        null -> context.getString(
            R.string.empty_default
        )

    }

fun OrderHistoryItem.orderAmountText(context: Context): String =
    FixedFractionDecimal.formatDecimal(orderAmount).orDefaultFormat(context)

fun OrderHistoryItem.contractPriceText(context: Context): String =
    FixedFractionDecimal.formatDecimal(contractPrice).orDefaultFormat(context)

fun OrderHistoryItem.contractAmountText(context: Context): String =
    FixedFractionDecimal.formatDecimal(contractAmount).orDefaultFormat(context)

/**
 * The fallback for formatted numbers.
 */
private fun String?.orDefaultFormat(context: Context): String =
    when (this) {
        null -> context.getString(R.string.label_format_default)
        else -> this
    }

/**
 * The fallback for plain text and dates. It differs from the number fallback above.
 */
private fun String?.orDefaultEmpty(context: Context): String =
    when (this) {
        null -> context.getString(R.string.common_empty)
        else -> this
    }
