/*
 * Builds a sample InvestmentOrderResult with fixed values in every field. Through the JvmName
 * annotation, Java callers reach it as a static method of InvestmentOrderResultKt, passing the
 * receiver as the first argument.
 */
@file:JvmName("InvestmentOrderResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.InvestmentDistributionType
import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.InvestmentTradingUnitType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.SwitchingType

/**
 * The receiver is never read, so the result is the same whatever instance it is called on, for
 * example InvestmentOrderResult().makeMockInstance().
 */
fun InvestmentOrderResult.makeMockInstance(): InvestmentOrderResult {
    // All sixteen fields are set, so no field of the returned instance is left null.
    return InvestmentOrderResult(
        basePrice = "100000",
        code = "123.45",
        contractDate = "2020-04-01",
        depositType = DepositType.GENERAL,
        investmentDistributionType = InvestmentDistributionType.CASH,
        investmentTradeType = InvestmentTradeType.ACQUIRING,
        investmentTradingUnitType = InvestmentTradingUnitType.AMOUNT,
        isTradeCancelable = true,
        name = "eMAXIS Slim米国株式(S&P 500)",
        orderAmount = "530000",
        orderDateTime = "2021-12-02 15:00:00",
        orderNo = "6",
        orderStatusType = OrderStatusType.EXECUTED,
        settlementDate = "2020-04-01",
        switchingType = SwitchingType.NORMAL,
        tradeInputDate = "2020-04-01"
    )
}
