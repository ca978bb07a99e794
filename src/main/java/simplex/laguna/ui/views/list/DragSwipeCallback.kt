package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class DragSwipeCallback(private val dragDirs: Int, private val swipeDirs: Int) : ItemTouchHelper.Callback() {
    override fun r() = true
    /**
     * After super, the adapter's pending move is committed; an adapter that is not a
     * DragMoveListener gets no commit.
     */
    override fun c(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.c(recyclerView, viewHolder)
        (recyclerView.adapter as? DragMoveListener)?.commitMove()
    }

    /**
     * The adapter is found through the item view's parent; a null holder, or a view not attached
     * to a RecyclerView, takes no snapshot.
     */
    override fun A(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.A(viewHolder, actionState)
        ((viewHolder?.itemView?.parent as? RecyclerView)?.adapter as? DragMoveListener)?.snapshotItems()
    }

    override fun k(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return t(dragDirs, swipeDirs)
    }

    /**
     * Returns true when the adapter is not a DragMoveListener, since only an explicit false
     * forbids the move.
     */
    override fun y(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return (recyclerView.adapter as? DragMoveListener)?.canMoveTo(viewHolder, target) != false
    }

    /**
     * Forwards the adapter positions so the adapter's snapshot stays in step with the moving view.
     */
    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPosition: Int, target: RecyclerView.ViewHolder, toPosition: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y)
        (recyclerView.adapter as? DragMoveListener)?.moveItem(fromPosition, toPosition)
    }

    override fun B(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes are not handled.
    }
}
