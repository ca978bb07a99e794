/*
 * Builds a modal detail screen for an asset order inquiry by wiring a view model, a presenter and
 * a UI component, each created through Kodein's newInstance delegates. In onCreate it reads a
 * StockOrderViewParam from the router's argument map and passes it, with the isModal flag, to the
 * presenter, then registers the view model. Each time a view is created, the presenter and
 * component are bound to that view's lifecycle, while view building and toolbar setup are
 * delegated to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.detail

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class AssetOrderInquiryDetailFragment : BaseModalFragment() , NavigationToolbarListener {
    val vm by newInstance { AssetOrderInquiryDetailViewModel(requireContext(), kodein) }
    /**
     * The router argument is null when findRouter() finds none, because of the safe call.
     */
    val presenter by newInstance { AssetOrderInquiryDetailPresenter(
        context,
        vm,
        this@AssetOrderInquiryDetailFragment,
        findRouter()?.bindRouter(this@AssetOrderInquiryDetailFragment),
        createUrlOpener(),
        kodein
    )}
    val component by newInstance { AssetOrderInquiryDetailUI(vm, presenter) }

    override fun createView(ui: UiContext<out Fragment>): View {
        return component.createView(ui)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router stores its parameters as a serializable map under "lgRouterParam"
        val param: StockOrderViewParam? = if (Build.VERSION.SDK_INT >= 33) {
            val serializable = arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            val map = serializable as? Map<*, *>
            map?.get("stockOrderViewParam") as? StockOrderViewParam
        } else {
            @Suppress("DEPRECATION")
            val serializable = arguments?.getSerializable("lgRouterParam")
            val map = serializable as? Map<*, *>
            map?.get("stockOrderViewParam") as? StockOrderViewParam
        }
        presenter.applyViewParam(param, getBooleanRouterParam("isModal"))
        registerRxStateViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every view creation, so each new view lifecycle is handed to the presenter
        // and the component.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.resetDisposables(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
