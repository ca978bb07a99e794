/*
 * Hosts the domestic stock detail settlement point screen, building its view model, presenter and
 * UI component from a Kodein container that extends the parent fragment's. The presenter receives
 * the view model, the container and this fragment. The UI component receives both plus a URL
 * opener and the proxy credential provider.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator as ProxyCredentialProvider

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.extensions.findParentFragmentByType

class DomesticStockDetailSettlementPointFragment : BaseFragment(),
    BackGuard,
    FragmentViewBinder<DomesticStockDetailSettlementPointUI> {

    /**
     * Looked up through this fragment's kodein, which extends the parent's bindings.
     */
    private val proxyCredentialProvider: ProxyCredentialProvider by instance()

    /**
     * 親フラグメントのKodein
     */
    private val parentKodein by lazy {
        // Throws if no parent fragment of KodeinAware type is found; it is resolved lazily, on
        // first use of kodein.
        findParentFragmentByType<KodeinAware>()!!.kodein
    }

    /**
     * 親フラグメントのKodeinを引き継いだKodein
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    val vm: DomesticStockDetailSettlementPointViewModel by newInstance {
        DomesticStockDetailSettlementPointViewModel()
    }

    val presenter: DomesticStockDetailSettlementPointPresenter by newInstance {
        DomesticStockDetailSettlementPointPresenter(vm, kodein, this@DomesticStockDetailSettlementPointFragment)
    }

    override val component: DomesticStockDetailSettlementPointUI by lazy {
        DomesticStockDetailSettlementPointUI(
            vm,
            presenter,
            createUrlOpener(this),
            proxyCredentialProvider
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hooks the presenter to the view lifecycle each time a view is created, before the base
        // class builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
