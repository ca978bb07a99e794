/*
 * Abstract fragment that lazily builds its view model, presenter and component through Kodein's
 * newInstance, using factory methods that subclasses supply. The presenter gets this fragment as
 * its ApiLoadingSupport. When the view is created, the presenter is bound to the view lifecycle
 * before the superclass builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import org.kodein.di.newInstance

abstract class BaseInvestmentInfoListFragment<VM : BaseInvestmentInfoListViewModel,
    P : BaseInvestmentInfoListPresenter<VM>,
    C : BaseInvestmentInfoListUI<VM>> : BaseFragment(), FragmentViewBinder<BaseInvestmentInfoListUI<VM>>{
  open val vm by newInstance { createViewModel() }
  /**
   * Creating the presenter reads vm, so the view model is always built first.
   */
  open val presenter by newInstance { createPresenter(kodein, vm, this@BaseInvestmentInfoListFragment) }
  override val component by newInstance { createComponent() }

  abstract fun createViewModel(): VM

  abstract fun createPresenter(kodein: Kodein, vm: VM, apiHandler: ApiLoadingSupport): P

  abstract fun createComponent(): C

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
      View? {
    // Uses the view's lifecycle, not the fragment's, so the work follows the view.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
