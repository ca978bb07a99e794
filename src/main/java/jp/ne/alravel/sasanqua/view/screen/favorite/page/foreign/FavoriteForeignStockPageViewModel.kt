/*
 * Holds reactive page state for view bindings: an optional selected index, a sectioned list of row
 * items and a loaded flag.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import io.reactivex.subjects.BehaviorSubject
import list.RowItem
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class FavoriteForeignStockPageViewModel {
    val selection: BehaviorSubject<RxOptional<Int>> = optionalSubject<Int>()

    val list = SectionedBindingListViewModel<RowItem>()

    val loaded: BehaviorSubject<Boolean> = booleanSubject()

    /**
     * Returns the same subject as loaded, so a value pushed through either name reaches both.
     */
    val favoriteStockLoaded get() = loaded
}
