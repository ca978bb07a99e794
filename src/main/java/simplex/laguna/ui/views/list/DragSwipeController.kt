/*
 * Attaches a vertical-drag, no-swipe ItemTouchHelper to a RecyclerView.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class DragSwipeController {
    /**
     * The up/down drag flags go to DragSwipeCallback. Subclasses may replace the helper through
     * the protected setter.
     */
    var touchHelper = ItemTouchHelper(DragSwipeCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0))
        protected set

    fun attachTo(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(touchHelper)
    }
}
