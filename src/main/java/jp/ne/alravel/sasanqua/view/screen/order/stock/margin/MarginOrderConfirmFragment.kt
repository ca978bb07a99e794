/*
 * Serves as the shared base for margin order confirmation screens on top of the stock order
 * fragment. It lazily builds a trade PIN submitter from the view model's order component. After
 * the view's saved state is restored, it asks the presenter to refresh the view.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.os.Build
import android.os.Bundle

import java.io.Serializable

import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam

abstract class MarginOrderConfirmFragment<VM : MarginOrderConfirmViewModel, P : MarginOrderConfirmPresenter, C : MarginOrderConfirmFragmentUI<VM>>
    : StockOrderFragment<VM, P, C>() {

    /**
     * Built on first access, so viewModel and kodein must be ready by the time it is first used.
     */
    protected val tradePinInputPresenter by lazy {
        TradePinSubmitter(viewModel.orderComponent, kodein)
    }

    override fun initUi() {
        super.initUi()
        val routerParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as?
                    StockOrderViewParam
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        }
    }

    override fun onViewStateRestored(savedViewState: Bundle?) {
        super.onViewStateRestored(savedViewState)
        // This runs after the base class has restored the view state, so the refresh comes after
        // that restore.
        presenter.refreshView()
    }
}
