/*
 * Holds the list state that the fragment, presenter and UI share. publish pushes a whole new list
 * into the items stream, replacing the rows shown.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting

import jp.ne.alravel.sasanqua.view.screen.stock.setting.list.StockDetailSettingItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class StockDetailSettingViewModel {
    val items: SectionedBindingListViewModel<StockDetailSettingItem> = SectionedBindingListViewModel()

    fun publish(itemList: List<StockDetailSettingItem>) { items.items.onNext(itemList) }
}
