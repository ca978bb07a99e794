/*
 * Hosts the modal that lets the user pick holdings. It builds its view model, a presenter wired to
 * the router and the modal event delegate, and a UI component that takes both. When view state is
 * restored, it reads the router parameter map from the fragment arguments. It pulls out the
 * candidate list and the preselected set, starts click handling, and hands both to the presenter
 * to publish.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class InvestmentHoldingSelectFragment : BaseModalFragment(),
    FragmentViewBinder<InvestmentHoldingSelectUI>, NavigationToolbarListener {

    val viewModel: InvestmentHoldingSelectListViewModel by newInstance { InvestmentHoldingSelectListViewModel() }

    val presenter: InvestmentHoldingSelectPresenter by lazy {
        InvestmentHoldingSelectPresenter(
            kodein,
            this,
            viewModel,
            findRouter()?.bindRouter(this),
            createModalEventDelegate()
        )
    }

    override val component: InvestmentHoldingSelectUI by lazy {
        InvestmentHoldingSelectUI(viewModel, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // From API 33 the typed getSerializable overload is used; older releases need the
        // deprecated untyped call.
        val routerParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // If the parameter is missing or not a map, every lookup below yields null. The list then
        // becomes empty.
        val param = routerParam as? Map<*, *>

        val list = param
            ?.get("refinementList")
            ?.let { it as? List<InvestmentHoldingStockInfo> }
            ?: emptyList()

        // A missing or mistyped entry leaves this null, and setItems then shows every item
        // unchecked.
        val selectedCodeSet = param
            ?.get("selectedCodeSet")
            ?.let {
                it as? Set<String>
            }

        presenter.observeClicks()
        presenter.setItems(list, selectedCodeSet)
    }
}
