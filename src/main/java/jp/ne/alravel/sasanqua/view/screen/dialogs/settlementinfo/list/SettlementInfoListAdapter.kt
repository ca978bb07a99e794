/*
 * Turns view-type codes from SettlementInfoLayoutResolver into cells, and supplies that resolver
 * for layout decisions.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import android.content.Context

import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.LayoutResolver
import simplex.laguna.ui.views.list.ListItemModel
import simplex.laguna.ui.views.list.ListViewModel

class SettlementInfoListAdapter(
        vm: ListViewModel<SettlementInfoItem>,
        context: Context
) : BindingListAdapter<SettlementInfoItem, ListViewModel<SettlementInfoItem>>(vm, context) {
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // These codes must stay in step with getViewTypeForModel. Any value outside 0 to 2
            // throws here, including the -1 returned for an unrecognised item.
            0 -> SettlementInfoHeaderCell(context)
            1 -> SettlementInfoContentCell(context)
            2 -> SettlementInfoEmptyContentCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    override fun createController(model: ListItemModel): LayoutResolver {
        // A new resolver is built on each call whatever the model, and every one shares this
        // adapter's viewModel and context.
        return SettlementInfoLayoutResolver(viewModel, context)
    }
}
