/*
 * Provides the market overview list's view model: it resolves an application property repository
 * from the Kodein container, builds a selector over every MarketOverviewType value preselected
 * from that repository, and derives a flag from the inherited cellModels.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview

import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base.BaseInvestmentInfoListViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.EnumSelectViewModel

class MarketOverviewListViewModel(override val kodein: Kodein) : BaseInvestmentInfoListViewModel(), KodeinAware {
    val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val typeSelectModel = EnumSelectViewModel(
        MarketOverviewType.values()
    ).apply {
        selectItem(applicationPropertyRepository.selectMarketOverviewType)
    }
    /**
     * Yields true while the cell list holds at least one element and false when it is empty.
     */
    val existOtherReports = cellModels.map { it.isNotEmpty() }

}
