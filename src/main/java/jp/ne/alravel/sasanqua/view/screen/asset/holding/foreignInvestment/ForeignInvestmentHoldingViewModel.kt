/*
 * Holds the state the holdings screen binds to: a sectioned list of holding items and a loading
 * flag subject that the list's empty view follows.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list.ForeignInvestmentHoldingItem

import simplex.laguna.core.rx.behaviorSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignInvestmentHoldingViewModel {

    val items = SectionedBindingListViewModel<ForeignInvestmentHoldingItem>()

    /** The list under the name the presenter fills it by. */
    val listViewModel get() = items

    /**
     * Because this is a BehaviorSubject, late subscribers get the latest loading value.
     */
    val loadingSubject: BehaviorSubject<Boolean> = behaviorSubject()

}
