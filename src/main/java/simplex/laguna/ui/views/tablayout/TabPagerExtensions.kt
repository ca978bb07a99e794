/*
 * Connects a ViewPager2 to a TabPagerState. applyInitialPage makes the first jump once per sync,
 * and bindPageChanges forwards scrolls and selections into the state's subjects and events.
 * scrollToPage maps a tab index onto a pager position. TabViewState gates these: selections are
 * ignored until synced is set and while userScrolling is set.
 */
package simplex.laguna.ui.views.tablayout

import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import simplex.laguna.core.rx.requireValue

fun ViewPager2.findTabPagerAdapter(): TabPagerAdapter? {
    return adapter as? TabPagerAdapter
}

fun ViewPager2.applyInitialPage(state: TabPagerState, viewState: TabViewState) {
    if (viewState.synced) {
        return
    }
    // Refresh first so the item count reflects the current tabs before the jump.
    findTabPagerAdapter()?.refresh()
    if (!requireValue(state.initialized)) {
        scrollToPage(requireValue(state.initialTab), false, state)
    } else {
        scrollToPage(requireValue(state.selectedTab), false, state)
    }
    viewState.pendingTab = currentItem
    // synced is set only after the jump, so the onPageSelected call that the jump triggers is
    // ignored by bindPageChanges.
    viewState.synced = true
}

fun ViewPager2.bindPageChanges(state: TabPagerState, viewState: TabViewState): ViewPager2.OnPageChangeCallback {
    val callback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            state.postEvent(TabPagerEvent.ScrollByPager(positionOffset, state.toTabIndex(position)))
        }

        override fun onPageSelected(position: Int) {
            if (!viewState.synced || viewState.userScrolling) {
                return
            }
            state.selectedTab.onNext(state.toTabIndex(position))
            state.commitSelection()
            state.postEvent(TabPagerEvent.SelectByPager(state.toTabIndex(position), true))
        }
    }
    registerOnPageChangeCallback(callback)
    // Returned so the caller can unregister it later.
    return callback
}

fun ViewPager2.scrollToPage(index: Int, animated: Boolean, state: TabPagerState) {
    val target = state.resolvePagerPosition(index, currentItem)
    // Jumps further than one page are done without animation
    if (abs(target - currentItem) > 1 && animated) {
        setCurrentItem(target, false)
    } else {
        setCurrentItem(target, animated)
    }
}
