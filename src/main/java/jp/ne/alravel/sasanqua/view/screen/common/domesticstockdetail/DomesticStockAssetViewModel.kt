/*
 * Holds reactive state for a domestic stock and margin asset screen. Callers push the latest stock
 * and margin summaries into two optional subjects and a loading flag into loadingSubject. Derived
 * observables turn these into formatted amounts, card lists, empty-state flags and order-button
 * states. Account gates come from canTradeNormalBrokerage() and the repository's margin and
 * feature properties, and the getters read them again on each access. Consumers subscribe to the
 * derived streams or use the accessor functions at the end.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import tuple.DecimalFormatter

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.models.extensions.isReceiptDeliveryOrderEnabled
import jp.ne.alravel.sasanqua.models.extensions.isSettlementOrderEnabled
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.views.EnumSelectViewModel

class DomesticStockAssetViewModel (override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    // Account gates the order buttons follow
    private val isDomesticLocked: Boolean get() = !canTradeNormalBrokerage()
    /**
     * A plain var that orderButtonEnabled reads only when one of its sources emits, so changing it
     * does not re-emit; the change takes effect on the next summary or sell-flag emission.
     */
    var isSubmitting = false
    /**
     * Reads the repository on every access, so margin gating follows the current property value.
     */
    private val isMarginAvailable: Boolean get() = applicationPropertyRepository.isMarginOpen.get()
    private val isStockFeatureAvailable: Boolean get() = !isDomesticLocked
    private val isMarginFeatureAvailable: Boolean get() = isMarginAvailable

    //現物株式状態 & 信用取引状態のsubject
    val stockSummarySubject = optionalSubject<StockAssetSummaryResultV2>()
    val marginSummarySubject = optionalSubject<DomesticMarginSummaryResult>()

    //現物株式サマリーViewModel用
    private val positions: Observable<RxOptional<List<StockHoldingResult>>> =
        stockSummarySubject.mapOptional { it?.positions }
    /**
     * The raw amount goes through DecimalFormatter.toBigDecimal before formatNumber, so the
     * formatting works on a decimal, not the raw field.
     */
    private val positionAmountText =
        stockSummarySubject
            .mapOptional { DecimalFormatter.toBigDecimal(it?.positionAmount) }
            .formatNumber(integerDigit = 6)
    private val orderAmountText =
        stockSummarySubject
            .mapOptional { DecimalFormatter.toBigDecimal(it?.orderAmount) }
            .formatNumber(integerDigit = 6)
    /**
     * Evaluated once at construction, unlike the getters above, so a later change in
     * canTradeNormalBrokerage() is not reflected here.
     */
    val orderAllowed = !isDomesticLocked
    /**
     * Three holdings give true and an empty list gives false; missing values fall back to
     * mapBooleanOrDefault's default.
     */
    val showSellButton = positions
        .mapOptional { (it?.size ?: 0) > 0 }
        .mapBooleanOrDefault()

    /**
     * Emits only after both sources have emitted. For a locked account with two holdings this is
     * true, because selling stays possible; for a locked account with none it is false.
     */
    val orderButtonEnabled = Observable.combineLatest(
        stockSummarySubject,
        showSellButton
    ) { result, sellButtonShown ->
        //注文ができなくても売却ボタンだけは表示させる
        result.value != null && !isSubmitting && (orderAllowed ||
                sellButtonShown)
    }

    val stockBuyOrderEnabled: Observable<Boolean> = positions
        .mapOptional { positions ->
            val items = positions ?: emptyList()
            // A null canBuyTrade counts as false. An account with no positions may still buy,
            // which allows a first purchase.
            !isDomesticLocked && ((items.any { it.canBuyTrade == true }) || (items.isEmpty()))
        }
        .mapBooleanOrDefault(defaultValue = false)

    val stockSellOrderEnabled: Observable<Boolean> =
        positions
            .mapOptional { positions ->
                (positions?.isNotEmpty() ?: return@mapOptional null) &&
                        positions.any { it.canSellTrade == true }
            }
            .mapBooleanOrDefault(defaultValue = false)

    //タブ切り替え用ViewModel
    @RxState
    val tabSelectViewModel = EnumSelectViewModel(TradeOrderStateForTab.values())
    //現物株式タブかどうか
    val tabSelection get() = tabSelectViewModel
    /**
     * True only while the selected tab is DOMESTIC_STOCKS, so subscribers can switch between stock
     * and margin content.
     */
    val domesticTab: Observable<Boolean> = tabSelectViewModel.selectedItem.map { it.value == TradeOrderStateForTab.DOMESTIC_STOCKS }

    //表示／非表示制御用ViewModel
    val domesticCards: Observable<List<CyveTraCellModel>> = stockSummarySubject.map { stockSummary ->
        stockSummary.toCyveTraCells()
    }
    /**
     * isMarginAvailable is read at each emission, so the final-limited-date section follows the
     * current margin setting.
     */
    val marginCards: Observable<List<MarginSummaryCellModel>> = marginSummarySubject.map { marginSummary ->
        marginSummary.toMarginSummaryCells(showFinalLimitedDateCardSection = isMarginAvailable)
    }

    // 現物株式用、信用用のVisibility切り替えがあるので空画面用のViewModel
    val domesticEmptyState: Observable<Boolean> = Observable.combineLatest(
        loadingSubject,
        domesticCards
    ) { isLoading, positions ->
        isLoading && positions.isEmpty()
    }
    /**
     * With loading false this stays false even when the list is empty; it is true only while
     * loading and no cards exist.
     */
    val marginEmptyState: Observable<Boolean> = Observable.combineLatest(
        loadingSubject,
        marginCards
    ) { isLoading, positions ->
        isLoading && positions.isEmpty()
    }

    /**
     * The getter builds a new observable on each access instead of caching one.
     */
    val receiptDeliveryOrderEnabled: Observable<Boolean>
        get() = marginSummarySubject.isReceiptDeliveryOrderEnabled()

    val settlementOrderEnabled: Observable<Boolean>
        get() = marginSummarySubject.isSettlementOrderEnabled()

    // 利用可能かつアプリ設定で有効な場合のみtrue
    val isStockFeatureEnabled: Boolean
        get() = isStockFeatureAvailable && applicationPropertyRepository.featureEnabled.value

    /**
     * Both the margin gate and featureEnabled must be true; both are re-read on each access.
     */
    val isMarginFeatureEnabled: Boolean
        get() = isMarginFeatureAvailable && applicationPropertyRepository.featureEnabled.value

    // The same values in the accessor form the detail presenter reads
    fun assetSummary() = stockSummarySubject
    /**
     * Most accessors return the same stream instances as the properties, while
     * isMarginSummaryRequired and showStockBuyOrder evaluate their booleans at call time.
     */
    fun marginSummary() = marginSummarySubject
    fun assetLoaded() = loadingSubject
    fun isMarginSummaryRequired() = isMarginFeatureEnabled
    fun showStockBuyOrder() = isStockFeatureEnabled
    fun showStockSellOrder() = showSellButton
    fun isStockSellOrderEnabled() = stockSellOrderEnabled
    fun isStockBuyOrderEnabled() = stockBuyOrderEnabled
    fun isSettlementOrderEnabled() = settlementOrderEnabled
    fun isReceiptDeliveryOrderEnabled() = receiptDeliveryOrderEnabled
}
