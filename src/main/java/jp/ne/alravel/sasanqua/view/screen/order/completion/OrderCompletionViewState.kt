/*
 * Holds the state of the order completion screen: callers set the order fields directly, and the
 * getters turn orderViewType into a button label, a color attribute and formatted messages from
 * the Context's resources. Two subjects, starting at null and false, carry a message and a loading
 * flag to observers. While orderViewType is unset, every derived text falls back to an empty
 * string and the color to the default primary attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.order.completion

import android.content.Context
import app.mapping.enums.getNavBarTextColorAttr
import app.mapping.enums.getOrderTitle
import app.mapping.enums.getTitle
import app.mapping.enums.isStockOrMarginTrade
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.enums.TradeType
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject

class OrderCompletionViewState(private val context: Context) {
    var orderViewType: OrderViewType? = null
    var tradeType: TradeType? = null
    var isConfirmed: Boolean = false
    var stockCode: String? = null
    var orderNumber: String? = null
    var exchangeType: ExchangeType? = null
    val messageSubject = createOptionalSubject<String?>(null)
    val loadingSubject = createBooleanSubject(false)

    /**
     * True only when orderViewType is set and passes isStockOrMarginTrade, and orderNumber,
     * stockCode and exchangeType are all non-null; tradeType and isConfirmed are not checked.
     */
    fun isValid() = orderViewType?.let {
        return@let isStockOrMarginTrade(it) && orderNumber != null && stockCode != null && exchangeType != null
    } ?: false

    /**
     * CANCEL and CORRECTION get the back-to-inquiry string, every other type gets the to-inquiry
     * string, and an unset type gives an empty label.
     */
    val inquiryButtonLabel: String
        get() = orderViewType?.let { orderViewType ->
            if (orderViewType == OrderViewType.CANCEL || orderViewType == OrderViewType.CORRECTION) {
                context.getString(R.string.stock_order_complete_back_to_inquiry)
            } else {
                context.getString(R.string.stock_order_complete_to_inquiry)
            }
        }?: ""

    val primaryColor: Int
        get() = orderViewType?.let { getNavBarTextColorAttr(orderViewType = it) } ?: R.attr.lg_color_primary

    private fun resolveCompleteText(): String {
        return orderViewType?.getOrderTitle(context = context) ?: ""
    }

    private fun resolveReserveText(): String {
        return orderViewType?.getTitle(context = context) ?: ""
    }

    /**
     * With orderViewType unset, the resource is still formatted, with an empty string as its
     * argument.
     */
    fun getCompleteMessage() = context.getString(R.string.message_order_complete, resolveCompleteText())
    fun getCompleteTitle() = context.getString(R.string.title_modal_order_complete, resolveCompleteText())
    fun getReserveMessage() = context.getString(R.string.reserve_order_complete, resolveReserveText())

}
