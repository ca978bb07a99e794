package jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.isInvestmentSwitchingEnabled
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject

class SelectDomesticInvestmentActionModalViewModel(
        override val kodein: Kodein
) : KodeinAware, ApplicationPropertyProvider {

    val cellModel = createOptionalSubject<InvestmentHoldingCellModel>()

    // Must be set up before the switching subject reads the provider's flag
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * With no cell selected, or a cell without data, buy, sell and switch are shown enabled by
     * default rather than disabled.
     */
    val isBuyButtonEnabled = cellModel.map { it.value?.data?.isBuyable ?: true }
    val isSellButtonEnabled = cellModel.map { it.value?.data?.isSellable ?: true }
    /**
     * isInvestmentSwitchingEnabled is read once, when this property initializes, so the subject
     * keeps that starting value until something pushes a new one.
     */
    val isSwitchingButtonEnabled = createBooleanSubject(isInvestmentSwitchingEnabled())
    val showSwitchingButton = cellModel.map { it.value?.data?.isSwitchable ?: true }
}
