/*
 * List adapter that lets users reorder rows by dragging and publishes the new order to the view
 * model. A drag copies the current items into a pending list. Each move shifts rows in that copy
 * and notifies the RecyclerView, and commitMove emits the copy through vm.items and clears it.
 * When a touchHelper is set, a press on each cell's touch target starts a drag.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class MovableBindingListAdapter<T : BindingListItemModel, M : BindingListViewModel<T>>(
        vm: M,
        context: Context, fixedCellClass: Class<out BindingListCell<*>>? = null,
        fixedCellHeight: Int? = null,
        fixedColumnSpan: Int = 12,
        columnSpanCount: Int = 12
) : BindingListAdapter<T, M>(vm, context, fixedCellClass, fixedCellHeight, fixedColumnSpan, columnSpanCount),
    DragMoveListener {
    /**
     * Holds the pending order during a drag. It is null outside a drag, so moves and commits
     * without a snapshot do nothing.
     */
    private var pendingItems2: MutableList<T>? = null

    /** Starts a drag when a cell's touch target is pressed; set from the list's DragSwipeController. */
    var touchHelper: ItemTouchHelper? = null
    /** Tag of the view inside each cell that starts a drag (e.g. a sort handle). */
    var touchTargetTag: String? = null
    private var touchTargetId: Int? = null
    private fun startDragOnTouch(
        adapter: MovableBindingListAdapter<*, *>,
        holder: CellViewHolder,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Only a press starts the drag. Returning false leaves the touch unconsumed for the view's
        // own handling.
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.touchHelper?.startDrag(holder)
        }
        return false
    }

    override fun canMoveTo(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun commitMove() {
        pendingItems2?.let {
            vm.items.onNext(it.toList())
            pendingItems2 = null
        }
    }

    override fun snapshotItems() {
        pendingItems2 = vm.currentItems.toMutableList()
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        pendingItems2?.let {
            // Each step swaps neighbours, carrying the moved item along. Example: 1 to 3 swaps
            // 1↔2, then 2↔3, turning [a,b,c,d] into [a,c,d,b].
            val temp = if (fromPosition > toPosition) -1 else 1
            if (fromPosition > toPosition) {
                (fromPosition downTo toPosition + 1).forEach { item -> it[item + temp] = it.set(item, it[item + temp]) }
            } else {
                (fromPosition until toPosition).forEach { item -> it[item + temp] = it.set(item, it[item + temp]) }
            }
            // Adapter positions are used directly as indices into the pending list.
            this@MovableBindingListAdapter.notifyItemMoved(fromPosition, toPosition)
        }
    }

    @Override
    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (touchHelper == null) return
        // The whole row is the default target. A tag lookup, when set, replaces it, and a tag that
        // matches nothing leaves the row without a listener.
        var touchView: View? = holder.itemView
        touchTargetId?.also { touchView = holder.itemView.findViewById(it) }
        touchTargetTag?.also { touchView = holder.itemView.findViewWithTag(it) }
        touchView?.setOnTouchListener { v, motionEvent ->
            startDragOnTouch(this, holder, v, motionEvent)
        }
    }

    /**
     * The JVM name differs because the property's generated setter already takes the name
     * setTouchTargetTag.
     */
    @JvmName("assignTouchTargetTag")
    fun setTouchTargetTag(targetTag: String?) {
        touchTargetTag = targetTag
    }

    @JvmName("assignTouchHelper")
    fun setTouchHelper(touchHelper: ItemTouchHelper?) {
        this.touchHelper = touchHelper
    }
}
