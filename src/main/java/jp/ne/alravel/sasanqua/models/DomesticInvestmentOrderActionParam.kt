/*
 * Carries the button types for the stock buy and sell order modals. copyTo overwrites both fields
 * of an existing target instance, so the target must already be built.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralOrderActionModalButtonType

class DomesticInvestmentOrderActionParam(
    var stockBuyOrder : GeneralOrderActionModalButtonType,
    var stockSellOrder : GeneralOrderActionModalButtonType)
    : Model, Copyable<DomesticInvestmentOrderActionParam> {

    override fun copyTo(model: DomesticInvestmentOrderActionParam) {
        model.stockBuyOrder = stockBuyOrder
        model.stockSellOrder = stockSellOrder
    }
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
