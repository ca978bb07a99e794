/*
 * Puts a SpeedyGridLayoutManager on the list each time an adapter is set, taking the column count
 * and each item's span width from bindingListAdapter.
 */
package gridlist

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.SpeedyGridLayoutManager
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DiffableModel

open class SpeedyGridBindingListView<T : DiffableModel>(context: Context) : BindingListView<T>(context) {
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        val context = context
        // bindingListAdapter is read only after super.setAdapter has returned.
        val spanCount = bindingListAdapter.spanCount()

        layoutManager = SpeedyGridLayoutManager(context, spanCount).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Asked per position during layout; a span size equal to spanCount makes the
                    // item fill a whole row.
                    return bindingListAdapter.spanSize(position)
                }
            })
            setSpanCount(bindingListAdapter.spanCount())
        }
    }
}
