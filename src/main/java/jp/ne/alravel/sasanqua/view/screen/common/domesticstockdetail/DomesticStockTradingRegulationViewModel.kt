package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.models.TradingRegulation
import simplex.laguna.core.rx.createSubject

class DomesticStockTradingRegulationViewModel {

    val tradingRegulations = createSubject<List<TradingRegulation>>()
    /**
     * An empty list means not regulated.
     */
    val isRegulated = tradingRegulations.map { it.isNotEmpty() }

    // The same subject under the names the detail screen uses
    val regulations get() = tradingRegulations
    fun regulations() = tradingRegulations
}
