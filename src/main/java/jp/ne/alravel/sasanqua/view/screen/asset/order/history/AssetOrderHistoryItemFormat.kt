/*
 * Formats an order-history row for display as a theme color attribute, one status line, and
 * per-field texts. Rows flagged as error or expired show the error text in the error color. Other
 * rows show a trigger message only when a non-NORMAL trigger is set. Missing values fall back to
 * the shared default label, and only the price texts get a yen unit.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.extensions.withYenUnit
import jp.ne.alravel.sasanqua.extensions.wrapInParentheses
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName

/**
 * Returns a theme attribute id, not a color value, so the caller resolves it against the theme. A
 * null flag counts as false.
 */
val AssetOrderHistoryItem.textColor: Int
    get() = when (isError == true || isExpired == true) {
        true -> R.attr.lg_color_error
        else -> R.attr.lg_color_text
    }

fun AssetOrderHistoryItem.buildDisplayText(context: Context): String? =
    if (isError == true || isExpired == true) {
        buildErrorLabel(context)
    } else {
        buildTriggerMessage(context)
    }

/**
 * Needs both a trigger price and a condition other than NORMAL. The text is the fixed prefix, the
 * formatted price, the yen unit and the localized condition name; otherwise null means no message.
 */
private fun AssetOrderHistoryItem.buildTriggerMessage(context: Context): String? =
    if (triggerPrice != null &&
        triggerCondition != TriggerConditionType.NORMAL &&
        triggerCondition != null
    ) {
        "現在値が\n" +
                "${formatTriggerPrice(context)}${context.getString(R.string.unit_yen)}" +
                triggerCondition?.getLocalizedName(context)
    } else {
        null
    }

/**
 * stockOrderError decides the result. With an errorCode, the code is appended in parentheses.
 * Without one, the error text stands alone. An errorCode with no error text gives null.
 */
private fun AssetOrderHistoryItem.buildErrorLabel(context: Context): String? =
    if (stockOrderError != null && errorCode != null) {
        "${stockOrderError}${
            errorCode?.wrapInParentheses(context)
        }"
    } else if (stockOrderError != null && errorCode == null) {
        stockOrderError
    } else {
        null
    }

/**
 * トリガー価格文言を整形する。
 */
fun AssetOrderHistoryItem.formatTriggerPrice(context: Context): String =
    FixedFractionDecimal.formatDecimal(triggerPrice)
        .orDefaultLabel(context)

/**
 * 注文金額文言を整形する。
 */
fun AssetOrderHistoryItem.formatOrderAmount(context: Context): String =
    FixedFractionDecimal.formatDecimal(orderAmount)
        .orDefaultLabel(context)

/**
 * 未約定数量文言を整形する。
 */
fun AssetOrderHistoryItem.formatUnContractedAmount(context: Context): String =
    FixedFractionDecimal.formatDecimal(unContractedAmount)
        .orDefaultLabel(context)

/**
 * 約定単価文言を整形する。
 */
fun AssetOrderHistoryItem.formatContractPrice(context: Context): String =
    FixedFractionDecimal.formatDecimal(contractPrice)
        .orDefaultLabel(context)
        .withYenUnit(context)

/**
 * 約定数量文言を整形する。
 */
fun AssetOrderHistoryItem.formatContractAmount(context: Context): String =
    FixedFractionDecimal.formatDecimal(contractAmount)
        .orDefaultLabel(context)

/**
 * 注文価格文言を整形する。
 */
fun AssetOrderHistoryItem.formatOrderPriceText(context: Context): String {
    // With no price, the execution label is shown in its place. The market-opening and
    // market-closing labels are put in parentheses after the market label. Any other value is
    // shown as is, and null becomes the default label.
    if (orderPrice == null) {
        return when (orderExecution) {
            context.getString(R.string.asset_order_history_orderPrice_marketOpening),
            context.getString(R.string.asset_order_history_orderPrice_marketClosing)
            ->
                "${context.getString(R.string.asset_order_history_orderPrice_market)}${
                    orderExecution
                        .orDefaultLabel(context)
                        .wrapInParentheses(context)
                }"
            else -> orderExecution.orDefaultLabel(context)
        }
    }
    return FixedFractionDecimal.formatDecimal(orderPrice)
        .orDefaultLabel(context)
        .withYenUnit(context) +
            orderExecution?.wrapInParentheses(context)
}

private fun String?.orDefaultLabel(context: Context): String {
    return this ?: context.getString(R.string.label_format_default)
}
