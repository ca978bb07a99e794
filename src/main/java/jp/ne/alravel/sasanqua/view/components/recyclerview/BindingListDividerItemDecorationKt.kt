/*
 * Provides helpers that attach BindingListDividerItemDecoration to a BindingListView and build the
 * solid, inset drawables used as dividers. The stock search factory reads the item count from the
 * adapter's view model on each call, so the last-item rule follows the current items.
 */
@file:JvmName("BindingListDividerItemDecorationKt")

package jp.ne.alravel.sasanqua.view.components.recyclerview

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.StockSearchAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DiffableModel

fun <T : DiffableModel> BindingListView<T>.addDividerDecoration(
    factory: (Int, RecyclerView, RecyclerView.State) -> Drawable?
) {
    addItemDecoration(BindingListDividerItemDecoration(factory))
}

fun <T : DiffableModel> BindingListView<T>.addSimpleStockSearchListDivider(
    width: Int,
    color: Int,
    leftInset: Int
) {
    // Returns null when the adapter is not a StockSearchAdapter, when the list is empty, or for
    // the last index. For example, with 3 items, positions 0 and 1 get a divider and position 2
    // does not.
    addDividerDecoration { position, parent, _ ->
        val adapter = parent.adapter as? StockSearchAdapter<*, *> ?: return@addDividerDecoration null
        // No divider after the last item
        if (adapter.viewModel.currentItems.isNotEmpty() && position != adapter.viewModel.currentItems.lastIndex) {
            createSolidDrawable(width, color).insetDrawable(left = leftInset)
        } else {
            null
        }
    }
}

/**
 * The width argument becomes the drawable's height, which the decoration uses as divider
 * thickness. The horizontal extent comes from the bounds the decoration sets.
 */
fun createSolidDrawable(width: Int, color: Int): Drawable =
    GradientDrawable().also {
        it.setColor(color)
        it.setSize(ViewGroup.LayoutParams.MATCH_PARENT, width)
    }

fun Drawable.insetDrawable(left: Int = 0, right: Int = 0): Drawable =
    InsetDrawable(this, left, 0, right, 0)
