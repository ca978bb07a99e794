/*
 * Tints the tab pager's root view from a theme attribute once the view exists, then replaces the
 * tab bar list's adapter with a wrapper around the adapter the base class set.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.os.Bundle
import android.view.View
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.R.id as IdResources
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.tablayout.ScrollableTabViewAdapter
import simplex.laguna.ui.views.tablayout.TabPagerFragment2
import simplex.laguna.ui.views.tablayout.WidthAwareRecyclerView

open class ProjectTabPager : TabPagerFragment2() {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Called first so the base class has built the tab bar and its adapter before they are
    // changed.
    super.onViewCreated(view, savedInstanceState)
    view.mergeStyle {
      backgroundColorAttr = R.attr.lg_color_tab_pager_tab_bar_background
    }

    val scrollableTabViewRecyclerView = view.findViewById<WidthAwareRecyclerView?>(
      IdResources.lg_scrollable_tab_view_scroll
    )
    // Without that list, the adapter stays as it is.
    if (scrollableTabViewRecyclerView != null) {
      // Wrap the tab bar's adapter with the project-specific wrapper
      val originAdapter = scrollableTabViewRecyclerView.adapter as ScrollableTabViewAdapter
      scrollableTabViewRecyclerView.adapter = ScrollableTabViewAdapterWrapper(originAdapter)
    }
  }
}
