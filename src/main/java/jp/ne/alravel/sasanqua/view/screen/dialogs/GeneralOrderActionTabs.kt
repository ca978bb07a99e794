/*
 * Builds the tab and button state for the general order dialog from one route param. apply fills
 * the button holder of each market whose param is present and records that market as a tab in
 * fixed order: domestic stocks, foreign stocks, then investments. It then selects the first
 * recorded tab.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab
import jp.ne.alravel.sasanqua.models.GeneralOrderActionRouteParam
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.ui.views.EnumSelectViewModel

@RxStateful
class GeneralOrderActionTabs {
    val outputSubject: BehaviorSubject<RxOptional<Any>> = createOptionalSubject()

    /**
     * Offers every enum value as a choice, whatever params arrive.
     */
    @RxState
    val tabSelect: EnumSelectViewModel<GeneralOrderActionStateForTab> = EnumSelectViewModel(GeneralOrderActionStateForTab.values())

    val selectedTabs = mutableListOf<GeneralOrderActionStateForTab>()

    val domesticStockButtons = DomesticStockOrderButtons()

    val foreignStockButtons = ForeignStockOrderButtons()

    val investmentButtons = DomesticInvestmentOrderButtons()

    fun apply(param: GeneralOrderActionRouteParam) {
        param.domesticStockOrderActionParam?.let {
            this.domesticStockButtons.update(it)
            selectedTabs.add(GeneralOrderActionStateForTab.DOMESTIC_STOCKS)
        }
        param.foreignStockOrderActionParam?.let {
            this.foreignStockButtons.update(it)
            selectedTabs.add(GeneralOrderActionStateForTab.FOREIGN_STOCKS)
        }
        param.domesticInvestmentOrderActionParam?.let {
            this.investmentButtons.update(it)
            selectedTabs.add(GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS)
        }
        // With only foreign and investment params the list is FOREIGN_STOCKS,
        // DOMESTIC_INVESTMENTS, so FOREIGN_STOCKS is selected; with no params it falls back to
        // DOMESTIC_STOCKS.
        this.tabSelect.selectItem(selectedTabs.firstOrNull() ?: GeneralOrderActionStateForTab.DOMESTIC_STOCKS)
    }
}
