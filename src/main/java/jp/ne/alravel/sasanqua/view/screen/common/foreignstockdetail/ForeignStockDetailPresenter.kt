/*
 * Drives a foreign stock detail screen by loading price, order and position data into a shared
 * view model and turning user actions into modals, alerts and single-sign-on order pages.
 * Identifiers set through setStockIdentifiers feed every request, so they must be in place before
 * observeViewLifecycle or refreshRequests start loading. Each request pushes its result into a
 * view model subject, and later actions (favorites, sell, regulatory links) read those subjects'
 * current values rather than refetching. Whenever the price subject emits a complete record, the
 * stock is written to browsing history. Buy and sell flows end in the SSO URL openers that the
 * SsoLinkOpener contract supplies.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.order.ForeignOrderRouter
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.enums.ForeignRegulatoryInformationTradeType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.createForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.extensions.toRegulatoryInformationUrl
import jp.ne.alravel.sasanqua.models.extensions.toSellOrderEntrySsoParam
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockOrderRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.binding.foreignstockprice.ForeignStockPriceUseCase as GetForeignStockPriceInfoUseCase
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect

class ForeignStockDetailPresenter(
    override val kodein: Kodein,
    private val vm: ForeignStockDetailViewModel,
    private val router: Navigator,
    apiHandler: ApiLoadingSupport,
    urlOpenable: ExternalUrlOpener,
    private val generalOrderActionModalId: String
) : KodeinAware, SsoLinkOpener {

    /**
     * Together with urlOpener and ssoRepository, these overrides satisfy SsoLinkOpener; mixin is
     * also the loading wrapper used for every request below.
     */
    override val mixin = apiHandler

    override val urlOpener = urlOpenable

    /**
     * Dependencies are resolved from kodein on first access, so they are only looked up once the
     * presenter is used.
     */
    private val foreignStockPriceInfoUseCase by instance<GetForeignStockPriceInfoUseCase>()
    private val foreignStockOrderRepository by instance<ForeignStockOrderRepository>()
    private val positionRepository by instance<PositionRepository>()
    private val foreignStockBrowsingHistoryRepository by instance<ForeignStockBrowsingHistoryRepository>()
    override val ssoRepository by instance<AuthenticationRepository>()
    private val trackingUtil by instance<TrackingUtil>()

    private fun recordBrowsingHistory(code: String, name: String, tickerSymbol: String, exchangeRegion: ExchangeRegion) {
        // Positional, in the order the stored history takes them: name, code, ticker, region.
        foreignStockBrowsingHistoryRepository.updateForeignStockBrowsingHistory(
            name,
            code,
            tickerSymbol,
            exchangeRegion.toString()
        )
    }

    private suspend fun foreignAssetRequest() {
        // The fetched position is pushed into the holding view model, where startSellOrder later
        // reads it.
        val position = positionRepository.fetchForeignPosition(vm.stockCode)
        vm.holdingViewModel.positions.onNextOptional(position)
    }

    private suspend fun foreignStockOrderInfoRequest() {
        // Skips the fetch until the view model reports itself initialized and a stock code exists;
        // otherwise the order subject keeps its previous value.
        if (!vm.isInitialized) return

        val code = vm.stockCode ?: return
        val orderInfo = foreignStockOrderRepository.fetchForeignStockForOrder(code)
        vm.stockViewModel.orderResultSubject.onNextOptional(orderInfo)
    }

    private suspend fun foreignStockPriceRequest() {
        val code = vm.stockCode ?: return
        // On failure, the price subject is cleared to null and the exception rethrown so the
        // surrounding withLoading userErrorHandler still sees it.
        try {
            val priceInfo = foreignStockPriceInfoUseCase.fetchPrice(code)
            vm.stockViewModel.priceInfoSubject.onNextOptional(priceInfo)
        } catch (e: Exception) {
            vm.stockViewModel.priceInfoSubject.onNextOptional(null)
            throw e
        }
    }

    fun showAddFavoriteModal() {
        // お気に入り追加モーダルを表示
        val code = vm.stockViewModel.priceInfoSubject.currentOptionalValue()?.code
        router.showModal(
            path = "modal/favorite_add/foreign",
            param = mapOf("code" to code),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun showOrderModal() {
        // The sell option is offered only when the latest isSellTrading value equals true.
        val actionParam = ForeignStockOrderActionParam.createForeignStockOrderActionParam(
            showForeignStockSell = vm.isSellTrading.blockingLatestNonNull() == true
        )
        val orderRouter = ForeignOrderRouter(kodein)
        orderRouter.openForeignOrderAction(actionParam, router, generalOrderActionModalId)
    }

    fun handleOrderAction(action: GeneralOrderAction, context: Context) {
        // Without a stock code, no action is taken; action types other than buy and sell are
        // ignored.
        val code = vm.stockCode ?: return
        when (action.actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> proceedForeignOpenBuy(code)
            GeneralOrderAction.ActionType.ORDER_SELL -> startSellOrder(code, context)
            else -> Unit
        }
    }

    private fun startSellOrder(code: String, context: Context) {
        // Relies on positions already loaded by foreignAssetRequest; with no positions or a null
        // holdings list, nothing happens.
        val positions = vm.holdingViewModel.positions.currentOptionalValue() ?: return
        val holdings = positions.holdings ?: return
        // Any count other than exactly one, including zero, opens the selection modal; for
        // example, 3 holdings show the modal, while 1 holding goes straight to the sell order.
        if (holdings.size != 1) {
            router.showModal(
                path = "modal/foreign_stock_sell_selection",
                param = mapOf(
                    "actionType" to ForeignStockHoldingViewModel.ActionType.ORDER_SELL,
                    "code" to code
                )
            )
        } else {
            // The size check above guarantees one element here, so firstOrNull does not return
            // null in practice.
            val holding = holdings.firstOrNull() ?: return
            proceedForeignOpenSell(
                order = holding.toSellOrderEntrySsoParam(),
                context = context
            )
        }
    }

    private fun proceedForeignOpenSell(order: SsoParamForForeignSellOrder, context: Context) {
        // An unparseable amount gives null, and it is treated like a non-positive one; for
        // example, "0" or an invalid string shows the M0111 alert, while "10" proceeds.
        val amount = FixedFractionDecimal.parseOrNull(order.sellablePositionAmount)
        if (amount == null || amount.decimal <= BigDecimal.ZERO) {
            router.showAlert(
                message = context.getString(R.string.M0111),
                defaultButtonTitle = context.getString(R.string.dialog_ok)
            )
        } else {
            // The tracking event is sent inside the blocking loading wrapper just before the SSO
            // sell page opens.
            mixin.withLoading(blockScreen = true) {
                trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockSellOrder())
                openUrlWithSsoForeignSellOrder(order)
            }
        }
    }

    /**
     * Builds the same three loads as observeViewLifecycle under the same keys, but as non-blocking
     * deferreds started in the caller's scope, for the caller to await.
     */
    suspend fun refreshRequests(scope: CoroutineScope): List<Deferred<Unit>> {
        val requests = ArrayList<Deferred<Unit>>()
        requests.add(
            mixin.withLoadingDeferred<Unit>(
                scope = scope,
                blockView = false,
                key = "ForeignStockDetailPresenter:loadForeignStockPrice",
                userErrorHandler = { e ->
                    val code = vm.stockCode
                    val currencyCode = vm.currencyCode
                    val stockName = vm.stockName
                    if (code != null && currencyCode != null && stockName != null
                        && e is SasanquaException.BusinessException && e.errorCode == "E-BFF-0080-001"
                    ) {
                        // The fallback record takes its tickerSymbol from vm.currencyCode.
                        vm.stockViewModel.priceInfoSubject.onNextOptional(
                            ForeignStockPriceInfo(
                                code = code,
                                tickerSymbol = currencyCode,
                                stockName = stockName
                            )
                        )
                    }
                    false
                }
            ) {
                foreignStockPriceRequest()
            }
        )
        requests.add(
            mixin.withLoadingDeferred<Unit>(
                scope = scope,
                blockView = false,
                key = "ForeignStockDetailPresenter:loadStockOrderInfo"
            ) {
                foreignStockOrderInfoRequest()
            }
        )
        requests.add(
            mixin.withLoadingDeferred<Unit>(
                scope = scope,
                blockView = false,
                key = "ForeignStockDetailPresenter:loadAsset"
            ) {
                foreignAssetRequest()
            }
        )
        return requests
    }

    /**
     * These values feed every request; a null code makes the price, order and position loads
     * return without fetching.
     */
    fun setStockIdentifiers(code: String?, name: String?, currency: String?) {
        vm.stockCode = code
        vm.stockName = name
        vm.currencyCode = currency
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The empty dependency list passed to each useEffect means the effect has no dependencies
        // to re-run on.
        lifecycle.useEffect({
            // 株価情報の更新
            mixin.withLoading<Unit>(
                key = "ForeignStockDetailPresenter:loadForeignStockPrice",
                userErrorHandler = { e ->
                    val code = vm.stockCode
                    val currencyCode = vm.currencyCode
                    val stockName = vm.stockName
                    if (code != null && currencyCode != null && stockName != null
                        && e is SasanquaException.BusinessException && e.errorCode == "E-BFF-0080-001"
                    ) {
                        vm.stockViewModel.priceInfoSubject.onNextOptional(
                            ForeignStockPriceInfo(
                                code = code,
                                tickerSymbol = currencyCode,
                                stockName = stockName
                            )
                        )
                    }
                    false
                }
            ) {
                foreignStockPriceRequest()
            }
            // Unlike the other effects, this one returns null instead of a CompositeDisposable.
            null
        }, emptyList())

        lifecycle.useEffect({
            mixin.withLoading<Unit>(
                key = "ForeignStockDetailPresenter:loadStockOrderInfo"
            ) {
                foreignStockOrderInfoRequest()
            }
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            mixin.withLoading<Unit>(
                key = "ForeignStockDetailPresenter:loadAsset"
            ) {
                foreignAssetRequest()
            }
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            // The subscription is the effect's return value. History is recorded only when the
            // emission, the stock code, name, ticker and exchange region are all present; a record
            // missing any of them, such as one without a region, is skipped.
            vm.stockViewModel.priceInfoSubject.hide().subscribe {
                val optional = it ?: return@subscribe
                val code = vm.stockCode ?: return@subscribe
                val name = optional.value?.stockName ?: return@subscribe
                val tickerSymbol = optional.value?.tickerSymbol ?: return@subscribe
                val exchangeRegion = optional.value?.exchangeRegion ?: return@subscribe
                recordBrowsingHistory(code, name, tickerSymbol, exchangeRegion)
            }
        }, emptyList())
    }

    fun openRegulatoryInformation(context: Context) {
        // Reads the cached order info from foreignStockOrderInfoRequest; it does nothing if that
        // info has not loaded or no URL can be built from it.
        val orderInfo = vm.stockViewModel.orderResultSubject.currentOptionalValue() ?: return
        val normalizedUrl = orderInfo
            .toRegulatoryInformationUrl(context, ForeignRegulatoryInformationTradeType.Buy) ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openOlsForeignRegulatoryInformation())
        urlOpener.showUrlDialog(normalizedUrl, external = true)
    }

    private fun proceedForeignOpenBuy(code: String) {
        // Tracking and opening the SSO buy page happen inside a screen-blocking loading wrapper,
        // matching the sell path.
        mixin.withLoading(blockScreen = true) {
            trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockBuyOrder())
            openUrlWithSsoForeignBuyOrder(code)
        }
    }
}
