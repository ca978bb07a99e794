package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.EnumSelectViewModel
import io.reactivex.Observable as e_2

class WeeklyLetterActiveOrdersVM {
    val activeOrders: BehaviorSubject<List<StockOrderStateResult>> = BehaviorSubject.createDefault(emptyList())
    /**
     * Starts as true, so an empty order list can show the empty state before any load.
     */
    private val isLoaded: BehaviorSubject<Boolean> = createBooleanSubject(initValue = true)

    /**
     * 注文状態の情報をローディング済みかどうか
     */
    val loaded: BehaviorSubject<Boolean>
        get() = isLoaded

    val tradeOrderTab = EnumSelectViewModel(TradeOrderStateForTab.values())
    val domesticTabController: e_2<Boolean> = tradeOrderTab.selected
        .map { it.value == TradeOrderStateForTab.DOMESTIC_STOCKS }

    /**
     * The selected tab is read when the lambda runs, not passed in; with no selection it falls
     * back to DOMESTIC_STOCKS.
     */
    val showEmptyState: e_2<Boolean> =
        e_2.combineLatest(activeOrders, loaded) { actives: List<StockOrderStateResult>, tag: Boolean ->
            countOrdersByTab(
                actives,
                tradeOrderTab.selectedValue ?: TradeOrderStateForTab.DOMESTIC_STOCKS
            ) == 0 && tag
        }
    /**
     * The opposite of showEmptyState while loaded is true (count > 0 against count == 0); both are
     * false when it is false.
     */
    val showCard: e_2<Boolean> =
        e_2.combineLatest(activeOrders, loaded) { actives: List<StockOrderStateResult>, tag: Boolean ->
            countOrdersByTab(
                actives,
                tradeOrderTab.selectedValue ?: TradeOrderStateForTab.DOMESTIC_STOCKS
            ) > 0 && tag
        }
}
