/*
 * Connects a ViewPager2 to a BadgeTabPagerState. bindTabPager moves the pager to its starting page
 * once per TabPagerViewState. The page change callback turns pager movement into state updates and
 * TabPagerEvent values, and setCurrentTabPage maps a tab index to the nearest pager page.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import androidx.viewpager2.widget.ViewPager2
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.tablayout.TabPagerAdapter
import simplex.laguna.ui.views.tablayout.TabPagerEvent
import kotlin.math.abs

val ViewPager2.tabPagerAdapter: TabPagerAdapter?
    get() = adapter as? TabPagerAdapter

fun ViewPager2.bindTabPager(state: BadgeTabPagerState, viewState: TabPagerViewState) {
    // Runs once until clearReady; while not ready, onPageSelected ignores the selections this
    // function causes.
    if (viewState.isReady) return
    tabPagerAdapter?.let {
        it.refresh()
    }

    // Uses the last recorded page instead of the initial page when the state records scrolling.
    if (!state.scrollingSubject.requireValue()) {
        val now = state.initialPageSubject.requireValue()
        setCurrentTabPage(now, false, state)
    } else {
        setCurrentTabPage(state.previousPageSubject.requireValue(), false, state)
    }

    viewState.pendingPage = currentItem
    viewState.isReady = true
}

fun ViewPager2.addPageChangeCallback(state: BadgeTabPagerState, viewState: TabPagerViewState): ViewPager2.OnPageChangeCallback {
     return object : ViewPager2.OnPageChangeCallback() {
         override fun onPageScrolled(pagerPosition: Int, positionOffset: Float, positionOffsetPixels: Int) {
            state.postEvent(TabPagerEvent.ScrollByPager(positionOffset, state.toRealIndex(pagerPosition)))
        }

        override fun onPageSelected(pagerPosition: Int) {
            if (!viewState.isReady) return
            // Selections made during a drag are not recorded.
            if (viewState.isDragging) return
            state.previousPageSubject.onNext(state.toRealIndex(pagerPosition))
            state.notifySelectedPage()
            state.postEvent(TabPagerEvent.SelectByPager(state.toRealIndex(pagerPosition), true))
         }
    }.also {
        registerOnPageChangeCallback(it)
    }
}

fun ViewPager2.setCurrentTabPage(targetTabIndex: Int, smoothScroll: Boolean, state: BadgeTabPagerState) {
    val nearestIndex = state.getNearestPage(targetTabIndex, currentItem)
    // Jumps without animation when the target is more than one page away, so a smooth scroll never
    // crosses many pages.
    if (abs(nearestIndex - currentItem) > 1 && smoothScroll) {
        setCurrentItem(nearestIndex, false)
    } else {
        setCurrentItem(nearestIndex, smoothScroll)
    }
}
