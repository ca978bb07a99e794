/*
 * Holds the shared state of a tab pager: its tab list, options, page subjects and per-tab badge
 * counts. It also maps between tab indexes and pager pages. In infinite loop mode the pager
 * reports a fixed 100000 pages and tab indexes repeat across them, so getNearestPage converts tab
 * to page and toRealIndex converts page to tab. Changes go out as TabPagerEvent values on events,
 * and badge counts survive recreation through saveState and restoreState.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.os.Bundle
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createCountSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.TabPagerEvent
import simplex.laguna.ui.views.tablayout.TabPagerOptions

class BadgeTabPagerState {
    val events = PublishSubject.create<TabPagerEvent>()

    /**
     * Only assigning a new list posts DataChanged.
     */
    var tabs: List<TabInfo> = emptyList()
        set(value) {
            field = value
            postEvent(TabPagerEvent.DataChanged)
        }

    /**
     * Badge counts keyed by tab index; saveState and restoreState read and write this map.
     */
    private val badgeCountSubjects: MutableMap<Int, BehaviorSubject<Int>> = mutableMapOf()
    /**
     * One holder per tab index, created once by getOrCreateBadgeHolder and then reused.
     */
    private val tabBadgeHolders: MutableMap<Int, BadgeCountHolder> = mutableMapOf()
    var options: TabPagerOptions = TabPagerOptions()

    /**
     * Starts at -1 until reset copies the initial page into both previousPageSubject and
     * selectedPageSubject.
     */
    @RxState val previousPageSubject: BehaviorSubject<Int> = createIntSubject(-1)
    @RxState val selectedPageSubject: BehaviorSubject<Int> = createIntSubject(-1)
    @RxState val initialPageSubject: BehaviorSubject<Int> = createIntSubject(0)
    @RxState val scrollingSubject: BehaviorSubject<Boolean> = createBooleanSubject(false)

    val isInfiniteLoop get() =
        options.loopMode == PagerLoopMode.INFINITE

    fun postEvent(event: TabPagerEvent) {
        events.onNext(event)
    }

    /**
     * Returns the pager page to show for tabIndex; outside infinite loop the page and the tab
     * index are the same.
     */
    fun getNearestPage(tabIndex: Int, currentPageIndex: Int): Int {
        if (!isInfiniteLoop) return tabIndex
        val itemCount = tabs.size
        if (itemCount == 0) return 0
        // Near the start, jumps to the middle of the 100000 pages: with 3 tabs, tab 1 gives
        // (100000/3/2)*3+1 = 49999.
        if (currentPageIndex <= itemCount) return (100000 / itemCount / 2) * itemCount + tabIndex
        val loopCount = currentPageIndex / itemCount
        val pageCandidates = listOf(
            (loopCount - 1) * itemCount + tabIndex,
            loopCount * itemCount + tabIndex,
            (loopCount + 1) * itemCount + tabIndex
        )
        // Otherwise picks whichever copy of tabIndex in the previous, current or next loop lies
        // closest to the current page: with 3 tabs, page 50000 and tab 0, the candidates are
        // 49995, 49998 and 50001, so it returns 50001.
        return pageCandidates.minByOrNull { abs(currentPageIndex - it) } ?: 0
    }

    fun getBadgeCountSubject(index: Int): BehaviorSubject<Int> {
        return badgeCountSubjects.getOrPut(index) {
            createCountSubject()
        }
    }

    /**
     * Creates the holder once per index and seeds its subject with the stored count. It then
     * subscribes the stored subject to the holder's subject, so counts set later on the holder are
     * kept for saveState.
     */
    fun getOrCreateBadgeHolder(index: Int, createHolder: () -> BadgeCountHolder): BadgeCountHolder {
        return tabBadgeHolders.getOrPut(index) {
            val badgeCount = getBadgeCountSubject(index)
            createHolder().also {
                it.badgeCount.onNext(badgeCount.requireValue())
                it.badgeCount.subscribe(badgeCount)
            }
        }
    }

    fun getPageCount(): Int {
        if (tabs.isEmpty()) return 0
        return if (isInfiniteLoop) 100000 else tabs.size
    }

    fun toRealIndex(realPagerIndex: Int): Int {
        if (!isInfiniteLoop) return realPagerIndex
        if (tabs.isEmpty()) return 0
        // Wraps a pager page back to its tab: with 3 tabs, page 49999 maps to tab 1.
        return realPagerIndex % tabs.size
    }

    fun reset() {
        previousPageSubject.onNext(initialPageSubject.requireValue())
        selectedPageSubject.onNext(initialPageSubject.requireValue())
        postEvent(TabPagerEvent.Initial(initialPageSubject.requireValue()))
    }

    fun saveState(): Bundle {
        val badgeCountKeys = badgeCountSubjects.keys.toIntArray()
        // Keys and values come from the same map in the same iteration order, so the two arrays
        // line up by position.
        val badgeCountValues = badgeCountSubjects.values.map {
            it.requireValue()
        }.toIntArray()

        return Bundle().apply {
            putIntArray("BadgeTabPagerStateHolder:badgeCountKeys", badgeCountKeys)
            putIntArray("BadgeTabPagerStateHolder:badgeCountValues", badgeCountValues)
        }
    }

    fun restoreState(savedInstanceState: Bundle) {
        val badgeCountKeys = savedInstanceState.getIntArray("BadgeTabPagerStateHolder:badgeCountKeys") ?: return
        val badgeCountValues = savedInstanceState.getIntArray("BadgeTabPagerStateHolder:badgeCountValues") ?: return

        // Pairs keys with values by position, so extra entries in the longer array are dropped;
        // keys not seen before get new subjects.
        badgeCountKeys.zip(badgeCountValues).forEach { (key, value) ->
            getBadgeCountSubject(key).onNext(value)
        }
    }

    fun notifySelectedPage() {
        // Publishes the page last recorded in previousPageSubject as the selected page.
        selectedPageSubject.onNext(previousPageSubject.requireValue())
    }

    companion object
}
