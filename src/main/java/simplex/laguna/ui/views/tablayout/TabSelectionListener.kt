package simplex.laguna.ui.views.tablayout

interface TabSelectionListener {
    /**
     * Called with the pager state when a tab is selected.
     */
    fun onTabSelected(state: TabPagerState)
}
