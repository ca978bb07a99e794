/*
 * Builds a horizontal RecyclerView of tabs and keeps its scroll position in step with a
 * TabPagerState. Setting pagerState hands it to the adapter, restyles the container and subscribes
 * to pager events, which scroll to a page, record or reset the start index, or rebuild the tabs. A
 * cell's click goes the other way through selectPage, which posts a SelectByTab event. In infinite
 * mode the adapter repeats the tabs, and recenter jumps the list by one copy's width when the view
 * drifts into the first or last copy. The ready, snapping and notifying flags keep these scrolls
 * from acting on each other, and createView must run before pagerState is set because the setter
 * uses the lateinit views.
 */
package simplex.laguna.ui.views.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import kotlin.math.abs

internal open class ScrollableTabUI :
        UiComponent<BaseRelativeView>,
        TabSelectionListener {
    internal lateinit var tabListAdapter: ScrollableTabViewAdapter
    internal val tabState: TabWidthCalculator get() = tabListAdapter.tabState
    internal lateinit var listView: WidthAwareRecyclerView

    internal lateinit var listViewLayoutManager: LinearLayoutManager

    /**
     * The setter gives the adapter the state before onUpdateState runs, so refreshTabs measures
     * the new tabs and not the old ones.
     */
    var pagerState: TabPagerState? = null
        set(value) {
            field = value

            tabListAdapter.pagerState = value

            onUpdateState()
        }

    /**
     * Runs the full pagerState setter, so a new state also re-subscribes to events and rebuilds
     * the tabs.
     */
    override fun onTabSelected(state: TabPagerState?) {
        pagerState = state
    }

    internal var selectedIndex = 0
        private set
    internal var selectionPending = false
        private set

    /**
     * Clearing ready makes the next layout pass jump again to the middle copy of index, as on the
     * first layout.
     */
    private fun resetSelection(index: Int) {
        ready = false
        selectedIndex = index
        selectionPending = true
    }

    // Scroll offset last measured from the first visible cell
    private var selectedOffset = 0f

    /**
     * Set by a programmatic jump in scrollToPage and cleared when scrolling goes idle; while set,
     * onScrolled does not recenter.
     */
    private var snapping = false
    /**
     * Set by a tap in selectPage and cleared on idle, so further taps during the scroll post no
     * more SelectByTab events.
     */
    private var notifying = false
    /**
     * False until the first layout pass has placed the list; scrollToPage and onScrolled do
     * nothing before then.
     */
    internal var ready = false

    internal lateinit var container: ViewGroup

    private fun onScrolled() {
        if (ready && !snapping) {
            recenter()
        }
    }

    private fun onScrollStateChanged(newState: Int) {
        // Only when scrolling has settled is the selection committed and the flags cleared; one
        // recenter then moves the list back toward the middle copies.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            pagerState?.commitSelection()

            notifying = false
            snapping = false

            recenter()
        }
    }

    private fun scrollToTab(tabIndex: Int, animate: Boolean) {

        // measureOffset is the current scroll position, so this is the distance that brings the
        // tab's offset to the list's midpoint. Example: offset 900, width 400 and scroll 300 give
        // 900 - 200 - 300 = 400 px to the right.
        val newScroll = tabState.getTabOffset(tabIndex, true) -
                listView.width / 2f -
                measureOffset()

        if (animate) {
            listView.smoothScrollBy(newScroll.toInt(), 0)
        } else {
            listView.scrollBy(newScroll.toInt(), 0)
        }
    }

    private fun scrollToPage(pageIndex: Int, animate: Boolean) {
        val pager = pagerState ?: return

        if (!ready) return

        if (tabListAdapter.isInfiniteScrollable) {
            // The middle adapter position on screen, used to choose which copy of the page to aim
            // at.
            val center = (listViewLayoutManager.findFirstVisibleItemPosition() +
                    listViewLayoutManager.findLastVisibleItemPosition()) / 2

            // With nothing visible both finders return -1, so center is -1 and no scroll happens;
            // center 0 is skipped as well.
            if (center > 0) {
                var minOffset = Int.MAX_VALUE
                var shiftAmount = 1
                val mod = pager.tabs.size


                // Picks the copy of pageIndex nearest the center. Example: 4 tabs, 5 copies,
                // center 9, page 1: candidates 1, 5, 9, 13, 17 give distances 8, 4, 0, 4, 8, so m
                // = 2 and tab 9 is the target. On a tie the lower copy wins, because the test is
                // strictly less.
                for (m in 0 until tabListAdapter.pageMultiplier) {
                    val offset = abs(center - (m * mod + pageIndex))
                    if (offset < minOffset) {
                        minOffset = offset
                        shiftAmount = m
                    }
                }

                snapping = true
                scrollToTab(pageIndex + shiftAmount * mod, animate)
            }

        } else if (!tabListAdapter.scrollLocked) {
            // Outside infinite mode adapter positions equal tab indices, so the page is scrolled
            // to directly; a locked list does not move.
            listView.smoothScrollToPosition(pageIndex)
        }
    }

    private fun measureOffset(): Float {
        val innerView = listView.getChildAt(0) ?: return 0f
        val firstCell = listView.getChildViewHolder(innerView) as? CellHolder ?: return 0f

        // cellUI.position is the adapter position set in onBindViewHolder. The tab's offset in the
        // full strip minus where its cell now sits gives the scroll amount. Example: a cell at
        // offset 1200 drawn at left -50 means a scroll of 1250.
        selectedOffset = tabState.getTabOffset(firstCell.cellUI.position) - firstCell.itemView.left

        return selectedOffset
    }


    /**
     * Shift the scroll position of the pager if the center of the visible area is getting too close
     * to the edge of the static list area.
     */
    private fun recenter(): Int? {
        val pager = pagerState ?: return null

        var shift: Int? = null

        val listed = tabState.totalWidth
        // A zero total width means the tabs are not measured yet, and there is nothing to shift.
        if (pager.initialized.requireValue() && listed != 0f && tabListAdapter.isInfiniteScrollable) {

            val pageMultiplier = tabListAdapter.pageMultiplier
            val selectedOffset = measureOffset()
            val tabCount = pager.tabs.size

            // Positive while the scroll is still inside the first copy of the tabs.
            val right = listed - selectedOffset
            // With 5 copies this is positive once the scroll is past three full copies, that is,
            // inside the last copy.
            val left = selectedOffset - (pageMultiplier - 2) * listed

            when {
                right > 0 -> {
                    // Puts the start of the third copy at right px from the left edge, which moves
                    // the scroll one copy width forward. Example: width 1000, scroll 400 gives
                    // right 600 and a new scroll of 2000 - 600 = 1400.
                    listViewLayoutManager.scrollToPositionWithOffset(
                            tabCount * 2,
                            right.toInt())
                    shift = listed.toInt()
                }
                left > 0 -> {
                    // Mirror case. Example: width 1000, scroll 3300 gives left 300, and placing
                    // the third copy at -300 leaves the scroll at 2300.
                    listViewLayoutManager.scrollToPositionWithOffset(
                            tabCount * 2,
                            -left.toInt())
                    shift = -listed.toInt()
                }
            }
        }
        // The pixel shift applied, positive forward, or null when the list was not moved.
        return shift
    }

    private fun selectPage(positionOffset: Int, position: Int) {
        val pager = pagerState ?: return

        // A tap on the tab that is already selected, or one made while an earlier tap is still
        // scrolling, is ignored.
        if (position != pager.selectedTab.requireValue() && !notifying) {
            notifying = true
            pager.postEvent(TabPagerEvent.SelectByTab(position))
            scrollToTab(positionOffset, true)
        }
    }

    // Updating

    private fun onUpdateState() {
        // The composite is renewed before the null return, so this also runs when the state is set
        // to null.
        val disposable = serialDisposable.renewComposite()

        val pager = pagerState ?: return

        val options = pager.options

        container.mergeStyle {
            paddingBottom = options.tabBorderWidth(it)
            backgroundColor = options.tabBackgroundColor(it)

            border = Border.of(it)
                    .bottomEdge()
                    .apply {
                        width = options.tabBorderWidth(it)
                        color = options.tabBorderColor(it)
                    }
                    .build()
        }

        refreshTabs()


        // Pager events flow into the list here: SelectByPager scrolls to the page, Initial records
        // the start index, ResetInitial reruns the first-layout jump and DataChanged re-measures
        // the tabs; other events are ignored.
        pager.events.subscribe {
            when (it) {
                is TabPagerEvent.SelectByPager ->  scrollToPage(it.index, it.animated)
                is TabPagerEvent.Initial       ->  updateSelectedIndex(it.index)
                is TabPagerEvent.ResetInitial  -> resetSelection(it.index)
                is TabPagerEvent.DataChanged   ->  refreshTabs()
                else                           -> { }
            }

        }.addTo(disposable)
    }


    // View Creation

    override fun createView(ui: UiContext<BaseRelativeView>): View {
        val root = LgView(ViewBuilder.contextOf(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(null)
        container = root
        ViewBuilder.childContext(root)

        val recycler = WidthAwareRecyclerView(root.context)
        ViewStyler.of(recycler).setEnabled(true)
        recycler.applyStyle(null)
        recycler.mergeStyle {
            recycler.setFlexGrow()
        }
        recycler.id = R.id.lg_scrollable_tab_view_scroll

        listViewLayoutManager = LinearLayoutManager(
                recycler.context,
                RecyclerView.HORIZONTAL,
                false
        )
        recycler.layoutManager = listViewLayoutManager

        tabListAdapter = ScrollableTabViewAdapter(
                recycler.context)
        recycler.adapter = tabListAdapter

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@ScrollableTabUI.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this@ScrollableTabUI.onScrolled()
            }
        })

        tabListAdapter.pageChangeListener = { index, page ->
            selectPage(index, page)
        }

        recycler.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!ready) {
                val pager = pagerState
                if (tabListAdapter.isInfiniteScrollable && pager != null) {
                    scrollToTab((selectedIndex + pager.tabs.size * 2), false)
                }
                // ready is set in a later main-thread step, so scroll callbacks caused by this
                // jump still see ready as false and do not recenter.
                launchOnMain {
                    ready = true
                }
            }
        }

        // Lock scrolling when all tabs fit within the measured width.
        recycler.measureWidthCallback = {
            tabListAdapter.scrollLocked = tabState.totalWidth < it
        }

        ViewBuilder.add(root, recycler)
        listView = recycler
        ViewBuilder.setRoot(ui, root)
        return root
    }


    internal val serialDisposable = SerialDisposable()

    private fun refreshTabs() {
        tabListAdapter.rebuildTabs()
        tabListAdapter.notifyDataSetChanged()
    }

    private fun updateSelectedIndex(index: Int) {
        selectedIndex = index
    }

     /**
      * Pairs a cell's root view with its ScrollableTabCellUI so that measureOffset can read the
      * position bound to the first visible cell.
      */
     class CellHolder internal constructor(
            view: View,
            internal val cellUI: ScrollableTabCellUI)
         : RecyclerView.ViewHolder(view)

}
