/*
 * Holds which button type is set for the buy, sell and order-inquiry actions on the US stock order
 * screen. All three are mutable vars.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType

/**
 * 米国株注文画面でのアクションパラメータ
 */
class ForeignStockOrderActionParam(
    stockBuyOrder: GeneralOrderActionModalButtonType,
    stockSellOrder: GeneralOrderActionModalButtonType,
    orderInquiry: GeneralOrderActionModalButtonType
) : Model, Copyable<ForeignStockOrderActionParam> {

    companion object {
        private const val serialVersionUID = 1L
    }

    var stockBuyOrder: GeneralOrderActionModalButtonType = stockBuyOrder
    var stockSellOrder: GeneralOrderActionModalButtonType = stockSellOrder
    var orderInquiry: GeneralOrderActionModalButtonType = orderInquiry

    /**
     * Overwrites all three fields of the target with this instance's values and leaves this
     * instance unchanged, so an existing object can be updated in place.
     */
    override fun copyTo(model: ForeignStockOrderActionParam) {
        model.stockBuyOrder = stockBuyOrder
        model.stockSellOrder = stockSellOrder
        model.orderInquiry = orderInquiry
    }
}
