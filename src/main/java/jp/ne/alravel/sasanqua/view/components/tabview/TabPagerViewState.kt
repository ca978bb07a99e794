/*
 * Holds per-view pager flags: whether binding is done, the pending page, and dragging.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

class TabPagerViewState {
    var isReady = false

    var pendingPage: Int? = null

    var isDragging = false

    fun clearReady() {
        isReady = false
    }
}
