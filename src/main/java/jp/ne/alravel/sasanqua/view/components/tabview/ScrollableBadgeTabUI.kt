/*
 * Builds a horizontal RecyclerView of tabs inside a clipped container and keeps it in step with a
 * BadgeTabPagerState. Assigning state styles the container, reloads the adapter and subscribes to
 * the state's events, which select, record or defer a tab position. In infinite mode the adapter
 * repeats the tab list pagesPerItem times. The strip first centers on the third copy, and
 * scrolling near either end shifts it back by the cached total width. isReady, isAnimating and
 * isSelecting coordinate layout, scroll and event callbacks. createView must run before state is
 * set, because the setter uses the adapter and container it creates.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.renew
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.tablayout.TabPagerEvent
import simplex.laguna.ui.views.tablayout.WidthAwareRecyclerView
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler

class ScrollableBadgeTabUI : UiComponent<BaseRelativeView>, TabStateListener {

    /**
     * Root view built by createView; onUpdateState restyles it for each state.
     */
    lateinit var container: ViewGroup
    private lateinit var listView: WidthAwareRecyclerView
    private lateinit var listViewLayoutManager: LinearLayoutManager
    private lateinit var tabListAdapter: ScrollableBadgeTabViewAdapter
    override fun onStateChanged(state: BadgeTabPagerState) {
        this.state = state
    }

    /**
     * Each assignment, including null, passes the value to the adapter, then rebuilds styling and
     * event subscriptions through onUpdateState.
     */
    var state: BadgeTabPagerState? = null
        set(value) {
            field = value
            tabListAdapter.state = value

            onUpdateState()
        }
    /**
     * False until the first layout after createView or after setPendingSelection; while false,
     * selectTab does nothing and scrolling does not wrap.
     */
    var isReady = false
    /**
     * True from a programmatic centering in selectTab until the scroll goes idle; it keeps
     * snapIfReady from moving the strip mid-animation.
     */
    private var isAnimating = false
    /**
     * Set when a tab tap posts SelectByTab and cleared on idle, so further taps during that scroll
     * are ignored.
     */
    private var isSelecting = false
    /**
     * Set by a ResetInitial event; this class does not clear it.
     */
    var isSelectionPending = false
        private set
    /**
     * Tab index to center on the next layout before readiness.
     */
    private var selectedPosition = 0
    /**
     * Last scroll offset computed by firstItemOffset.
     */
    private var offset = 0f
    /**
     * Holds the current state's event subscription; renew in onUpdateState disposes the previous
     * one.
     */
    val disposable = SerialDisposable()

    /**
     * Alias for the adapter's width cache, usable only after createView.
     */
    private val tabCalculator: TabWidthCache
        get() = tabListAdapter.widthCache

    override fun createView(ui: UiContext<BaseRelativeView>): View {
        val context = ViewBuilder.contextOf(ui)
        val container = LgView(context)
        ViewStyler.of(container).setClipped(true)
        container.mergeStyle(null)
        this.container = container
        ViewBuilder.prepare(container)

        val listView = WidthAwareRecyclerView(container.context).apply {
            ViewStyler.of(this).setClipped(true)
            mergeStyle(null)
            mergeStyle { setFlexShrink() }
            id = R.id.lg_scrollable_tab_view_scroll
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            ).apply {
                listViewLayoutManager = this
            }
            adapter = ScrollableBadgeTabViewAdapter(context).apply {
                tabListAdapter = this
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
                    this@ScrollableBadgeTabUI.onScrollStateChanged(newState)

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    snapIfReady()
                }
            })
        }
        tabListAdapter.pageChangeListener = { prev, page -> onTabSelected(prev, page) }
        // Acts only before readiness. The flag is set through launchOnMain rather than
        // immediately, so the initial scroll happens before wrapping and selection are enabled.
        listView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!isReady) {
                val state = state
                if (tabListAdapter.isInfiniteMode && state != null) {
                    // Example: with 4 tabs and selectedPosition 1, adapter position 9 is centered,
                    // the copy of tab 1 in the third repetition.
                    scrollToTabCentered(selectedPosition + state.tabs.size * 2, false)
                }
                launchOnMain { isReady = true }
            }
        }
        // Marks the adapter scroll-enabled only when the cached total tab width is less than the
        // measured width; selectTab reads this flag outside infinite mode.
        listView.measureWidthCallback = { width ->
            tabListAdapter.isScrollEnabled = tabCalculator.totalWidth < width
        }
        ViewBuilder.attach(container, listView)
        this.listView = listView
        ViewBuilder.attach(ui, container)

        return container
    }

    /**
     * Runs on every scroll step.
     */
    private fun snapIfReady() {
        if (isReady && !isAnimating) {
            adjustEdgeOffset()
        }
    }

    /**
     * Also wraps once on idle, correcting a position left past an edge while isAnimating
     * suppressed wrapping.
     */
    private fun onScrollStateChanged(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            state?.notifySelectedPage()
            isSelecting = false
            isAnimating = false
            adjustEdgeOffset()
        }
    }

    /**
     * Scrolls by the cached width for tab, minus half the list width, minus the current offset.
     * Example: cached width 900, list width 400 and offset 300 give a scroll of 900 − 200 − 300 =
     * 400 pixels.
     */
    private fun scrollToTabCentered(tab: Int, smooth: Boolean) {
        val totalWidth = tabListAdapter.widthCache.getWidthOfTabs(tab, true)
        val first = firstItemOffset()
        val nextCenteringOffset = totalWidth - listView.width.toFloat() / 2 - first
        if (smooth) {
            listView.smoothScrollBy(nextCenteringOffset.toInt(), 0)
        } else {
            listView.scrollBy(nextCenteringOffset.toInt(), 0)
        }
    }

    /**
     * Handles SelectByPager events; it is ignored without a state or before readiness.
     */
    private fun selectTab(newPage: Int, smoothScroll: Boolean) {
        val state = state ?: return
        if (!isReady) {
            return
        }

        if (tabListAdapter.isInfiniteMode) {
            val first = listViewLayoutManager.findFirstVisibleItemPosition()
            val last = listViewLayoutManager.findLastVisibleItemPosition()
            // The midpoint of the visible adapter positions approximates the centered item; if it
            // is 0, or −1 when nothing is visible, no scroll happens.
            val currentPosition = (first + last) / 2
            if (currentPosition > 0) {
                val tabSize = state.tabs.size
                // the repetition of the tab list whose copy of the new page is nearest to the center
                var closestDistance = Int.MAX_VALUE
                var closestItemIndex = 1
                // Example: 4 tabs, newPage 1, center position 10 and pagesPerItem 5 put the copies
                // at 1, 5, 9, 13 and 17. Index 2 has distance 1, so position 9 is centered.
                for (index in 0 until tabListAdapter.pagesPerItem) {
                    val distance = Math.abs(
                        currentPosition - (index * tabSize + newPage)
                    )
                    if (distance < closestDistance) {
                        closestItemIndex = index
                        closestDistance = distance
                    }
                }

                isAnimating = true
                // absolute position
                scrollToTabCentered(newPage + closestItemIndex * tabSize, smoothScroll)
            }
        } else if (!tabListAdapter.isScrollEnabled) {
            // Only brings the page into view, without centering it.
            listView.scrollToPosition(newPage)
        }
    }

    /**
     * Keeps the infinite strip away from its ends using W = widthCache.totalWidth and offset f.
     * When f < W, position tabSize×2 is placed W − f from the left. When f > W×(pagesPerItem−2),
     * it is placed that excess to the left. Example: W 1000, pagesPerItem 5 and f 300 give an
     * offset of 700; f 3200 gives −200. Returns +W or −W after a shift, otherwise null.
     */
    private fun adjustEdgeOffset(): Int? {
        val state = state ?: return null
        var offset: Int? = null
        val totalWidth = tabListAdapter.widthCache.totalWidth
        // Wrapping needs infinite mode in both the state and the adapter, plus a nonzero cached
        // width.
        if (!state.isInfiniteLoop || !tabListAdapter.isInfiniteMode || totalWidth == 0f) {
            return null
        }
        val mul = tabListAdapter.pagesPerItem
        val first = firstItemOffset()
        val tabSize = state.tabs.size
        val exceedRight = totalWidth - first
        val exceedLeft = first - totalWidth * (mul - 2)
        if (exceedRight > 0) {
            listViewLayoutManager.scrollToPositionWithOffset(tabSize * 2, exceedRight.toInt())
            offset = totalWidth.toInt()
        } else if (exceedLeft > 0) {
            listViewLayoutManager.scrollToPositionWithOffset(tabSize * 2, -exceedLeft.toInt())
            offset = -totalWidth.toInt()
        }
        return offset
    }

    /**
     * Computes the scroll offset as the cached width at the first attached child's position minus
     * that child's left edge; for example, 1200 − (−50) gives 1250. It also stores the result in
     * offset. Returns 0 when no child is attached or its holder is not a CellViewHolder.
     */
    private fun firstItemOffset(): Float {
        val scrolledToLefmost = listView.getChildAt(0) ?: return 0f
        val first = (listView.getChildViewHolder(scrolledToLefmost)) as? CellViewHolder
            ?: return 0.0f
        offset = tabListAdapter.widthCache.getWidthOfTabs(first.cellUI.position) - first.itemView.left
        return offset
    }

    /**
     * Adapter tap callback. It acts only when the page differs from the state's previous page and
     * no tap selection is running. It then posts SelectByTab and smoothly centers the position
     * passed as prev.
     */
    private fun onTabSelected(prev: Int, page: Int) {
        val state = state ?: return
        if (page != state.previousPageSubject.requireValue() && !isSelecting) {
            isSelecting = true
            state.postEvent(TabPagerEvent.SelectByTab(page))
            scrollToTabCentered(prev, true)
        }
    }

    /**
     * Gives the container a bottom border and matching bottom padding from the options, then
     * reloads. Events are handled as follows: SelectByPager scrolls, Initial records the position,
     * ResetInitial defers it to the next layout, and DataChanged reloads.
     */
    private fun onUpdateState() {
        // Renewing before the null check drops the old subscription even when the new state is
        // null.
        val stateDisposable = disposable.renew()
        val state = state ?: return
        val options = state.options
        container.mergeStyle {
            paddingBottom = options.tabBorderWidth(it)
            backgroundColor = options.tabBackgroundColor(it)
            val borderBuilder = Border.forContext(it).bottom().apply {
                width = options.tabBorderWidth(it)
                color = options.tabBorderColor(it)
            }
            border = borderBuilder.build()
        }
        refreshAdapter()
        state.events.subscribe {
            when (it) {
                is TabPagerEvent.SelectByPager -> {
                    selectTab(it.index, it.animated)
                }
                is TabPagerEvent.Initial -> setSelectedPosition(it.index)
                is TabPagerEvent.ResetInitial -> setPendingSelection(it.index)
                is TabPagerEvent.DataChanged -> refreshAdapter()
                else -> {}
            }
        }.addTo(stateDisposable)
    }

    private fun setSelectedPosition(y: Int) {
        selectedPosition = y
    }

    /**
     * Clearing isReady makes the next layout change recenter on y and then restore readiness.
     */
    private fun setPendingSelection(y: Int) {
        isReady = false
        selectedPosition = y
        isSelectionPending = true
    }

    /**
     * Widths are refreshed before the change notification, so they are current when the list
     * rebinds.
     */
    private fun refreshAdapter() {
        tabListAdapter.refreshWidths()
        tabListAdapter.notifyDataSetChanged()
    }

    /**
     * Pairs an item view with its cell UI, whose position firstItemOffset reads.
     */
    class CellViewHolder(view: View, val cellUI: ScrollableBadgeTabCellUI) :
        RecyclerView.ViewHolder(view)
}
