/*
 * Tracks the buy, sell and inquiry button states for the foreign stock tab; each starts INVISIBLE,
 * and only update can change them, overwriting all three from a ForeignStockOrderActionParam.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam

class ForeignStockOrderButtons {
    var buyOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var sellOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var orderInquiry: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set

    fun update(param: ForeignStockOrderActionParam) {
        this.buyOrder = param.stockBuyOrder
        this.sellOrder = param.stockSellOrder
        this.orderInquiry = param.orderInquiry
    }
}
