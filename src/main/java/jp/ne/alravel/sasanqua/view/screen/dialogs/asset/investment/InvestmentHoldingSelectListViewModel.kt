/*
 * Wraps the sectioned list model that the selection screen's list view binds to; publishItems
 * replaces the whole item list by emitting it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list.InvestmentHoldingSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class InvestmentHoldingSelectListViewModel {

    val selectionList = SectionedBindingListViewModel<InvestmentHoldingSelectItem>()

    fun publishItems(items: List<InvestmentHoldingSelectItem>) {
        selectionList.items.onNext(items)
    }
}
