/*
 * Keeps the state of each domestic stock order button plus a margin flag, all hidden or false
 * until update copies them from a DomesticStockOrderActionParam. The private setters make update
 * the only way these values change, and each call overwrites every field at once, so no value from
 * an earlier param survives.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType
import jp.ne.alravel.sasanqua.models.DomesticStockOrderActionParam

class DomesticStockOrderButtons {
    var buyOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var sellOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var settlementOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var receiptDeliveryOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var orderInquiry: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    /**
     * Defaults to false, so margin entries stay hidden until a param turns them on.
     */
    var showMarginOrder: Boolean = false
        private set

    fun update(param: DomesticStockOrderActionParam) {
        this.buyOrder = param.stockBuyOrder
        this.sellOrder = param.stockSellOrder
        this.settlementOrder = param.settlementOrder
        this.receiptDeliveryOrder = param.receiptDeliveryOrder
        this.orderInquiry = param.orderInquiry
        this.showMarginOrder = param.showMarginOrder
    }
}
