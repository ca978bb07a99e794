/*
 * Kinds of event carried by TabPagerState.events: initial selections, selections made by tab or
 * pager, scroll progress with its tab index, and tab list changes.
 */
package simplex.laguna.ui.views.tablayout

sealed class TabPagerEvent {

    data class Initial(val index: Int) : TabPagerEvent()

    data class ResetInitial(val index: Int) : TabPagerEvent()

    data class SelectByTab(val index: Int) : TabPagerEvent()

    data class SelectByPager(val index: Int, val animated: Boolean) : TabPagerEvent()

    data class ScrollByPager(val scrollRatio: Float, val tabIndex: Int) : TabPagerEvent()

    object DataChanged : TabPagerEvent()

}
