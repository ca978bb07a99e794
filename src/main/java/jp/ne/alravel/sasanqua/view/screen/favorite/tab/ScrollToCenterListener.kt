/*
 * Once a scroll is flagged as pending, waits until the list goes idle and then jumps to the
 * selected group's tab so that it sits centered.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoritePagerViewModel
import org.jetbrains.anko.dip as dpToPx

class ScrollToCenterListener(
        private val viewModel: FavoritePagerViewModel
) : RecyclerView.OnScrollListener() {
    private var pendingScroll = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (!pendingScroll) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val targetIndex = viewModel.selectedGroup.selectedIndex.value ?: 0
            val targetPosition = FavoritePagerTabAdapter.pageIndexToPosition(targetIndex)
            // Centers an 80dp tab: a width of 400px at density 2 gives (400 - 160) / 2 = 120px of
            // offset.
            val dx = (recyclerView.width - recyclerView.context.dpToPx(80)) / 2

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

            layoutManager.scrollToPositionWithOffset(targetPosition, dx)
            // The flag is cleared only after the jump, so a layout manager that is not a
            // LinearLayoutManager leaves the scroll pending.
            pendingScroll = false
        }
    }

    fun setPendingScroll(bool: Boolean) {
        pendingScroll = bool
    }
}
