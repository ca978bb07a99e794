/*
 * Turns a confirmed margin sell order into view parameters and opens the next step as a modal. It
 * marks the view model busy, reads the current price, trade stock and reservation flag from the
 * view model's subjects, and hands the result to the router.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.marginOrderReceptionResult
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.withDefault
import simplex.laguna.ui.router.Navigator

class MarginOrderSellConfirmPresenter(
    vm: MarginOrderSellConfirmViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
): MarginOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {

    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // Busy is set before the parameters are built, so the screen shows loading while the
        // subjects are read.
        vm.busySubject.onNext(true)
        // The trade type is always MARGIN_NEW_ORDER_SELL, whatever order is passed in; isReserved
        // blocks until the reception result's flag, or its withDefault fallback, is available.
        val param = StockOrderViewParam.create(
            orderViewType = vm.viewType,
            order = orderInput,
            stockPrice = vm.priceSubject.requireValue().value,
            stockOrderDetail = StockOrderDetail(tradeType = TradeType.MARGIN_NEW_ORDER_SELL),
            tradeStock = vm.tradeStockSubject.requireValue().value,
            isReserved = vm.inputSubject.marginOrderReceptionResult().mapOptional { it?.isReserved }.withDefault().blockingLatestNonNull()
        )
        // With a null router, no modal is shown.
        router?.showModal(nextNavigationPath, param)
    }
}
