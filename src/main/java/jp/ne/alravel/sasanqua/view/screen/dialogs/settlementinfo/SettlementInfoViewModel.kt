/*
 * Holds the dialog's shared reactive state, read and written by the presenter and the helper
 * extensions: the date selector, the sectioned list, the held stock codes and a loading flag.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoItem as SettlementInfoListItem

import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class SettlementInfoViewModel {
    @RxState
    val dateSelectViewModel = DateSingleSelectViewModel()

    val listItems = SectionedBindingListViewModel<SettlementInfoListItem>()

    /**
     * It starts as an empty list, so requireValue always has a value and no result counts as held
     * until codes arrive.
     */
    val stockPositions = BehaviorSubject.createDefault<List<String>>(listOf())

    /**
     * Starts true and is set false while a load runs.
     */
    val loadingState: BehaviorSubject<Boolean> = createBooleanSubject(true)
}
