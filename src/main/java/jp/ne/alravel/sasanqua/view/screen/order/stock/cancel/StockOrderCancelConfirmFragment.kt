/*
 * Shows the confirmation step for cancelling a stock order, wiring a view model, a UI component
 * and a presenter through the base fragment's factory methods. The presenter receives a lazily
 * built TradePinSubmitter that shares viewModel.orderComponent, plus a router bound to this
 * fragment and a URL opener. In onCreate the router argument "lgRouterParam" is read back as a
 * StockOrderViewParam and its order detail, token and warning are handed to the presenter, while
 * initUi pushes the same detail into the view model's orderDetailSubject.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.cancel

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import org.kodein.di.Kodein
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class StockOrderCancelConfirmFragment : StockOrderFragment<StockOrderCancelConfirmViewModel, StockOrderCancelConfirmPresenter, StockOrderCancelConfirmUI>() {
    /**
     * Built on first use, so viewModel must already exist by then; the presenter holds this same
     * instance.
     */
    private val tradePinInputPresenter: TradePinSubmitter by lazy {
        TradePinSubmitter(
            viewModel = viewModel.orderComponent,
            kodein = kodein
        )
    }

    override fun initUi() {
        super.initUi()
        // Nothing is emitted when the view param carries no order detail.
        viewModel.viewParam.stockOrderDetail?.let {
            viewModel.orderDetailSubject.onNextOptional(it)
        }
    }

    override fun createComponent(kodein: Kodein): StockOrderCancelConfirmUI {
        return StockOrderCancelConfirmUI(
            vm = viewModel, presenter = presenter
        )
    }

    override fun createPresenter(kodein: Kodein): StockOrderCancelConfirmPresenter {
        return StockOrderCancelConfirmPresenter(
            vm = viewModel,
            apiHandler = this,
            router = findRouter()?.bindRouter(fragment = this),
            urlOpenable = createUrlOpener(),
            kodein = kodein,
            tradePinInputPresenter = tradePinInputPresenter
        )
    }

    override fun createViewModel(kodein: Kodein): StockOrderCancelConfirmViewModel {
        // requireContext throws when the fragment is not attached.
        val appContext = requireContext()
        return StockOrderCancelConfirmViewModel(appContext, kodein)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getSerializable overload exists only from API 33 on
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        (serializable as? StockOrderViewParam)?.let {
            it.stockOrderDetail?.let { mit ->
                presenter.setOrderDetails(
                    stockOrderState = mit,
                    token = it.doubleRequestToken,
                    confirm = it.warningMessage
                )
            }
        }
    }
}
