/*
 * Display model for one history entry. The companion invoke converts an API result by parsing its
 * date text and its numeric fields into typed values. The formatter extensions then read these
 * values. Any field may be null, so that an entry that cannot be parsed or is missing still yields
 * an item.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import android.content.Context
import java.util.Date
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateHistoryResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import tuple.DateFormatter

class OrderHistoryItem(
    val dateTime: Date?,
    val channel: String?,
    val stockOrderState: String?,
    val stockOrderError: String?,
    val errorCode: String?,
    val executionType: ExecutionType?,
    val orderAmount: FixedFractionDecimal?,
    val contractAmount: FixedFractionDecimal?,
    val isError: Boolean?,
    val isExpired: Boolean?,
    val orderPrice: FixedFractionDecimal?,
    val contractPrice: FixedFractionDecimal?,
) {

    companion object {

        /**
         * Declared as operator invoke, so OrderHistoryItem(history, type, context) reads like a
         * constructor call while the real constructor takes the already parsed values.
         */
        operator fun invoke(
            history: ForeignStockOrderStateHistoryResult,
            executionType: ExecutionType?,
            context: Context,
        ): OrderHistoryItem {
            // The date pattern comes from a string resource, so the source text must match that
            // resource's format. The amounts are parsed straight from the result, while the prices
            // go through toString() before FixedFractionDecimal.parse.
            return OrderHistoryItem(
                dateTime = DateFormatter.parse(
                    history.dateTime,
                    context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen)
                ),
                channel = history.channel,
                stockOrderState = history.orderState,
                stockOrderError = history.orderError,
                errorCode = history.errorCode,
                executionType = executionType,
                orderAmount = FixedFractionDecimal.parse(history.orderAmount),
                contractAmount = FixedFractionDecimal.parse(history.contractAmount),
                isError = history.isError,
                isExpired = history.isExpired,
                orderPrice = FixedFractionDecimal.parse(history.orderPrice.toString()),
                contractPrice = FixedFractionDecimal.parse(history.contractPrice.toString()),
            )
        }

    }

}
