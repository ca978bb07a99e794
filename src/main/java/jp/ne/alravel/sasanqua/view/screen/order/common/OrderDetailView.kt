package jp.ne.alravel.sasanqua.view.screen.order.common

import android.view.ViewManager
import jp.ne.alravel.sasanqua.models.extensions.*

interface OrderDetailView : BaseOrderTableLayout, OrderDetailProvider {

    // Every row below reads the same source.orderDetailSubject, and the rows are bound one after
    // another in the order written.
    fun ViewManager.bindOrderDetails() {

        layoutTradeType(
            tradeType(
                source.orderDetailSubject,
                context
            ),
            tradeTypeColorAttr(
                source.orderDetailSubject
            )
        )
        // The margin flag is the second argument here and again for the forcible execution row.
        layoutGeneralContractType(
            generalContractType(
                source.orderDetailSubject,
                context
            ),
            isMarginTradeType(
                source.orderDetailSubject
            )
        )
        layoutForcibleExecutionType(
            forcibleExecutionType(
                source.orderDetailSubject,
                context
            ),
            isMarginTradeType(
                source.orderDetailSubject
            )
        )
        layoutOrderType(
            orderType(
                source.orderDetailSubject,
                context
            )
        )
        // Trigger price, condition type and visibility are read separately from the same subject
        // and passed together.
        layoutOrderTriggerCondition(
            orderTriggerPrice(
                source.orderDetailSubject
            ),
            orderTriggerConditionType(
                source.orderDetailSubject,
                context
            ),
            orderTriggerConditionVisibility(
                source.orderDetailSubject
            )
        )
        layoutOrderMarketType(
            orderMarketType(
                source.orderDetailSubject,
                context
            )
        )
        layoutAccountType(
            depositType(
                source.orderDetailSubject,
                context
            )
        )
        layoutOrderStatus(
            orderStatus(
                source.orderDetailSubject,
                context
            )
        )
        layoutContractStatus(
            contractStatus(
                source.orderDetailSubject,
                context
            )
        )
        layoutOrderAmount(
            orderAmount(
                source.orderDetailSubject
            )
        )
        layoutExecutedAmount(
            executedAmount(
                source.orderDetailSubject
            )
        )
        // The order price is shown alongside the market-type flag from orderPriceTypeMarket.
        layoutOrderPriceWithType(
            orderPrice(
                source.orderDetailSubject, context
            ),
            orderPriceTypeMarket(
                source.orderDetailSubject
            )
        )
        layoutExecutionCondition(
            executionCondition(
                source.orderDetailSubject, context
            )
        )
        // The expiry text is passed together with the isTodayExpired flag.
        layoutExpired(
            expired(
                source.orderDetailSubject, context
            ),
            isTodayExpired(
                source.orderDetailSubject
            )
        )
        layoutDeliverDate(
            deliverDate(
                source.orderDetailSubject, context
            )
        )
        layoutOrderNumber(
            orderNumber(
                source.orderDetailSubject
            )
        )
    }
}
