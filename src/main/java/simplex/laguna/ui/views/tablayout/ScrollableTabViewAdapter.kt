/*
 * Supplies the tab cells for ScrollableTabUI from the tabs of its pagerState. In infinite mode the
 * list holds five copies of the tabs, and each position is folded back to a tab index with a
 * modulo, so items and widths come from one measurement in tabState. Otherwise, including whenever
 * scrollLocked is set, the list holds a single copy. Each cell's click callback is forwarded
 * through pageChangeListener.
 */
package simplex.laguna.ui.views.tablayout

import simplex.laguna.ui.extensions.fitSizeToBoundWidth
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle

internal class ScrollableTabViewAdapter(context: Context) : RecyclerView.Adapter<ScrollableTabUI.CellHolder>() {
    internal var pageChangeListener: ((position: Int, page: Int) -> Unit)? = null
    internal val tabs get() = pagerState?.tabs ?: emptyList()

    internal var pagerState: TabPagerState? = null

    /**
     * Number of tab copies in the list; ScrollableTabUI's recenter and scrollToPage depend on it.
     */
    internal val pageMultiplier get() = if (isInfiniteScrollable) 5 else 1

    var scrollLocked = false
    internal val tabState = TabWidthCalculator(context)

    /**
     * Maps a list position to a tab index. Example: 4 tabs and position 13 give (13 + 4) % 4 = 1.
     */
    private fun wrapIndex(index: Int): Int {
        val mod = tabs.size
        return (index + mod) % mod
    }

    /**
     * Same folding as wrapIndex, but getOrNull returns null instead of throwing when the index is
     * out of range.
     */
    private fun tabAt(index: Int): TabItem? {
        val mod = tabs.size
        return tabs.getOrNull((index + mod) % mod)
    }

    internal fun rebuildTabs() {
        val pager = pagerState ?: return

        // Measures a single copy of the tabs; every repeated copy reuses these widths.
        tabState.measureTabs(tabs, pager.options)
    }

    internal val isInfiniteScrollable: Boolean
        get() {
            return when {
                // Tabs that fit the width are locked, which also turns off repetition and drops
                // pageMultiplier to 1.
                scrollLocked -> false
                else -> pagerState?.options?.tabMode == PagerTabMode.INFINITE_SCROLLABLE
            }
        }

    /**
     * Each cell is a LinearLayout holding a styled frame that holds the cell's UiContainerView;
     * the outer layout wraps its width and fills the list's height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollableTabUI.CellHolder {
        val context = parent.context
        val cellUI = ScrollableTabCellUI()
        val uiContext = UiContext.create(context)
        val layout = LinearLayout(ViewBuilder.contextOf(uiContext))
        val rule: StyleRule = ViewStyle.fragmentContainer

        val frame = StyledFrameLayout(ViewBuilder.childContext(layout))
        ViewStyler.of(frame).setEnabled(true)
        frame.applyStyle(rule)
        frame.fitSizeToBoundWidth = false

        val cellView = UiContainerView(ViewBuilder.childContext(frame), cellUI)
        ViewStyler.of(cellView).setEnabled(true)
        cellView.setFlexGrow()

        ViewBuilder.add(frame, cellView)
        ViewBuilder.add(layout, frame)
        ViewBuilder.setRoot(uiContext, layout)

        layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT)

        return ScrollableTabUI.CellHolder(layout, cellUI)
    }

    override fun onBindViewHolder(holder: ScrollableTabUI.CellHolder, i: Int) {
        // getItemCount is 0 when there are no tabs, so no binding happens with an empty list.
        val tabItem = tabAt(i) ?: return

        val wrappedIndex = wrapIndex(i)
        // If no width was measured for the tab, the holder is left untouched and keeps whatever it
        // showed before.
        val width = tabState.tabWidths[wrappedIndex] ?: return
        val pagerState = pagerState ?: return

        // The unwrapped adapter position is stored, so measureOffset can find which copy the cell
        // belongs to.
        holder.cellUI.position = i

        holder.cellUI.update(
                tabItem = tabItem,
                width = width,
                position = i,
                tabIndex = wrappedIndex,
                onClickCell = { positionOffset: Int, position: Int -> pageChangeListener?.invoke(positionOffset, position) },
                tabPagerState = pagerState)

    }

    /**
     * Tab count times the copy count, e.g. 4 tabs in infinite mode give 20 positions; with no
     * pager state the list is empty.
     */
    override fun getItemCount(): Int {
        return when (val pager = pagerState) {
            null -> 0
            else -> pager.tabs.size * pageMultiplier
        }

    }
}
