/*
 * Hosts the UI component for a foreign stock detail's corporation screen, giving it a dependency
 * scope of its own. Its Kodein container extends the one from the nearest ancestor fragment that
 * implements KodeinAware and adds a view model bound once per container. That view model and a
 * presenter are combined into the component. The presenter is built from the container, this
 * fragment and a URL opener, and starts observing the view lifecycle before the base class creates
 * the view.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder

import simplex.laguna.ui.extensions.findParentFragmentByType

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

class ForeignStockDetailCorporationFragment : BaseFragment(), FragmentViewBinder<ForeignStockDetailCorporationUI> {

    /**
     * Null while the fragment has no context.
     */
    override val screenName: String? get() = context?.getString(R.string.foreignStockDetail_corporation_screenViewName)

    /**
     * Resolved lazily on first use, and the !! throws if no ancestor fragment implements
     * KodeinAware.
     */
    private val parentKodein: Kodein by lazy { findParentFragmentByType<KodeinAware>()!!.kodein }

    // Extends the nearest parent fragment's Kodein with this screen's view model binding
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)

        // A singleton here is scoped to this fragment's container, so each fragment instance gets
        // its own view model.
        bind<ForeignStockDetailCorporationViewModel>() with singleton {
            ForeignStockDetailCorporationViewModel(kodein)
        }
    }

    private val vm: ForeignStockDetailCorporationViewModel by instance()

    private val presenter by lazy { ForeignStockDetailCorporationPresenter(kodein, this, createUrlOpener()) }

    override val component: ForeignStockDetailCorporationUI by lazy { ForeignStockDetailCorporationUI(vm, presenter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Registered before calling the base implementation, which builds and returns the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
