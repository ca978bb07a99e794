/*
 * Hosts a modal screen for one foreign stock order's detail, built from a view model, a presenter
 * and a UI component. The presenter is wired to the view model, a router bound to this fragment,
 * this fragment as API handler, and a URL opener. The component reads both the view model and the
 * presenter. onCreate passes the router's order number, date and code to the presenter and
 * registers the view model's state. Layout creation is handed to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getStringRouterParam
import org.jetbrains.anko.AnkoContext as UiContext

class ForeignAssetOrderInquiryDetailFragment : BaseModalFragment() {

    /**
     * Each of vm, presenter and component is built on first access, so touching component also
     * builds presenter and vm.
     */
    val vm by newInstance {
        ForeignAssetOrderInquiryDetailViewModel(kodein)
    }

    val presenter by newInstance {
        // router is null when findRouter finds none, and is passed on as null.
        ForeignAssetOrderInquiryDetailPresenter(
            vm = vm,
            router = findRouter()?.bindRouter(this@ForeignAssetOrderInquiryDetailFragment),
            apiHandler = this@ForeignAssetOrderInquiryDetailFragment,
            urlOpenable = this@ForeignAssetOrderInquiryDetailFragment.createUrlOpener(),
            kodein = kodein
        )
    }

    val component: ForeignAssetOrderInquiryDetailUI by newInstance {
        ForeignAssetOrderInquiryDetailUI(vm, presenter)
    }

    override fun createView(ui: UiContext<out Fragment>): View {
        return this.component.createView(ui)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any missing param ends onCreate at once, so setOrderInfo and registerRxStateViewModel
        // run only when all three are present.
        val orderNo = getStringRouterParam("orderNo") ?: return
        val orderDate = getStringRouterParam("orderDate") ?: return
        val code = getStringRouterParam("code") ?: return
        presenter.setOrderInfo(orderNo, orderDate, code)

        registerRxStateViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bound on every view creation, so presenter and component disposal follow that view's
        // lifecycle rather than the fragment's, which outlives its views.
        presenter.observeViewLifecycle(lifecycle = viewLifecycleOwner.lifecycle)
        component.disposeWithLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
