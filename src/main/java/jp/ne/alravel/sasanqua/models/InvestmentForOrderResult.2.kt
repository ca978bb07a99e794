package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.OfferingTransactionCategory

/**
 * Returns fixed sample values. The receiver is ignored, so every instance yields the same result.
 */
fun InvestmentForOrderResult.makeMockInstance(): InvestmentForOrderResult{
    return InvestmentForOrderResult(
        selectedInvestmentForOrderValueTypeKey = "00001",
        selectedInvestmentCategoryTypeKey = "00001",
        selectedValuation = "00001",
        orderInvestmentName = "野村スリーゼロ先進国株式投信",
        orderInvestmentCode =  "JP90C0005606",
        orderInvestmentStatus = "野村スリーゼロ先進国株式投信",
        offeringTransactionCategory = OfferingTransactionCategory.BUY,
        contractDate = "2024-12-01"
    )

}
