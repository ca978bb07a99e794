/*
 * Shows a modal screen by creating a view model, a presenter and a UI object that share that view
 * model. The view model is registered in onCreate. Each time a view is created, the UI and the
 * presenter are tied to the view lifecycle before the base class builds the view. The toolbar
 * title and the screen name both come from the view model's title text.
 */
package jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.service.createUrlOpener
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import org.kodein.di.newInstance

class AdditionalMarginSolveFragment : BaseModalFragment(),
  FragmentViewBinder<AdditionalMarginSolveFragmentUI>, NavigationToolbarListener {

  val vm by newInstance { AdditionalMarginSolveViewModel(kodein) }
  /**
   * Built on first use, which is when the UI object is first built, and then shared. The router
   * argument is null when findRouter finds no router.
   */
  val presenter by lazy {
    AdditionalMarginSolvePresenter(kodein, vm, this, createUrlOpener(), findRouter()?.bindRouter(this))
  }
  override val disposableHolder: AdditionalMarginSolveFragmentUI by lazy {
    // The UI gets the x value of the activity size, read once when it is first built.
    AdditionalMarginSolveFragmentUI(vm, presenter, getActivitySize().x)
  }

  @SuppressLint("MissingSuperCall")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    registerRxStateViewModel(vm)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // Both bindings use the view lifecycle rather than the fragment's lifecycle, so they follow
    // each new view.
    disposableHolder.bindLifecycle(viewLifecycleOwner.lifecycle)
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    toolbar.title = vm.getTitleText(context)
  }

  override val screenName: String? get() {
    return vm.getTitleText(context)
  }
}
