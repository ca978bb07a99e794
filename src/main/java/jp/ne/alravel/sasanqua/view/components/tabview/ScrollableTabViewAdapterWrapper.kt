/*
 * Wraps a ScrollableTabViewAdapter and passes item count and binding straight through. After each
 * cell is created, it sets the tab bar background colour attribute on every StyledFrameLayout that
 * is a direct child of the cell's root.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import kc.StyledFrameLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.tablayout.ScrollableTabUI
import simplex.laguna.ui.views.tablayout.ScrollableTabViewAdapter

internal class ScrollableTabViewAdapterWrapper(private val wrapped: ScrollableTabViewAdapter)
    : RecyclerView.Adapter<ScrollableTabUI.CellHolder>() {

    override fun getItemCount(): Int {
        return wrapped.itemCount
    }

    override fun onBindViewHolder(holder: ScrollableTabUI.CellHolder, position: Int) {
        wrapped.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollableTabUI.CellHolder {
        val holder = wrapped.onCreateViewHolder(parent, viewType)
        // Item views that are not ViewGroups are returned unchanged; deeper descendants are never
        // restyled.
        val v = holder.itemView as? ViewGroup
        if (v != null) {
            for (i in 0 until v.childCount) {
                val v_child = v.getChildAt(i)
                if (v_child is StyledFrameLayout) {
                    v_child.mergeStyle {
                        setBackgroundColorAttr(R.attr.lg_color_tab_pager_tab_bar_background)
                    }
                }
            }
        }
        return holder
    }
}
