package app.binding.investmentorder

import tuple.DateFormatter
import jp.ne.alravel.sasanqua.models.InvestmentOrder
import jp.ne.alravel.sasanqua.models.InvestmentOrderResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * Maps each result to one InvestmentOrder in the same order; an empty list gives an empty list.
 * Price and amount become FixedFractionDecimal, and the dates are parsed from text: day-only
 * fields as yyyy-MM-dd and the order time down to seconds.
 */
class InvestmentOrderMapper : ResponseTranslator<List<InvestmentOrderResult>, List<InvestmentOrder>> {

    override fun translate(input: List<InvestmentOrderResult>): List<InvestmentOrder> {
        return input.map {
            InvestmentOrder(
                    basePrice = FixedFractionDecimal.parse(it.basePrice),
                    code = it.code,
                    contractDate = DateFormatter.parse(it.contractDate, "yyyy-MM-dd"),
                    depositType = it.depositType,
                    investmentDistributionType = it.investmentDistributionType,
                    investmentTradeType = it.investmentTradeType,
                    investmentTradingUnitType = it.investmentTradingUnitType,
                    isTradeCancelable = it.isTradeCancelable,
                    name = it.name,
                    orderAmount = FixedFractionDecimal.parse(it.orderAmount),
                    orderDateTime = DateFormatter.parse(it.orderDateTime, "yyyy-MM-dd HH:mm:ss"),
                    orderNo = it.orderNo,
                    orderStatusType = it.orderStatusType,
                    settlementDate = DateFormatter.parse(it.settlementDate, "yyyy-MM-dd"),
                    switchingType = it.switchingType,
                    tradeInputDate = DateFormatter.parse(it.tradeInputDate, "yyyy-MM-dd")
            )
        }
    }

}
