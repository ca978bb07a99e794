/*
 * Per-view flags that gate how pager callbacks sync with TabPagerState.
 */
package simplex.laguna.ui.views.tablayout

class TabViewState {

    var synced: Boolean = false
    var pendingTab: Int? = null
    var userScrolling: Boolean = false

    fun invalidate() {
        synced = false
    }

}
