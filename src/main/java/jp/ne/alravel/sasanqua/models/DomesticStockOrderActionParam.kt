/*
 * Records, for each of five domestic stock order actions, which modal button type to use, plus a
 * flag for showing margin actions. Each constructor argument seeds a mutable property of the same
 * name, and copyTo pushes all six values into another instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType

/**
 * 国内株式注文アクションパラメータ
 */
class DomesticStockOrderActionParam(
    stockBuyOrder: GeneralOrderActionModalButtonType,
    stockSellOrder: GeneralOrderActionModalButtonType,
    settlementOrder: GeneralOrderActionModalButtonType,
    receiptDeliveryOrder: GeneralOrderActionModalButtonType,
    orderInquiry: GeneralOrderActionModalButtonType,
    showMarginOrder: Boolean
) : Model, Copyable<DomesticStockOrderActionParam> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /** 現物買い注文 */
    var stockBuyOrder = stockBuyOrder

    /** 現物売り注文 */
    var stockSellOrder = stockSellOrder

    /** 返済注文 */
    var settlementOrder = settlementOrder

    /** 現引・現渡注文 */
    var receiptDeliveryOrder = receiptDeliveryOrder

    /** 注文照会 */
    var orderInquiry = orderInquiry

    /** 信用取引使用アクション表示判定 */
    var showMarginOrder = showMarginOrder

    /**
     * Overwrites the target in place instead of creating a new object, so anyone holding the
     * target reference sees the new values. A property added to this class must also be copied
     * here, or copies will keep their old value for it.
     */
    override fun copyTo(model: DomesticStockOrderActionParam) {
        model.stockBuyOrder = this.stockBuyOrder
        model.stockSellOrder = this.stockSellOrder
        model.settlementOrder = this.settlementOrder
        model.receiptDeliveryOrder = this.receiptDeliveryOrder
        model.orderInquiry = this.orderInquiry
        model.showMarginOrder = this.showMarginOrder
    }
}
