/*
 * Builds a stock order's detail rows. Each field is read from the source's orderDetailSubject
 * through an extension and passed to the matching layout function of BaseOrderTableLayout. Text
 * fields are resolved with context. Several rows also receive an extra value from the same
 * subject, such as a colour attribute, a margin-trade flag or a visibility value.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewManager
import jp.ne.alravel.sasanqua.models.extensions.*

interface OrderDetailView : BaseOrderTableLayout, OrderDetailProvider {

    // Runs as an extension on ViewManager, so the layout calls below act on the caller's view
    // container. Every row reads the same orderDetailSubject.
    fun ViewManager.bindOrderDetails() {

        layoutTradeType(
            source.orderDetailSubject.tradeType(
                context
            ),
            source.orderDetailSubject.tradeTypeColorAttr()
        )
        // Takes isMarginTradeType() as its second argument, the same value the forcible-execution
        // row uses, so both rows depend on one condition.
        layoutMarginTradeType(
            source.orderDetailSubject.generalContractType(
                context
            ),
            source.orderDetailSubject.isMarginTradeType()
        )
        layoutForcibleExecutionType(
            source.orderDetailSubject.forcibleExecutionType(
                context
            ),
            source.orderDetailSubject.isMarginTradeType()
        )
        layoutOrderType(
            source.orderDetailSubject.orderType(
                context
            )
        )
        // Takes three values from the detail: the price, the condition text, and a separate
        // visibility value.
        layoutTriggerPrice(
            source.orderDetailSubject.orderTriggerPrice(),
            source.orderDetailSubject.orderTriggerConditionType(
                context
            ),
            source.orderDetailSubject.orderTriggerConditionVisibility()
        )
        layoutOrderMarketType(
            source.orderDetailSubject.orderMarketType(
                context
            )
        )
        layoutAccountType(
            source.orderDetailSubject.depositType(
                context
            )
        )
        layoutOrderStatus(
            source.orderDetailSubject.orderStatus(
                context
            )
        )
        layoutContractStatus(
            source.orderDetailSubject.contractStatus(
                context
            )
        )
        layoutOrderAmountField(
            source.orderDetailSubject.orderAmount()
        )
        layoutExecutedAmount(
            source.orderDetailSubject.executedAmount()
        )
        layoutOrderPriceWithType(
            source.orderDetailSubject.orderPrice(
                context
            ),
            source.orderDetailSubject.orderPriceTypeMarket()
        )
        layoutExecutionCondition(
            source.orderDetailSubject.executionCondition(
                context
            )
        )
        // Receives isTodayExpired() next to the expiry text, so the row is given both the date
        // text and whether it is today.
        layoutExpired(
            source.orderDetailSubject.expired(
                context
            ),
            source.orderDetailSubject.isTodayExpired()
        )
        layoutDeliverDate(
            source.orderDetailSubject.deliverDate(
                context
            )
        )
        layoutOrderNumber(
            source.orderDetailSubject.orderNumber()
        )
    }
}
