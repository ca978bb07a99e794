/*
 * Hosts one page of the foreign-stock favorites pager. A presenter is resolved from a Kodein
 * container that extends the parent fragment's container. The presenter shares the view model with
 * the UI component. onCreate passes the page index to the presenter before onCreateView ties the
 * presenter to the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.*

class FavoriteForeignStockPageFragment : BaseFragment(),
    FragmentViewBinder<FavoriteForeignStockPageUI> {

    // viewModel
    private val viewModel: FavoriteForeignStockPageViewModel by lazy {
        FavoriteForeignStockPageViewModel()
    }

    // presenter
    private val presenter: FavoriteForeignStockPagePresenter by newInstance {
        FavoriteForeignStockPagePresenter(
            kodein,
            viewModel,
            this@FavoriteForeignStockPageFragment.getFragmentNavigator()
        )
    }

    private var isPresenterReady = false

    // ui
    override val component by lazy { FavoriteForeignStockPageUI(viewModel, presenter) }

    // Extends the Kodein container of the parent fragment
    override val kodein = Kodein.lazy {
        // Requires the parent fragment to implement KodeinAware; otherwise the cast fails when
        // this container is first accessed.
        extend((parentFragment as KodeinAware).kodein)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The index is null when arguments are null; a non-null Bundle without this key gives 0
        // from getInt.
        val index = arguments?.getInt("FavoritePagerAdapter:favoriteForeignPageIndex")
        presenter.setPageIndex(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs after onCreate has published the page index, so the ON_CREATE handler below can
        // already read the selection.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val isBackEnabled: Boolean
        get() = isPresenterReady

    companion object
}
