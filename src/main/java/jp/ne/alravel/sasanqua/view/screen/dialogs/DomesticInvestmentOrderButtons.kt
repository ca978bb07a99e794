/*
 * Holds the buy and sell button states for the investment tab; both stay INVISIBLE until update
 * copies them from a DomesticInvestmentOrderActionParam.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType
import jp.ne.alravel.sasanqua.models.DomesticInvestmentOrderActionParam

class DomesticInvestmentOrderButtons {
    var buyOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set
    var sellOrder: GeneralOrderActionModalButtonType = GeneralOrderActionModalButtonType.INVISIBLE
        private set

    fun update(param: DomesticInvestmentOrderActionParam) {
        this.buyOrder = param.stockBuyOrder
        this.sellOrder = param.stockSellOrder
    }
}
