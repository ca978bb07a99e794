/*
 * ItemTouchHelper callback that turns long-press drags into edits on an adapter implementing
 * DragMoveListener. A selection change snapshots the items, each allowed move goes to moveItem,
 * and clearing the view commits. Adapters without the interface get no calls. Swipe directions are
 * passed in, but swipes do nothing.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class DragSwipeCallback(private val dragDirs: Int, private val swipeDirs: Int) : ItemTouchHelper.Callback() {
    override fun isLongPressDragEnabled() = true
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (recyclerView.adapter as? DragMoveListener)?.commitMove()
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        ((viewHolder?.itemView?.parent as? RecyclerView)?.adapter as? DragMoveListener)?.snapshotItems()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(dragDirs, swipeDirs)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // The move is allowed without a DragMoveListener adapter; only an explicit false blocks
        // it.
        return (recyclerView.adapter as? DragMoveListener)?.canMoveTo(viewHolder, target) != false
    }

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPosition: Int, target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y)
        (recyclerView.adapter as? DragMoveListener)?.moveItem(fromPosition, toPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes are not handled.
    }
}
