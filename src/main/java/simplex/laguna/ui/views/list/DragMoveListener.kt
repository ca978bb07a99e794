/*
 * Adapter hooks driven by DragSwipeCallback: snapshot the items when a drag starts, move them
 * while dragging, commit when it ends, and veto targets.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.RecyclerView

interface DragMoveListener {
    fun commitMove()
    fun snapshotItems()
    fun moveItem(fromPosition: Int, toPosition: Int)
    fun canMoveTo(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean
}
