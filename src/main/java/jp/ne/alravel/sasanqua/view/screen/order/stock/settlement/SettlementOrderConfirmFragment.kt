/*
 * Base fragment for settlement order confirmation screens, generic over the view model, presenter
 * and UI. It builds a TradePinSubmitter from the view model's order component on first use. It
 * reads the router parameter during UI setup. It asks the presenter to publish its order subjects
 * each time view state is restored.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam

abstract class SettlementOrderConfirmFragment<VM, P, C>
    : StockOrderFragment<VM, P, C>() where P : SettlementOrderConfirmPresenter,
                                           C : SettlementOrderConfirmFragmentUI<VM>,
                                           VM : SettlementOrderConfirmViewModel {
    /**
     * lazy delays reading viewModel and kodein until first access, so this must not be touched
     * before both are available.
     */
    protected val tradePinInputPresenter by lazy {
        TradePinSubmitter(viewModel.orderComponent, kodein)
    }

    override fun initUi() {
        super.initUi()
        // On API 33 and above, the typed getSerializable overload is used, and older versions use
        // the untyped one. A missing argument or one of another type gives null.
        val param = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            (this.arguments?.getSerializable("lgRouterParam") )
        }) as? StockOrderViewParam
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        this.presenter.publishOrderSubjects()
    }
}
