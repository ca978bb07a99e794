/*
 * Shows the asset breakdown as a modal fragment. Kodein's newInstance creates the view model and a
 * presenter that receives that view model, this fragment as API handler and an optional router.
 * The UI component is built lazily from both.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assetbreakdown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class AssetBreakdownFragment : BaseModalFragment(), FragmentViewBinder<AssetBreakdownFragmentUI> {

    private val vm: AssetBreakdownViewModel by newInstance { AssetBreakdownViewModel(kodein) }
    /**
     * The router is null when findRouter finds none; otherwise it is bound to this fragment.
     */
    private val presenter: AssetBreakdownPresenter by newInstance { AssetBreakdownPresenter(
            kodein = kodein,
            vm = vm,
            apiHandler = this@AssetBreakdownFragment,
            router = findRouter()?.bindRouter(this@AssetBreakdownFragment)
    ) }

    override val component: AssetBreakdownFragmentUI by lazy { AssetBreakdownFragmentUI(vm, presenter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is tied to the view lifecycle before the base class creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
