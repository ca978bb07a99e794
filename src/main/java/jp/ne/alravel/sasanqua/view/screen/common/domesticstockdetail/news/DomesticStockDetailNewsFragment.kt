/*
 * Shows a domestic stock's news as a modal fragment whose UI is built from a view model and a
 * presenter. The presenter gets the view model, this fragment's Kodein, an optional router bound
 * to this fragment and a URL opener. onCreateView registers the view lifecycle with the presenter
 * before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DomesticStockDetailNewsFragment : BaseModalFragment(), FragmentViewBinder<DomesticStockDetailNewsUI> {
    // Extends the Kodein of the nearest KodeinAware parent fragment.
    override val kodein = Kodein.lazy { extend(parentKodein) }
    /**
     * First access builds the view model and presenter.
     */
    override val component by lazy { DomesticStockDetailNewsUI(vm, presenter) }

    private val vm: DomesticStockDetailNewsViewModel by newInstance { DomesticStockDetailNewsViewModel() }

    /**
     * Throws if no ancestor fragment is KodeinAware.
     */
    private val parentKodein by lazy { (findParentFragment { it is KodeinAware } as? KodeinAware)!!.kodein }

    /**
     * The router argument is null when findRouter finds none.
     */
    private val presenter: DomesticStockDetailNewsPresenter by newInstance {
        DomesticStockDetailNewsPresenter(
            vm,
            kodein,
            this@DomesticStockDetailNewsFragment,
            this@DomesticStockDetailNewsFragment.findRouter()?.bindRouter(this@DomesticStockDetailNewsFragment),
            createUrlOpener(this@DomesticStockDetailNewsFragment)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before super so the presenter follows the view about to be created.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
