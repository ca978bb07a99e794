/*
 * Holds the selected order card as an optional Rx subject. It derives the cancel button's enabled
 * state from that card, giving false when the card or its order is absent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.createOptionalSubject

class SelectDomesticInvestmentInquiryActionModalViewModel(override val kodein: Kodein):
    KodeinAware {

    val cardModel = createOptionalSubject<InvestmentOrderHolder>()

    val isCancelButtonEnabled = cardModel.map {
        it.value?.investmentOrder?.isTradeCancelable ?: false
    }
}
