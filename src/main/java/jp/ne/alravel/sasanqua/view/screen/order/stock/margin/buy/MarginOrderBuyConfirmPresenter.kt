/*
 * Handles the step after a margin buy is confirmed. It packs the confirmed order and the view
 * model's current state into one view parameter and hands that to the router.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.marginOrderReceptionResult
import jp.ne.alravel.sasanqua.service.UrlOpenable
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport as ApiHandler
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator

class MarginOrderBuyConfirmPresenter(
    vm: MarginOrderBuyConfirmViewModel,
    router: Navigator?,
    apiHandler: ApiHandler,
    tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: UrlOpenable,
    kodein: Kodein
) : MarginOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {
    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
        // Marks the screen busy before the synchronous reads below; nothing in this method clears
        // the flag.
        vm.busySubject.onNext(true)

        // Price and trade stock are taken as current values from their subjects, so both must
        // already hold a value when this runs.
        val param = StockOrderViewParam.create(
            orderViewType = vm.viewType,
            order = orderInput,
            stockPrice = vm.priceSubject.requireValue().value,
            stockOrderDetail = StockOrderDetail(
                tradeType = TradeType.MARGIN_NEW_ORDER_BUY
            ),
            tradeStock = vm.tradeStockSubject.requireValue().value,
            isReserved = vm.inputSubject.marginOrderReceptionResult()
                .mapOptional { it?.isReserved }
                .mapBooleanOrDefault()
                .blockingLatestNonNull()
        )

        router?.navigate(nextNavigationPath, param)
    }

}
