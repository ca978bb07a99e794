package simplex.laguna.ui.views.tablayout

import java.io.Serializable

class TabPagerFragment {

    /**
     * Configures the tab pager before its routes are instantiated.
     */
    data class RouteOptions(
        /** Preferred initial tab index when the pager is first configured. */
        val initialIndex: Int = 0,

        /** Loop mode that controls whether scrolling wraps around the ends. */
        val loopMode: PagerLoopMode = PagerLoopMode.INFINITE,

        /** Visual mode used for the tab strip. */
        val tabMode: PagerTabMode = PagerTabMode.INFINITE_SCROLLABLE,

        /**
         * Optional predicate controlling whether a tab should be shown.
         * Returning false hides the tab.
         */
        val visible: (() -> Boolean)? = null
    ) : Serializable {
        companion object {
            /**
             * Fixed serialization id, so that RouteOptions stored under lgRouterParentOptions can
             * be read back by a build whose id matches.
             */
            private const val serialVersionUID = 1L
        }
    }
}
