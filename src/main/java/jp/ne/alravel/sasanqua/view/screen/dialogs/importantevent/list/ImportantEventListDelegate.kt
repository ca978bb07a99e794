/*
 * Tells the sectioned list how to draw each item. It maps the three row classes to the view type
 * numbers that the adapter turns into cells, and it gives each class a fixed row height.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ImportantEventListDelegate(
    vm: SectionedBindingListViewModel<ImportantEventListItem>,
    context: Context
) : BindingListSectionController(vm, context) {

    // 0: monthly header, 1: daily header, 2: event detail
    override fun getViewTypeForModel(model: DiffableModel): Int = when (model) {
        is ImportantEventMonthlyItem -> 0
        is ImportantEventDailyItem -> 1
        is ImportantEventDetailItem -> 2
        else -> -1
    }

    /**
     * Heights are given in dp and converted to pixels for this context. At density 2, for example,
     * 68.5 dp becomes 137 px. Unknown models get -1.
     */
    override fun getHeightForModel(model: DiffableModel): Int = when (model) {
        is ImportantEventMonthlyItem -> dpToPx(context, 68.5f)
        is ImportantEventDailyItem -> dpToPx(context, 76f)
        is ImportantEventDetailItem -> dpToPx(context, 63f)
        else -> -1
    }
}
