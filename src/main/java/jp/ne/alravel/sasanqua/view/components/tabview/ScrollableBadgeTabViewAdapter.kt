/*
 * Feeds a RecyclerView tab strip with cells for the tabs of the attached BadgeTabPagerState. In
 * infinite mode the list repeats the tabs five times and wraps every position back to a tab index.
 * That mode applies when the options ask for INFINITE_SCROLLABLE and isScrollEnabled is false.
 * Cell widths come from widthCache, so refreshWidths must run after the state or its tabs change,
 * or cells stay unbound. Each cell's callback is forwarded to pageChangeListener with the position
 * and the tab index.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.fitSizeToBoundWidth
import kc.yogaNode as viewStyler
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.tablayout.PagerTabMode

class ScrollableBadgeTabViewAdapter(context: Context) : RecyclerView.Adapter<ScrollableBadgeTabUI.CellViewHolder>() {
    val widthCache = TabWidthCache(context)
    var isScrollEnabled = false

    val isInfiniteMode: Boolean get() =
        !isScrollEnabled && state?.options?.tabMode == PagerTabMode.INFINITE_SCROLLABLE

    val pagesPerItem: Int get() =
        if (isInfiniteMode) 5 else 1

    private val tabItems: List<TabInfo>
        get() = state?.tabs ?: emptyList()

    /**
     * Maps any position into the range 0 until tabs.size: with 3 tabs, position 7 gives 1 and
     * position -1 gives 2.
     */
    private fun wrapIndex(index: Int): Int = (index + tabItems.size) % tabItems.size
    private fun tabItemAt(index: Int): TabInfo? = tabItems.getOrNull((index + tabItems.size) % tabItems.size)

    var state: BadgeTabPagerState? = null
    var pageChangeListener: ((Int, Int) -> Unit)? = null

    fun refreshWidths() {
        if (state == null) return
        widthCache.measureTabs(tabItems)
    }

    override fun onBindViewHolder(holder: ScrollableBadgeTabUI.CellViewHolder, position: Int) {
        val tabInfo = tabItemAt(position) ?: return
        val wrappedIndex = wrapIndex(position)

        // Without a measured width for this tab the cell is left as it was, so widths must be
        // measured before binding.
        val tabWidth = widthCache.widths[wrappedIndex]
        if (tabWidth != null) {
            state?.let {
                holder.cellUI.position = position
                holder.cellUI.update(tabInfo, tabWidth, position, wrappedIndex, { index, tabIndex -> pageChangeListener?.invoke(index, tabIndex) }, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollableBadgeTabUI.CellViewHolder {
        val context = parent.context
        val ui = ScrollableBadgeTabCellUI()

        // LinearLayout > StyledFrameLayout > UiContainerView(ui)
        val root = UiContext.create(context)
        val layout = LinearLayout(ViewBuilder.contextOf(root))
        val rule = ViewStyle.defaultRule()
        val frame = StyledFrameLayout(ViewBuilder.contextOf(layout))
        viewStyler(frame).setStyleEnabled(true)
        frame.applyStyle(rule)
        frame.fitSizeToBoundWidth = false
        val container = UiContainerView(ViewBuilder.contextOf(frame), ui)
        viewStyler(container).setStyleEnabled(true)
        container.setPaddingRight()
        ViewBuilder.addChild(frame, container)
        ViewBuilder.addChild(layout, frame)
        ViewBuilder.addChild(root, layout)
        // The cell wraps its content horizontally and fills the strip's height.
        layout.layoutParams = LinearLayout.LayoutParams(-2, -1)

        return ScrollableBadgeTabUI.CellViewHolder(layout, ui)
    }

    override fun getItemCount(): Int {
        return state?.let {
            // With 3 tabs, infinite mode gives 15 items and otherwise 3; with no state there are
            // none.
            it.tabs.size * pagesPerItem
        } ?: 0
    }
}
