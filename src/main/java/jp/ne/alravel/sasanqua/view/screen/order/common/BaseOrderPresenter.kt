/*
 * Base class for stock order screen presenters: it checks input, posts an order through the
 * subclass's postRequest, then navigates onward with a parameter built from the view model's
 * current subjects. postAndNavigate runs execOrderSequence inside the loading handler's post
 * wrapper, and that calls postRequest before navigateWithOrder, so navigation follows only a
 * returned order. The shared view model supplies the price, regulations, tradable stock and
 * validity read for navigation and the regulation modal. subscribeDetail restarts the live price
 * feed and hands back a disposable for the caller to dispose. Dependencies below are resolved from
 * Kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.widget.Button
import androidx.lifecycle.Lifecycle
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

abstract class BaseOrderPresenter(
    private val vm: StockOrderViewModel,
    private val router: Navigator?,
    private val apiHandler: ApiLoadingSupport,
    val urlOpenable: ExternalUrlOpener,
    override val kodein: Kodein,
) : KodeinAware {
    /**
     * Resolved through Kodein's instance delegate when first read, not when the presenter is
     * built.
     */
    private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()
    private val trackingUtil: TrackingUtil by instance()
    val getTradingRegulationUseCase: GetTradingRegulationUseCase by instance()
    val applicationContext: Context by instance()

    /**
     * Passed to withPost as userErrorHandler for failures of the order post; the default returns
     * false for every exception, and subclasses override it to handle their own errors.
     */
    open val errorHandler: (Exception) -> Boolean = { _ -> false }

    open fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // Marks the screen busy before the parameter is built and navigation starts.
        vm.busySubject.onNext(true)
        // Reads the current price, regulations, tradable stock and input validity with
        // requireValue, so those subjects must already hold values when an order is navigated
        // with.
        val param = StockOrderViewParam.create(
            orderViewType = vm.viewType,
            order = orderInput,
            stockPrice = vm.priceSubject.requireValue().value,
            tradingRegulations = vm.tradingRegulationsSubject.requireValue(),
            tradeStock = vm.tradeStockSubject.requireValue().value,
            isReserved = vm.inputValidSubject.requireValue(),
        )
        // With a null router the parameter is built but no navigation happens.
        router?.navigate(path = nextNavigationPath, param = param)
    }

    open fun bindLifecycle(lifecycle: Lifecycle) {}

    abstract suspend fun postRequest(scope: CoroutineScope): TradeOrder

    /**
     * Skips the use case and returns an empty list when trading regulation is off for this view
     * model; otherwise fetches for the code with the pair's flag set to false.
     */
    suspend fun fetchTradingRegulations(code: String): List<TradingRegulation> {
        if (!vm.isTradingRegulationEnabled()) return emptyList()
        return getTradingRegulationUseCase.fetchRegulations(Pair(code, false))
    }

    fun showTradingRegulation() {
        // Returns without tracking or opening the modal until a price with a stock code has
        // arrived.
        val price = vm.priceSubject.currentOptionalValue() ?: return
        val stockCode = price.stockCode ?: return
        trackingUtil.trackEvent(TrackingEvent.tapRegulatoryInformation(stockCode))
        // The modal gets the regulations list keyed by the fragment's tag.
        router?.showModal(
            path = "modal/trading_regulation",
            param = mapOf(
                TradingRegulationFragment.getTag() to vm.tradingRegulationsSubject.requireValue()
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
        )
    }

    fun subscribeDetail(): Disposable {
        // Clears earlier subscriptions and resets the detail state first, so prices from a
        // previous subscription don't mix with the new one.
        stockDetailPriceSubscriber.clearAll()
        vm.viewModel.reset()
        val disposable = CompositeDisposable()

        // Restarts the price feed for the current stock code and mirrors each update into the view model.
        apiHandler.withLoading(blockView = false, key = "DomesticStockDetailPresenter:subscribeStockDetailPriceSubscriberKey") {
            // With no stock code nothing subscribes and the returned disposable stays empty.
            val code = vm.stockCodeWithExchange ?: return@withLoading
            stockDetailPriceSubscriber.refreshContext()
            stockDetailPriceSubscriber.subscribe(arrayListOf(code)) {
                // Only the second element of each update reaches the detail price subject.
                vm.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
            }.addTo(disposable)
        }

        return disposable
    }

    open fun bindConfirmButton(confirmButton: Button): Disposable? = null

    open fun onCleared() {}

    open fun onViewReady() {}
    open fun onViewDestroyed() {}

    /** The footer button's action; each screen's presenter writes it as onViewDestroyed. */
    fun confirm() = onViewDestroyed()

    /**
     * Shows the M0110 alert and returns false when the view model is invalid; this check alone
     * posts nothing.
     */
    open fun validateInput(): Boolean {
        if (!vm.isValid()) {
            router?.showAlert(
                dialogId = "inputValidationDialogId",
                message = StringResources.formatMessage(
                    applicationContext,
                    R.string.M0110,
                ),
            )
            return false
        }
        return true
    }

    open suspend fun execOrderSequence(scope: CoroutineScope, nextNavigationPath: String) {
        // The post must finish and return an order before navigation; a thrown exception skips
        // navigateWithOrder.
        val order = postRequest(scope = scope)
        navigateWithOrder(nextNavigationPath = nextNavigationPath, orderInput = order)
    }

    open fun postAndNavigate(nextNavigationPath: String) {
        apiHandler.withPost(key = "post", userErrorHandler = errorHandler) {
            // Inside the withPost block, this is the coroutine scope handed on to postRequest.
            execOrderSequence(this, nextNavigationPath)
        }
    }
}
