/*
 * Handles the quotes tab's user actions for a domestic stock. Tapping a price in the order book
 * stores it as the selected price and opens a trade-action modal tagged with the fragment's
 * callback id. The fragment later calls placeOrder with the chosen action, and placeOrder reads
 * that same stored price back from DomesticStockQuoteViewModel. Order entry itself is delegated to
 * DomesticStockDetailPresenter. A tracking event is sent when the view lifecycle is observed.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockAssetViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect

class DomesticStockDetailQuotesPresenter(
    override val kodein: Kodein,
    private val router: Navigator?,
    private val tradeActionModalId: String
) : KodeinAware {

    private val trackingUtil: TrackingUtil by instance()
    private val stockDetailPresenter: DomesticStockDetailPresenter by instance()
    private val stockViewModel: DomesticStockViewModel by instance()
    private val stockAssetViewModel: DomesticStockAssetViewModel by instance()
    private val stockQuoteViewModel: DomesticStockQuoteViewModel by instance()

    fun placeOrder(actionType: GeneralOrderAction.ActionType) {
        // Returns silently when no price has been selected or no stock code is known yet. The
        // value passed on as qty is the selected price's decimal.
        val qty = stockQuoteViewModel.selectedPrice.currentOptionalValue()?.decimal ?: return
        val code = stockViewModel.code().currentOptionalValue() ?: return
        // Only the four listed order types act; any other action type does nothing.
        when (actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> stockDetailPresenter.orderBuy(qty)
            GeneralOrderAction.ActionType.ORDER_SELL -> stockDetailPresenter.sellHolding(qty)
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY -> stockDetailPresenter.showMarginOrderBuyEntry(
                code,
                qty
            )
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL -> stockDetailPresenter.showMarginOrderSellEntry(
                code,
                qty
            )
            else -> Unit // No Op
        }
    }

    /**
     * The effect block sends an open event only when a stock code is already present. It returns
     * an empty CompositeDisposable, so there is nothing to dispose.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(lifecycle, {
            stockViewModel.code().currentOptionalValue()?.let {
                trackingUtil.trackEvent(
                    TrackingEvent.openStockDetailQuotes(
                        it
                    )
                )
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun openOrderBookAction(price: FixedFractionDecimal?) {
        // The price is published before the null check, so tapping with a null price clears any
        // earlier selection that placeOrder would otherwise use.
        stockQuoteViewModel.selectedPrice.onNextOptional(price)
        val normalizedPrice = price?.decimal ?: return
        val assets = stockAssetViewModel
        val canBuy = assets.orderAllowed
        // If the sell-button stream has no latest value, selling counts as unavailable.
        val canSell = assets.showSellButton.blockingLatestOrNull() ?: false

        // No modal when neither the spot sides nor margin trading can be used.
        if (!canBuy && !canSell && !assets.isMarginFeatureEnabled) return

        // The modal is skipped only when buy, sell and margin are all unavailable. For example,
        // with canBuy=false, canSell=false and margin enabled, it still opens, showing only margin
        // options. It is also skipped when router is null.
        router?.showModal(
            "modal/order_book_action",
            mapOf(
                "price" to normalizedPrice,
                "showBuyButton" to canBuy,
                "showSellButton" to canSell,
                "isStockSellOrderEnabled" to assets.isStockSellOrderEnabled().blockingLatestOrNull(),
                "isStockBuyOrderEnabled" to assets.isStockBuyOrderEnabled().blockingLatestOrNull(),
                "isMarginOrderEnabled" to assets.isMarginFeatureEnabled,
                "modalEventAware:callbackId" to tradeActionModalId
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }
}
