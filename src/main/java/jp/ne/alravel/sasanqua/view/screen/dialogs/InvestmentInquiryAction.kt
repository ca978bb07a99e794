/*
 * Sealed payload carried by the inquiry modal event: Standard or Offering, each wrapping the
 * chosen order card.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder

sealed class InvestmentInquiryAction {
    class Standard(val cardModel: InvestmentOrderHolder) : InvestmentInquiryAction()
    class Offering(val cardModel: InvestmentOrderHolder) : InvestmentInquiryAction()
}
