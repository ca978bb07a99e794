/*
 * Holds the dialog's state as RxJava BehaviorSubjects and view models: the fetched result, the
 * empty-message switch, the tab header whose subject holds the selected tab, and one sort model
 * and one refinement condition per tab. The current* getters dispatch on selectedTab at each read,
 * so they follow the header's present value and fall back to defaults when no tab is selected.
 * buildListItems and transferableStockInfoList read these fields, so changing a tab's subject
 * affects the rows only after a rebuild.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesHeaderItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesListItem
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class TransferableSecuritiesViewModel {

    val resultSubject = BehaviorSubject.createDefault(TransferableSecuritiesResult())

    /**
     * Starts false, which makes buildListItems suppress every empty-state message and the
     * sort/filter header until it is set.
     */
    val emptyMessageEnabled = createBooleanSubject(false)

    @RxState
    val tabSelector = TransferableSecuritiesHeaderItem()

    val stockSortModel = EnumSelectViewModel(TransferableSecuritiesSortType.values())
    val investmentSortModel = EnumSelectViewModel(TransferableSecuritiesSortType.values())
    val bondSortModel = EnumSelectViewModel(TransferableSecuritiesSortType.values())

    val stockCondition = BehaviorSubject.createDefault(TransferableSecuritiesRefinementCondition())
    val investmentCondition = BehaviorSubject.createDefault(TransferableSecuritiesRefinementCondition())
    val bondCondition = BehaviorSubject.createDefault(TransferableSecuritiesRefinementCondition())

    val itemList = SectionedBindingListViewModel<TransferableSecuritiesListItem>()

    var isLoading = false

    /**
     * Null when the header's subject holds no tab; the per-tab getters below then fall back.
     */
    val selectedTab: TransferableSecuritiesForTab?
        get() = tabSelector.subject.requireValue().value

    // 選択中タブの絞込み条件
    val currentConditionSubject: BehaviorSubject<TransferableSecuritiesRefinementCondition>?
        get() = when (selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> stockCondition
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> investmentCondition
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> bondCondition
            else -> null
        }

    // 選択中タブのソート
    val currentSortModel: EnumSelectViewModel<TransferableSecuritiesSortType>?
        get() = when (selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> stockSortModel
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> investmentSortModel
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> bondSortModel
            else -> null
        }

    /**
     * Falls back to a freshly built default condition when no tab is selected.
     */
    val currentCondition: TransferableSecuritiesRefinementCondition
        get() = currentConditionSubject?.requireValue() ?: TransferableSecuritiesRefinementCondition()

    /**
     * VALUE_ORDER_DESC is used only when no tab is selected or the tab's sort model has no
     * selected value.
     */
    val currentSortType: TransferableSecuritiesSortType
        get() = currentSortModel?.selectedValue ?: TransferableSecuritiesSortType.VALUE_ORDER_DESC

    // 預り可能な銘柄のうち、コードと名称があるもの
    val transferableStockInfoList: List<MarginStockInfo>
        get() {
            // Mirrors the first two filters of buildListItems (tab, then isTransferable == true)
            // but ignores the refinement condition, so it lists every candidate regardless of the
            // current filter.
            val tab = selectedTab ?: return emptyList()
            return resultSubject.requireValue()?.details?.filterByTab(tab)
                ?.filter { it.isTransferable == true }
                ?.mapNotNull { detail ->
                    val code = detail.code
                    val name = detail.name
                    // Details missing a code or a name are dropped; the boolean passed is true
                    // only on the stocks tab.
                    if (code != null && name != null) {
                        MarginStockInfo(name, code, tab == TransferableSecuritiesForTab.DOMESTIC_STOCKS)
                    } else {
                        null
                    }
                }
                ?: emptyList()
        }
}
