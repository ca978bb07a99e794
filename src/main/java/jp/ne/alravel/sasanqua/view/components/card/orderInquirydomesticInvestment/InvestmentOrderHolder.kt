/*
 * Wraps an investment order with one flag derived from its trading unit type.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment

import jp.ne.alravel.sasanqua.enums.InvestmentTradingUnitType
import jp.ne.alravel.sasanqua.models.InvestmentOrder

class InvestmentOrderHolder(
    val investmentOrder: InvestmentOrder,
) {

    /**
     * Computed once when the holder is built.
     */
    val executedAmount: Boolean =
        investmentOrder.investmentTradingUnitType == InvestmentTradingUnitType.EXECUTED_AMOUNT
}
