/*
 * Holds the list model for the deposit type rows; publishItems pushes a whole replacement list
 * into its items stream.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect

import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list.DepositTypeSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class DepositTypeSelectViewModel {
    val items = SectionedBindingListViewModel<DepositTypeSelectItem>()

    fun publishItems(items: List<DepositTypeSelectItem>) {
        this.items.items.onNext(items)
    }
}
