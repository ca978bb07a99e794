/*
 * Holds one margin balance and one securities balance view model together.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

class CreditBalanceViewModels {
    val marginBalanceViewModel = MarginBalanceViewModel()
    val securitiesBalanceViewModel = SecuritiesBalanceViewModel()
}
