/*
 * Keeps a LinearLayoutManager list's scroll state in two BehaviorSubjects: the first visible
 * adapter position and that row's top offset. The state can be saved to a Bundle and restored from
 * it. A typical order is: restoreState, then register the layout-change listener so the first
 * layout calls scrollToSavedPosition, then updatePosition before leaving, then saveState. Both
 * subjects start at 0, so with nothing restored the list returns to the top.
 */
package jp.ne.alravel.sasanqua.view.components.recyclerview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.evaluateValue

class RecyclerViewPosition {

    private val lastVisiblePosition: BehaviorSubject<Int> = createIntSubject(0)
    private val scrollOffset: BehaviorSubject<Int> = createIntSubject(0)

    /**
     * A null bundle keeps the current values, and missing keys read as 0 through Bundle.getInt's
     * default.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            val lastVisiblePosition =
                bundle.getInt(LAST_VISIBLE_ITEM_POSITION_KEY)
            val scrollOffset =
                bundle.getInt(SCROLL_POSITION_OFFSET_KEY)
            this.lastVisiblePosition.onNext(lastVisiblePosition)
            this.scrollOffset.onNext(scrollOffset)
        }
    }

    fun updatePosition(view: RecyclerView?) {
        view ?: return

        // Stores the first visible position, not the last. The layout manager must be a
        // LinearLayoutManager, or the cast throws.
        val lastVisiblePosition = (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The offset is measured from the padding edge and is negative when the row is partly
        // scrolled off. For example, top 10 with paddingTop 40 stores -30.
        val scrollOffset = (view.getChildAt(0)?.top ?: 0) - view.paddingTop
        this.lastVisiblePosition.onNext(lastVisiblePosition)
        this.scrollOffset.onNext(scrollOffset)
    }

    /**
     * Passing the stored offset to scrollToPositionWithOffset puts the row's top back at the same
     * distance from the padding, which reverses updatePosition.
     */
    fun scrollToSavedPosition(view: RecyclerView?) {
        view ?: return

        (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            lastVisiblePosition.evaluateValue() ?: 0,
            scrollOffset.evaluateValue() ?: 0
        )
    }

    fun saveState(outState: Bundle) {
        outState.putInt(LAST_VISIBLE_ITEM_POSITION_KEY, lastVisiblePosition.evaluateValue())
        outState.putInt(SCROLL_POSITION_OFFSET_KEY, scrollOffset.evaluateValue())
    }

    // Removes itself after the first layout and restores the saved position
    fun createLayoutChangeListener(): (View.OnLayoutChangeListener, View?, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit =
        { layoutChangeListener, view, _, _, _, _, _, _, _, _ ->
            if (view != null) {
                // Removing first makes the restore run only once, so later layouts, such as after
                // data changes, do not jump back. The listener argument must be the instance that
                // was registered.
                view.removeOnLayoutChangeListener(layoutChangeListener)
                scrollToSavedPosition(view as? RecyclerView)
            }
        }

    companion object {
        private const val LAST_VISIBLE_ITEM_POSITION_KEY = "ScrollPosition:LAST_VISIBLE_ITEM_POSITION_KEY"
        private const val SCROLL_POSITION_OFFSET_KEY = "ScrollPosition:SCROLL_POSITION_OFFSET_KEY"
    }
}
