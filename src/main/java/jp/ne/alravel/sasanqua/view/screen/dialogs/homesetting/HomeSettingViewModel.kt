/*
 * Holds the dialog's sectioned row list, the row index waiting to be restored after a blocked
 * hide, and the current count of visible rows.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting

import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list.HomeSettingItem as HomeSettingCellModel

import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class HomeSettingViewModel {

    val items = SectionedBindingListViewModel<HomeSettingCellModel>()

    val selectedIndex = createOptionalSubject<Int>()

    val visibleCount = createIntSubject()

    /**
     * Replaces the whole row list.
     */
    fun submitItems(itemList: List<HomeSettingCellModel>) {
        items.items.onNext(itemList)
    }

}
