/*
 * One deposit line, copied field by field from a DepositDetail. The balance, unpaid, current value
 * and exchange rate go through FixedFractionDecimal.parse, while the investment trust type,
 * currency type and their labels pass through unchanged. Lists of these objects are what
 * BalanceSubjects' powersSubject holds and what the deposit rows are laid out from.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.enums.InvestmentTrustType
import jp.ne.alravel.sasanqua.models.DepositDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class DepositBalance(
    var balance: FixedFractionDecimal?,
    var unpaid: FixedFractionDecimal?,
    var currentValue: FixedFractionDecimal?,
    var investmentTrustType: InvestmentTrustType?,
    var investmentTrustTypeLabel: String?,
    var currencyType: String?,
    var currencyTypeLabel: String?,
    var exchangeRate: FixedFractionDecimal?) {

    companion object {

        fun create(detail: DepositDetail): DepositBalance {
            // The arguments follow the constructor's order, so exchangeRate comes last, after the
            // currency label.
            return DepositBalance(
                FixedFractionDecimal.parse(detail.balance),
                FixedFractionDecimal.parse(detail.unpaid),
                FixedFractionDecimal.parse(detail.currentValue),
                detail.investmentTrustType,
                detail.investmentTrustTypeLabel,
                detail.currencyType,
                detail.currencyTypeLabel,
                FixedFractionDecimal.parse(detail.exchangeRate))
        }
    }
}
