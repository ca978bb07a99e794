package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.AssetOrderRefinementCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.toRefinementKey
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order inquiry splits the domestic orders into its stock and margin tabs. */
class OrderInquiryListRulesTest {

    @Test
    fun cashAndMarginOrdersGoToTheirOwnTabsAndForcedOnesGetTheTallRow() {
        val orders = listOf(
            StockOrderStateResult(code = "7203", tradeType = TradeType.STOCK_ORDER_BUY),
            StockOrderStateResult(code = "6758", tradeType = TradeType.MARGIN_NEW_ORDER_SELL),
            StockOrderStateResult(code = "8306", tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
                forcibleExecutionType = ForcibleExecutionType.MARGIN_CALL),
            // Without a trade type an order is in neither tab.
            StockOrderStateResult(code = "9432")
        )

        assertEquals(listOf("7203"), orders.toDomesticStockOrderItems().map { it.stockOrderState.code })
        val margin = orders.toMarginOrderItems()
        assertEquals(listOf("6758", "8306"), margin.map { it.stockOrderState.code })
        // A forcibly executed order is shown in the taller row; a normal one is not.
        assertEquals(listOf("DomesticOrderItem", "DefaultDomesticOrderItem"), margin.map { it.javaClass.simpleName })
    }

    /** The refinement row takes the condition it shows, and its key and identity follow it. */
    @Test
    fun theRefinementRowShowsTheConditionItIsGiven() {
        val row = AssetOrderRefinementCellModel()
        row.searchCondition = OrderStockSearchCondition(orderStatusTypeList = listOf(OrderStatusType.EXECUTED))

        assertEquals("SS_REFINEMENT", row.toRefinementKey())
        assertEquals("EXECUTED", row.diffIdentifier)
    }
}
