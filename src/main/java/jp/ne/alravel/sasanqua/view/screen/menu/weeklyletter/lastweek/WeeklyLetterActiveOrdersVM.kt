package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.EnumSelectViewModel
import io.reactivex.Observable

class WeeklyLetterActiveOrdersVM {
    val activeOrders: BehaviorSubject<List<StockOrderStateResult>> = BehaviorSubject.createDefault(emptyList())
    /**
     * Starts as true, so an empty order list can show the empty state before any load.
     */
    private val isLoaded: BehaviorSubject<Boolean> = createBooleanSubject(true)

    /**
     * 注文状態の情報をローディング済みかどうか
     */
    val loaded: BehaviorSubject<Boolean>
        get() = isLoaded

    val tradeOrderTab = EnumSelectViewModel(TradeOrderStateForTab.values())
    val domesticTabController: Observable<Boolean> = tradeOrderTab.selectedItem
        .map { it.value == TradeOrderStateForTab.DOMESTIC_STOCKS }

    /**
     * The selected tab is read when the lambda runs, not passed in; with no selection it falls
     * back to DOMESTIC_STOCKS.
     */
    val showEmptyState: Observable<Boolean> =
        Observable.combineLatest(activeOrders, loaded) { actives: List<StockOrderStateResult>, tag: Boolean ->
            actives.countOrdersByTab(
                tradeOrderTab.selectedItem.blockingFirst().value ?: TradeOrderStateForTab.DOMESTIC_STOCKS
            ) == 0 && tag
        }
    /**
     * The opposite of showEmptyState while loaded is true (count > 0 against count == 0); both are
     * false when it is false.
     */
    val showCard: Observable<Boolean> =
        Observable.combineLatest(activeOrders, loaded) { actives: List<StockOrderStateResult>, tag: Boolean ->
            actives.countOrdersByTab(
                tradeOrderTab.selectedItem.blockingFirst().value ?: TradeOrderStateForTab.DOMESTIC_STOCKS
            ) > 0 && tag
        }

    /** The tab selection under the names the fragment and presenter use. */
    val selectionVM: EnumSelectViewModel<TradeOrderStateForTab> get() = tradeOrderTab
    val filterVM: EnumSelectViewModel<TradeOrderStateForTab> get() = tradeOrderTab

    /**
     * Pushing true re-evaluates showEmptyState and showCard for the current tab, because both read
     * the selection only when activeOrders or loaded emit.
     */
    val refreshSubject: BehaviorSubject<Boolean> get() = isLoaded

    /** The fetched active orders; the presenter pushes each load here. */
    val ordersSubject: BehaviorSubject<List<StockOrderStateResult>> get() = activeOrders
}
