package jp.ne.alravel.sasanqua.view.components.tabview

interface TabStateListener {
    /**
     * Receives the whole state object rather than the changed values.
     */
    fun onStateChanged(state: BadgeTabPagerState)
}

/** The tab strip views of BorderlessBadgeTabPagerFragment (fixed and scrollable) listen to the pager state. */
typealias IBadgeTabView = TabStateListener
