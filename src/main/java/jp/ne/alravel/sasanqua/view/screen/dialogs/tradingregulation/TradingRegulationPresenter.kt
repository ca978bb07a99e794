/*
 * Groups trading regulations by type into the shared view model and dismisses the dialog through
 * the optional navigator; grouping must run before the UI reads the groups.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation

import jp.ne.alravel.sasanqua.enums.RegulationType
import jp.ne.alravel.sasanqua.models.TradingRegulation
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class TradingRegulationPresenter(
    override val kodein: Kodein,
    private val vm: TradingRegulationGroups,
    private val router: Navigator?) : KodeinAware {

    /**
     * Groups follow RegulationType declaration order, and types with no match are skipped; each
     * call appends, so a second call duplicates groups.
     */
    fun groupRegulationsByType(regulations: List<TradingRegulation>) {
        RegulationType.values().forEach { regulationType ->
            val matchedRegulations = regulations.filter { regulation ->
                regulation.type == regulationType
            }

            if (matchedRegulations.isNotEmpty()) {
                vm.groups.add(regulationType to matchedRegulations)
            }
        }
    }

    fun close() {
        router?.dismiss()
    }
}
