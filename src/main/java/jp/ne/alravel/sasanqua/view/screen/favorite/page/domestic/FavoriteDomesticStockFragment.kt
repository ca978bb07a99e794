/*
 * Hosts one favourites page for domestic stocks. The fragment creates its view model, builds the
 * presenter from it and from an extended Kodein, and gives both to the UI component. onCreate
 * passes the page index from the arguments to the presenter, and onCreateView registers the view
 * lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance

class FavoriteDomesticStockFragment : BaseFragment(), FragmentViewBinder<FavoriteDomesticStockUI> {

  val isModal: Boolean = false

  private val vm: FavoriteDomesticStockViewModel by lazy {
    FavoriteDomesticStockViewModel()
  }

  private val presenter: FavoriteDomesticStockPresenter by newInstance {
    FavoriteDomesticStockPresenter(
      kodein = kodein,
      vm = vm,
      router = getFragmentNavigator(),
      apiHandler = this@FavoriteDomesticStockFragment
    )
  }
  override val component: FavoriteDomesticStockUI by lazy {
    FavoriteDomesticStockUI(vm, presenter)
  }

  // bindings are inherited from the parent fragment
  override val kodein = Kodein.lazy {
    // The cast requires a parent fragment that implements KodeinAware, and it runs only when the
    // container is first used.
    extend((parentFragment as KodeinAware).kodein)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // This is null without an arguments bundle, and getInt yields 0 when the key is missing.
    val pageIndex = arguments?.getInt("FavoritePagerAdapter:favoritePageIndex")
    presenter.selectPage(pageIndex)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The view lifecycle is newly created for each view, unlike the fragment's own lifecycle.
    presenter.observeViewLifecycle(
      lifecycle = viewLifecycleOwner.lifecycle
    )
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  companion object
}
