/*
 * Shows the link list as an animated modal screen, with the base class building the view model,
 * presenter and UI through the three factory methods. createPresenter reads vm and createComponent
 * reads vm and presenter, so they must be built in that order.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.linklist

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class LinkListFragment :
  AnimationModalFragment<LinkListViewModel, LinkListPresenter, LinkListFragmentUI>(), NavigationToolbarListener {
  override fun createVm(kodein: Kodein): LinkListViewModel {
    return LinkListViewModel()
  }

  override fun createComponent(kodein: Kodein): LinkListFragmentUI {
    return LinkListFragmentUI(vm, presenter)
  }

  override fun createPresenter(kodein: Kodein): LinkListPresenter {
    // The fragment is passed as both lifecycle owner and API loading handler, and the router stays
    // null when findRouter finds none.
    return LinkListPresenter(
      vm,
      this,
      this,
      findRouter()?.bindRouter(this),
      createUrlOpener(),
      kodein
    )
  }

  /**
   * Toolbar setup is handed on to the UI component.
   */
  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    component.bindToolbar(toolbar, owner)
  }
}
