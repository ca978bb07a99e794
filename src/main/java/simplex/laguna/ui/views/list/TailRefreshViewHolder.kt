/*
 * Holder for the tail refresh cell. It hides the cell with GONE or shows it at the height the cell
 * reports, and does nothing if the item view isn't a ViewGroup.
 */
package simplex.laguna.ui.views.list

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class TailRefreshViewHolder(cellWrapper: View, cell: BindingListCell<*>, enableDynamicCellHeight: Boolean, viewType: Int)
    : CellViewHolder(cellWrapper, cell, enableDynamicCellHeight, viewType) {

    private var visible = false

    private fun hideView() {
        (itemView as? ViewGroup)?.let {
            it.visibility = View.GONE
        }
    }

    private fun showView() {
        (itemView as? ViewGroup)?.let {
            it.visibility = View.VISIBLE
            // The cast throws if the cell isn't a BindListTailRefreshView. Layout params are
            // rebuilt on every show, so the height follows the cell's current size.
            cellWrapper.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (cell as BindListTailRefreshView).size)
        }
    }

    fun setVisible(show: Boolean) {
        this.visible = show
        if (visible) showView() else hideView()
    }
}
