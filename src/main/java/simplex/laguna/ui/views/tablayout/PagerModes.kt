package simplex.laguna.ui.views.tablayout

/**
 * Whether paging wraps around the ends (INFINITE) or stops at the first and last page (FIXED).
 */
enum class PagerLoopMode {
    FIXED,
    INFINITE
}

/**
 * How the tab strip lays out its tabs: all visible at fixed widths, scrollable, or scrollable
 * without end.
 */
enum class PagerTabMode {
    FIXED,
    SCROLLABLE,
    INFINITE_SCROLLABLE
}
