/*
 * Hosts the timely-disclosure screen for a domestic stock: it creates one view model and one
 * presenter through Kodein and builds the UI from that same pair, so both see the same state. The
 * presenter also gets a URL opener and, only when a router is found, a router bound to this
 * fragment; otherwise it gets null. The Kodein container extends the one held by the nearest
 * parent KodeinAware fragment. Each time a view is created, the presenter is attached to the view
 * lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DomesticStockDetailTimelyDisclosureFragment : BaseFragment(),
    BackGuard,
    FragmentViewBinder<DomesticStockDetailTimelyDisclosureUI> {

    val vm by newInstance { DomesticStockDetailTimelyDisclosureViewModel() }
    val presenter by newInstance {
        DomesticStockDetailTimelyDisclosurePresenter(
            vm,
            kodein,
            this@DomesticStockDetailTimelyDisclosureFragment,
            createUrlOpener(this@DomesticStockDetailTimelyDisclosureFragment),
            findRouter()?.bindRouter(this@DomesticStockDetailTimelyDisclosureFragment)
        )
    }
    /**
     * Built on first access, so vm and presenter are resolved only then; the same instance is also
     * returned as the disposable holder.
     */
    private val ui by lazy { DomesticStockDetailTimelyDisclosureUI(vm, presenter) }

    override val disposableHolder: DomesticStockDetailTimelyDisclosureUI
        get() = ui

    // 親のKodeinを継承する
    private val parentKodein: Kodein by lazy {
        // Throws if no ancestor fragment is KodeinAware; being lazy, the lookup runs only when the
        // container is first needed, not at construction.
        findParentFragmentByType<KodeinAware>()!!.kodein
    }

    /**
     * Kodein.lazy defers extending the parent until first use, so constructing the fragment does
     * not search its parents.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so the presenter follows the current view lifecycle and not
        // an earlier one.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
