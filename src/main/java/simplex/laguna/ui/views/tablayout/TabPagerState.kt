/*
 * Holds the tab list, loop options and selection subjects shared by the adapter and the pager
 * extensions, and publishes TabPagerEvents for them. In infinite mode the pager has a fixed large
 * page count and each tab repeats every tabs.size pages. resolvePagerPosition maps a tab to a page
 * and toTabIndex maps a page back to its tab. selectedTab holds the latest choice, and currentPage
 * receives it on commitSelection.
 */
package simplex.laguna.ui.views.tablayout

import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.requireValue

class TabPagerState {

    companion object {
        // Page count used to emulate an endless pager
        private const val INFINITE_PAGE_COUNT = 100000
    }

    /**
     * As a PublishSubject, it only delivers events posted after a subscriber subscribes.
     */
    val events: PublishSubject<TabPagerEvent> = PublishSubject.create<TabPagerEvent>()

    var tabs: List<TabItem> = emptyList()
        set(value) {
            field = value
            postEvent(TabPagerEvent.DataChanged)
        }

    val options: TabPagerOptions = TabPagerOptions()

    @field:RxState
    val selectedTab = createIntSubject(-1)

    @field:RxState
    val currentPage = createIntSubject(-1)

    @field:RxState
    val initialTab = createIntSubject(0)

    @field:RxState
    val initialized = createBooleanSubject(false)

    fun postEvent(event: TabPagerEvent) {
        events.onNext(event)
    }

    fun resolvePagerPosition(tabIndex: Int, currentPageIndex: Int): Int {
        if (!isInfiniteLoop()) {
            return tabIndex
        }
        val count = tabs.size
        if (count == 0) {
            return 0
        }
        // Start in the middle of the looped range so the user can scroll both ways
        if (currentPageIndex <= count) {
            return tabIndex + (INFINITE_PAGE_COUNT / count / 2) * count
        }
        // Otherwise pick the copy of the tab nearest to the current page
        val round = currentPageIndex / count
        return listOf(
            (round - 1) * count + tabIndex,
            round * count + tabIndex,
            (round + 1) * count + tabIndex).minByOrNull { abs(currentPageIndex - it) } ?: 0
    }

    fun getPageCount(): Int {
        val size = tabs.size
        if (size == 0) {
            return 0
        }
        return if (isInfiniteLoop()) INFINITE_PAGE_COUNT else size
    }

    fun toTabIndex(realPagerIndex: Int): Int {
        return if (isInfiniteLoop()) {
            if (tabs.isEmpty()) {
                0
            } else {
                // Page 49999 with 3 tabs gives tab 1.
                realPagerIndex % tabs.size
            }
        } else {
            realPagerIndex
        }
    }

    fun resetToInitial() {
        // Both subjects and the Initial event take initialTab, so the selection and the committed
        // page agree.
        selectedTab.onNext(requireValue(initialTab))
        currentPage.onNext(requireValue(initialTab))
        postEvent(TabPagerEvent.Initial(requireValue(initialTab)))
    }

    fun commitSelection() {
        currentPage.onNext(requireValue(selectedTab))
    }

    fun isInfiniteLoop(): Boolean {
        return options.loopMode == PagerLoopMode.INFINITE
    }

}
