/*
 * Reads a MarketIndex from the router arguments and hands it to a presenter that shares one view
 * model with the UI component, then ties the presenter to the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener

class IndexChartDetailFragment : BaseModalFragment() ,
  NavigationToolbarListener,
  FragmentViewBinder<IndexChartDetailFragmentUI> {
  private val vm by newInstance {
    IndexChartDetailViewModel(kodein)
  }

  /**
   * Lazy because requireContext throws until the fragment is attached; it is first touched in
   * onCreateView.
   */
  private val presenter by lazy {
    IndexChartDetailPresenter(kodein,
      vm,
      this,
      requireContext(),
      getFragmentNavigator())
  }

  override val component by lazy {
    IndexChartDetailFragmentUI(vm, presenter)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Locks the screen back to portrait whenever this view is torn down.
    OrientationHelper.lockPortrait(activity)
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    component.bindToolbar(toolbar, owner)
  }

  /**
   * A missing bundle, a non-map value, or an absent or mistyped "index" entry all fall back to
   * MarketIndex(""), so the presenter always gets an index.
   */
  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // The router passes its parameters as a map stored under "lgRouterParam".
    presenter.setMarketIndex(
      ((if (Build.VERSION.SDK_INT >= 33) {
        // The typed overload exists only from API 33; older versions use the untyped call.
        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
      } else {
        arguments?.getSerializable("lgRouterParam") }
        as? Map<*, *>)?.get("index") as? MarketIndex) ?: MarketIndex(""))

    // Lifecycle observation begins only after the index has been set.
    presenter.observeViewLifecycle(this.viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
