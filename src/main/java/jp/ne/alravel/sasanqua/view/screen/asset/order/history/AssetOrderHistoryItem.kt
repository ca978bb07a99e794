/*
 * Turns one order-state history result into a display-ready row. The timestamp becomes separately
 * formatted date and time strings, and numeric fields are parsed into FixedFractionDecimal values.
 * The execution type is replaced by its localized name. The presenter calls create once per
 * result, passing its injected Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.models.StockOrderStateHistoryResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName

class AssetOrderHistoryItem(
    val date: String?,
    val time: String?,
    val channel: String?,
    val stockOrderState: String?,
    val triggerPrice: FixedFractionDecimal?,
    val triggerCondition: TriggerConditionType?,
    val stockOrderError: String?,
    val errorCode: String?,
    val orderAmount: FixedFractionDecimal?,
    val contractAmount: FixedFractionDecimal?,
    val unContractedAmount: FixedFractionDecimal?,
    val orderExecution: String?,
    val isError: Boolean?,
    val isExpired: Boolean?,
    val orderPrice: FixedFractionDecimal?,
    val contractPrice: FixedFractionDecimal?
) {
    companion object Factory {
        /**
         * orderExecution keeps the localized text rather than the enum because
         * formatOrderPriceText compares it with the market-opening and market-closing string
         * resources. When executionType is null it becomes the default label, which matches
         * neither.
         */
        fun create(
            history: StockOrderStateHistoryResult,
            context: Context
        ): AssetOrderHistoryItem {
            // Date and time each parse dateTime with the pattern "yyyy-MM-dd HH:mm:ss" and
            // re-format it with a pattern from string resources. When formatting gives null, the
            // default label is used instead.
            return AssetOrderHistoryItem(
                date = DateFormatter.format(
                    DateFormatter.parse(history.dateTime, "yyyy-MM-dd HH:mm:ss"),
                    context.getString(R.string.date_pattern_yymd)
                ) ?: context.getString(R.string.label_format_default),
                time = DateFormatter.format(
                    DateFormatter.parse(history.dateTime, "yyyy-MM-dd HH:mm:ss"),
                    context.getString(R.string.date_pattern_hmm)
                ) ?: context.getString(R.string.label_format_default),
                channel = history.channel,
                stockOrderState = history.stockOrderState,
                triggerPrice = FixedFractionDecimal.parse(history.triggerPrice),
                triggerCondition = history.triggerConditionType,
                stockOrderError = history.stockOrderError,
                errorCode = history.errorCode,
                orderAmount = FixedFractionDecimal.parse(history.orderAmount.toString()),
                contractAmount = FixedFractionDecimal.parse(history.contractAmount.toString()),
                unContractedAmount = FixedFractionDecimal.parse(history.uncontractedAmount.toString()),
                orderExecution = history.executionType?.getLocalizedName(context)
                    ?: context.getString(R.string.label_format_default),
                isError = history.isError,
                isExpired = history.isExpired,
                orderPrice = FixedFractionDecimal.parse(history.orderPrice.toString()),
                contractPrice = FixedFractionDecimal.parse(history.contractPrice.toString())
            )
        }
    }
}
