/*
 * Builds the comparison-company section of a stock detail screen. A presenter, a UI component and
 * a view model are wired through a child Kodein container that extends the one from the nearest
 * KodeinAware parent fragment. Everything is created lazily, and the presenter and component share
 * one view model instance.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

import simplex.laguna.ui.extensions.findParentFragment

/**
 * 個別銘柄 比較企業フラグメント
 */
class DomesticStockDetailComparisonCompanyFragment :
  BaseFragment(), FragmentViewBinder<DomesticStockDetailComparisonCompanyFragmentUI> {

  /**
   * The first access resolves the view model, which builds the Kodein container and searches for
   * the parent fragment.
   */
  val presenter: DomesticStockDetailComparisonCompanyPresenter by lazy {
    DomesticStockDetailComparisonCompanyPresenter(
      vm,
      kodein,
      this,
      getFragmentNavigator(),
      createUrlOpener()
    )
  }

  override val component: DomesticStockDetailComparisonCompanyFragmentUI by lazy {
    DomesticStockDetailComparisonCompanyFragmentUI(
      vm,
      presenter
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // This registers on the view lifecycle rather than the fragment's own, so each recreated view
    // is observed again.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  // Kodein
  private val parentKodein: Kodein by lazy {
    (findParentFragment { it is KodeinAware } as? KodeinAware)!!.kodein
  }

  /**
   * Because the container is lazy, the parent search runs on first use instead of at construction.
   */
  override val kodein = Kodein.lazy {
    extend(parentKodein)

    // The singleton is scoped to this container, so the presenter and the component receive the
    // same view model.
    bind<DomesticStockDetailComparisonCompanyViewModel>() with singleton {
      DomesticStockDetailComparisonCompanyViewModel(kodein)
    }
  }

  private val vm: DomesticStockDetailComparisonCompanyViewModel by instance()
}
