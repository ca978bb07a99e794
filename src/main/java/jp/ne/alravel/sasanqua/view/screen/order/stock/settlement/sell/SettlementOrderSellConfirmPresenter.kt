/*
 * Drives the sell settlement confirmation step: on navigation it flags the view model busy, packs
 * the order input, price, stock and a reservation flag into a StockOrderViewParam, and hands that
 * to the router.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import simplex.laguna.core.rx.requireValue
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.settlementOrderReceptionResult
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmPresenter
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asBehaviorSubject
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapBooleanOrFalse
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.router.Navigator
import org.kodein.di.Kodein

class SettlementOrderSellConfirmPresenter(
    vm: SettlementOrderSellConfirmViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    private val tradePinInputPresenter: TradePinSubmitter,
    urlOpenable: UrlOpener,
    kodein: Kodein
) :
    SettlementOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {

    /**
     * Sets busySubject to true before the parameter is built; the whole expression evaluates to
     * Unit, the value returned by the also block.
     */
    override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) =
        viewModel.busySubject.onNext(true).also {
            // The trade type is always a margin close sell, whatever the order input holds.
            val type = TradeType.MARGIN_CLOSE_ORDER_SELL
            // isReserved comes from the reception result of orderInputSubject: a missing result or
            // flag passes through mapBooleanOrFalse, and the code then blocks to read the latest
            // non-null value.
            val orderParam = StockOrderViewParam.create(
                viewModel.viewType, orderInput, viewModel.priceSubject.requireValue().value,
                StockOrderDetail(tradeType = type),
                tradeStock = viewModel.tradeStockSubject.requireValue().value,
                isReserved = viewModel.orderInputSubject.settlementOrderReceptionResult()
                    .mapOptional { it?.isReserved }.mapBooleanOrFalse().blockingLatestNonNull()
            )
            // With no router bound, the safe call skips navigation.
            router?.navigate(nextNavigationPath, orderParam)
        }
}
