package simplex.laguna.ui.views.tablayout

interface TabSelectionListener {
    /**
     * Called with the pager state when a tab is selected.
     */
    fun onTabSelected(state: TabPagerState?)
}

/**
 * The tab strip's UI under the name the tab pager gives it.
 */
typealias ITabView = TabSelectionListener
