/*
 * Tells the list which cell kind each item needs and how tall its row is. Header, content and
 * empty items map to the codes that the adapter's createCell switches on.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import android.content.Context

import simplex.laguna.ui.views.list.BaseLayoutResolver
import simplex.laguna.ui.views.list.ListItemModel
import simplex.laguna.ui.views.list.ListViewModel

import org.jetbrains.anko.dip

class SettlementInfoLayoutResolver(
        vm: ListViewModel<SettlementInfoItem>,
        context: Context
) : BaseLayoutResolver(vm, context) {
    // View types: 0 = header, 1 = content, 2 = empty
    override fun getViewTypeForModel(model: ListItemModel): Int {
        // An unrecognised model gets -1, and createCell rejects that value with an exception.
        return when (model) {
            is HeaderItem -> 0
            is ContentItem -> 1
            is EmptyItem -> 2
            else -> -1
        }
    }

    override fun getHeightForModel(model: ListItemModel): Int {
        // Heights are pixels converted from dip, so for example 64 dip at density 2.0 gives 128
        // px, and any other model type yields -1.
        return when (model) {
            is HeaderItem -> dip(context, 100)
            is ContentItem -> dip(context, 64)
            is EmptyItem -> dip(context, 64)
            else -> -1
        }
    }
}
