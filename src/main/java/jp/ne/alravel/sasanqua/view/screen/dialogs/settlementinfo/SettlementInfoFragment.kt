/*
 * Shows settlement information as a modal built from a view model, a presenter and a UI component,
 * each created lazily on first use. Creating the view ties the presenter's load to the view
 * lifecycle. Restoring view state passes the presenter the two date-times and the stock positions
 * from the router parameters, then registers the view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class SettlementInfoFragment: BaseModalFragment(), FragmentViewBinder<SettlementInfoFragmentUI> {

    private val vm : SettlementInfoViewModel by lazy { SettlementInfoViewModel() }
    private val presenter : SettlementInfoPresenter by lazy {
        // requireContext throws unless the fragment is attached, so the first use of presenter,
        // here or through component, must come after attachment.
        SettlementInfoPresenter(kodein, vm, this, findRouter()?.bindRouter(this), context = requireContext())
    }
    override val component: SettlementInfoFragmentUI by lazy {
        SettlementInfoFragmentUI(vm, presenter)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        presenter.updateStockPosition(
            from = routerParam("currentDateTime"),
            to = routerParam("targetDateTime"),
            stockPositionData = routerParam("stockPositionData") ?: emptyList())
        registerRxStateViewModel(vm)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.bindLoad(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Router parameters are passed as a serializable map under "lgRouterParam".
    private inline fun <reified T> routerParam(key: String): T? {
        val param = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // Returns null when there are no arguments, the parameter is not a map, the key is absent
        // or the value is not a T; reified T lets the cast check the runtime class.
        return (param as? Map<*, *>)?.get(key) as? T
    }
}
