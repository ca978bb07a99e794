/*
 * Turns ExpirationSelectDate options into text for a single-choice selector. Both the shown item
 * and the list entries go through the same expiration formatter and the same format type.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import android.content.Context

import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter

import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.views.select.SingleSelectViewModel

class ExpirationSelectViewModel : SingleSelectViewModel<ExpirationSelectDate>() {
    /**
     * A null value, or a null result from the formatter, falls back to getNullText.
     */
    override fun getItemText(context: Context, value: ExpirationSelectDate?): String =
        value?.let {
            OrderDisplayFormatter.formatExpirationDate(
                context,
                it.dateType,
                it.date,
                DateFormatType.MMDDE
            )
        } ?: getNullText(context)

    /**
     * The item is never null here, so only a null result from the formatter uses the getNullText
     * fallback.
     */
    override fun convertItem(context: Context, item: ExpirationSelectDate): String =
        OrderDisplayFormatter.formatExpirationDate(
            context,
            item.dateType,
            item.date,
            DateFormatType.MMDDE
        ) ?: getNullText(context)
}
