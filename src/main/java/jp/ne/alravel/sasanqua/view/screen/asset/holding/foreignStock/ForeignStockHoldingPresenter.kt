/*
 * Drives the foreign-stock holdings screen by fetching holdings, currency buying power and trading
 * buying power. Results go into the view model's subjects, and the view model is then asked to
 * rebuild the list. User actions become tracking events, SSO link openings, navigation, alerts or
 * modals. Fetches start either from the effects registered in observeViewLifecycle or from
 * reloadAsync, and both paths use the same loading key strings. Each loader publishes a value on
 * success, or null or an empty list on failure, before rethrowing, so the view model always has a
 * state to render.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.extensions.navigateToForeignStockDetail
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.sellOrderParam
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action.ForeignStockOrderAction
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.foreignStockHoldingSortEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import jp.ne.alravel.sasanqua.view.utils.foreignStockLinkEvent
import jp.ne.alravel.sasanqua.view.utils.foreignStockSellEvent
import jp.ne.alravel.sasanqua.view.utils.purchasableAmountHelpEvent

/**
 * 外国株式保有一覧presenter
 */
class ForeignStockHoldingPresenter(
    override val kodein: Kodein,
    private val vm: ForeignStockHoldingViewModel,
    private val apiHandler: ApiLoadingSupport,

    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator?
) : KodeinAware, SsoLinkOpener {


    /**
     * Every fetch here runs inside this object's withLoading or withLoadingDeferred, and
     * SsoLinkOpener also reads it.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler

    override val urlOpener: ExternalUrlOpener get() = urlOpenable

    private val positionRepository: PositionRepository by instance()
    private val powerRepository: PowerRepository by instance()

    private val authenticationRepository: AuthenticationRepository by instance()
    /**
     * Satisfies SsoLinkOpener with the same injected repository instance used elsewhere in this
     * presenter.
     */
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository

    init {
        // Runs once at construction, so the view model is refreshed before any view lifecycle is
        // observed.
        vm.refresh()
    }

    private val trackingUtil: TrackingUtil by instance()

    /**
     * 取引余力を取得
     */
    private suspend fun loadingBuyingPower() {
        try {
            // On success the result is published and the list refreshed. On any exception the cell
            // is set to null and the list is still refreshed before the exception propagates, so
            // stale buying power is not left on screen.
            powerRepository.fetchBuyingPower(true)
                .apply {
                    vm.infoCell.buyingPowerResult.onNextOptional(this)
                    vm.refreshList()
                }
        } catch (e: Exception) {
            vm.infoCell.buyingPowerResult.onNextOptional(null)
            vm.refreshList()
            throw e
        }
    }

    /**
     * 外貨余力を取得
     */
    private suspend fun loadingForeignStockPower() {
        try {
            // Same pattern as loadingBuyingPower, but for per-currency buying power: publish and
            // refresh on success, clear and refresh on failure, then rethrow.
            powerRepository.fetchBuyingPowerOfCurrencies()
                .apply {
                    vm.infoCell.powerResult.onNextOptional(this)
                    vm.refreshList()
                }
        } catch (e: Exception) {
            vm.infoCell.powerResult.onNextOptional(null)
            vm.refreshList()
            throw e
        }
    }

    /**
     * 保有外国株式を取得
     */
    private suspend fun loadingForeignStocks() {
        try {
            // The current value of messageSubject, which may be absent, is passed straight to the
            // repository as the fetch argument.
            vm.messageSubject.currentOptionalValue().let { positionRepository.fetchForeignStockPositions(it) }
                .apply {
                    // This flag is set to true after any successful fetch, even one with no
                    // holdings, and to false in the catch block. The view model decides what to
                    // display from it.
                    vm.showEmptyMessageSubject.onNext(true)
                    // 合計損益を取得
                    vm.infoCell.totalProfitLoss.onNextOptional(this.totalProfitLoss)
                    // 保有銘柄リストへ入れる
                    vm.holdingResultsSubject.onNext(this.holdings ?: listOf())
                    // リスト更新
                    vm.updateList()
                }
        } catch (e: Exception) {
            // An empty list on failure also hides the sort picker through the
            // holdingResultsSubject subscription in observeViewLifecycle.
            vm.showEmptyMessageSubject.onNext(false)
            // リストを更新
            vm.holdingResultsSubject.onNext(listOf())
            vm.updateList()
            throw e
        }
    }

    /**
     * 銘柄情報画面表示
     */
    private fun openStockLink(
        model: ForeignStockHoldingCellModel
    ) {
        // A cell without a code returns here without tracking or opening anything.
        val stockCode = model.data.code ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.foreignStockLinkEvent())
        openUrlWithSsoForCode(stockCode)
    }

    /**
     * 売注文クリック
     */
    fun openSellOrder(
        cellModel: ForeignStockHoldingCellModel
    ) {
        trackingUtil.trackEventWhenReady(TrackingEvent.foreignStockSellEvent())
        openUrlWithSsoForeignSellOrder(cellModel.sellOrderParam())
    }

    /// 並び替え選択子が変わったときに

    fun changeSortType(sortType: ForeignStockHoldingSortType, context: Context) {
        // The sort type is persisted before it is emitted, so the stored value and the picker
        // agree. The distinctUntilChanged subscription rebuilds the list only when the type
        // actually differs.
        trackingUtil.trackEventWhenReady(TrackingEvent.foreignStockHoldingSortEvent(context, sortType))
        vm.applicationPropertyRepository.foreignStockHoldingSortType = sortType
        vm.infoCell.sortTypePicker.onNextOptional(sortType)
    }

    /**
     * 銘柄詳細をクリックしたとき
     */
    fun openStockDetail(cellModel: ForeignStockHoldingCellModel) {
        // Router is nullable, and with no router this click does nothing.
        router?.navigateToForeignStockDetail(
            name = cellModel.data.name,
            code = cellModel.data.code,
            ticker = cellModel.data.ticker
        )
    }

    /**
     * 外貨買付可能額をクリックしたとき
     */
    fun showPurchasableAmountModal(context: Context) {
        router?.showModal(
            url = "modal/foreign_purchasable_amount",
            params = mapOf(
                "title" to context.getString(R.string.home_foreignStock_foreignPurchasableAmount_title)
            )
        )
    }

    /**
     * ライフサイクルを観測
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Each effect body returns a Disposable. Effects that only start work return an empty
        // CompositeDisposable, while the subscription effects return their subscription.
        lifecycle.useEffect({
            // Calls onViewDestroy from inside this effect body, which asks the view model to load
            // its search condition.
            onViewDestroy()
            CompositeDisposable()
        }, listOf())

        // 保有外国株式を取得
        lifecycle.useEffect({
            mixin.withLoading(key = "ForeignStockHoldingPresenter:loadingForeignStockKey") {
                loadingForeignStocks()
            }
            CompositeDisposable()
        }, listOf())

        // 外貨余力を取得
        lifecycle.useEffect({
            mixin.withLoading(key = "ForeignStockHoldingPresenter:loadingForeignStockPowerKey") {
                // Currency power is fetched only while refreshing, enabled and in ASSET mode.
                // requireValue needs actionTypeSubject to already hold a value.
                if (vm.isRefreshing && vm.enabledFlag && vm.actionTypeSubject.requireValue() == ForeignStockHoldingViewModel.ActionType.ASSET) {
                    loadingForeignStockPower()
                }
            }
            CompositeDisposable()
        }, listOf())

        // 取引余力を取得
        lifecycle.useEffect({
            mixin.withLoading(key = "ForeignStockHoldingPresenter:loadingBuyingPowerKey") {
                // Trading buying power is gated on the price layout being shown rather than on the
                // refresh and enabled flags.
                if (vm.isPriceLayoutShown && vm.actionTypeSubject.requireValue() == ForeignStockHoldingViewModel.ActionType.ASSET) {
                    loadingBuyingPower()
                }
            }
            CompositeDisposable()
        }, listOf())

        // 並び替え種別が変わったらリストを更新
        lifecycle.useEffect({
            vm.infoCell.sortTypePicker.distinctUntilChanged()
                .subscribe {
                    vm.updateList()
                }
        }, listOf())

        // 保有銘柄があるときだけ選択子を表示する
        lifecycle.useEffect({
            // Picker visibility follows whether any holdings exist. For example, three holdings
            // followed by five emits true only once.
            vm.holdingResultsSubject
                .map { it.isNotEmpty() }
                .distinctUntilChanged()
                .subscribe(vm.infoCell.showPicker::onNext)
        }, listOf())

        // 選択子の選択状態を設定
        lifecycle.useEffect({
            // Seeds the picker with the persisted sort type. This emission goes through the
            // distinctUntilChanged subscription registered above.
            vm.infoCell.sortTypePicker
                .onNextOptional(vm.applicationPropertyRepository.foreignStockHoldingSortType)
            CompositeDisposable()
        }, listOf())
    }

    /**
     * 絞り込みモーダルを表示する
     */
    fun showRefinementModal(refinementActionModalId: String) {
        // The refinement data is built from the current holdings. searchCondition must already
        // hold a value, and the callback id lets the modal report its result under that id.
        val datas = vm.buildHoldingInfoList()
        val params = mapOf(
            "refinementList" to datas,
            "currentSearchCondition" to vm.infoCell.searchCondition.requireValue(),
            "modalEventAware:callbackId" to refinementActionModalId
        )
        router?.showModal(
            url = "modal/refinement_foreign_stock_holding",
            params = params,
            style = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * 外国株の注文アクションを処理する
     *
     * @param context コンテキスト
     * @param stockAction 外国株の注文アクション
     */
    fun handleStockAction(
        context: Context,
        stockAction: ForeignStockOrderAction
    ) {
        // SellOrderAction only navigates to the detail screen, and BuyOrderAction opens the SSO
        // stock link. Only BothOrderAction checks the sellable amount before opening a sell order.
        when (stockAction) {
            // 画面遷移のみ
            is ForeignStockOrderAction.SellOrderAction -> {
                val cellModel = stockAction.cellModel
                this.openStockDetail(cellModel)
            }
            // 銘柄リンクを開く
            is ForeignStockOrderAction.BuyOrderAction -> {
                this.openStockLink(stockAction.cellModel)
            }
            // 売却可能数量をチェックして売注文を開く
            is ForeignStockOrderAction.BothOrderAction -> {
                // Parsing yields null for an unparsable amount. For example, "0" parses to zero
                // and shows the alert, while "100" passes and opens the sell order.
                val sellableAmount = FixedFractionDecimal.parse(stockAction.cellModel.data.sellablePositionAmount)

                if (sellableAmount == null || sellableAmount.decimal <= BigDecimal.ZERO) {
                    router?.showAlert(
                        message = context.getString(R.string.M0111),
                        positiveButtonTitle = context.getString(R.string.dialog_ok)
                    )
                    return
                }

                this.openSellOrder(stockAction.cellModel)
            }
        }
    }

    /**
     * Also invoked from the first lifecycle effect, not only when the view is destroyed.
     */
    fun onViewDestroy() {
        vm.loadSearchCondition()
    }

    /**
     * 保有一覧と余力を再読み込みする
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // supervisorScope keeps one failing child from cancelling its siblings. handleError =
        // false lets failures reach the await loop below instead of being handled by the mixin.
        return scope.async {
            supervisorScope {
                // 保有一覧
                val loadingForeignStock =
                    mixin.withLoadingDeferred(this, handleError = false, key = "ForeignStockHoldingPresenter:loadingForeignStockKey") {
                        loadingForeignStocks()
                    }

                // 外貨余力
                val loadingForeignStockPower =
                    mixin.withLoadingDeferred(this, handleError = false, key = "ForeignStockHoldingPresenter:loadingForeignStockPowerKey") {
                        if (vm.isRefreshing && vm.enabledFlag && vm.actionTypeSubject.requireValue() == ForeignStockHoldingViewModel.ActionType.ASSET) {
                            loadingForeignStockPower()
                        }
                    }

                // 取引余力
                val loadingBuyingPower =
                    mixin.withLoadingDeferred(this, handleError = false, key = "ForeignStockHoldingPresenter:loadingBuyingPowerKey") {
                        if (vm.isPriceLayoutShown && vm.actionTypeSubject.requireValue() == ForeignStockHoldingViewModel.ActionType.ASSET) {
                            loadingBuyingPower()
                        }
                    }

                val resultDeferred = listOf(loadingForeignStock, loadingForeignStockPower, loadingBuyingPower)
                val errors: MutableList<Exception> = ArrayList()
                // Every deferred is awaited in list order even after a failure. For example, if
                // both power loads fail, both are awaited and the currency-power error is the one
                // rethrown.
                resultDeferred.forEach {
                    try {
                        it.await()
                    } catch (e: Exception) {
                        errors.add(e)
                    }
                }
                if (errors.isNotEmpty()) {
                    // Only the first collected error propagates, and later errors are dropped.
                    throw errors.first()
                }
            }
        }
    }

    /**
     * 外貨買付可能額とは？をクリックしたとき
     */
    fun showPurchasableAmountHelp(context: Context) {
        trackingUtil.trackEventWhenReady(TrackingEvent.purchasableAmountHelpEvent())
        // Unlike showPurchasableAmountModal, this modal also receives a help URL and records a
        // tracking event first.
        router?.showModal(
            url = "modal/foreign_purchasable_amount_help",
            params = mapOf(
                "url" to ExternalUrl.URL_NOMURA_FOREIGN_PURCHASABLE_AMOUNT_HELP,
                "title" to context.getString(R.string.home_foreignStock_foreignPurchasableAmount_helpTitle)
            )
        )
    }

    /**
     * Declares no members.
     */
    companion object

}
