/*
 * Holds the reactive state for a stock chart detail screen. Code, exchange, market, regulation and
 * holdings are pushed into BehaviorSubjects, and display text and order-button flags are derived
 * from them with map and combineLatest. Chart and quote state live in the nested chart, quote and
 * interval view models. The order modal header is assembled from the quote formatters plus this
 * class's subjects. Buy and margin gates are read once at construction, while the sell, settlement
 * and receipt-delivery flags follow the asset and margin summaries as they arrive.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.models.StockOrderModalHeaderViewModel
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.extensions.isReceiptDeliveryOrderEnabled
import jp.ne.alravel.sasanqua.models.extensions.isSettlementOrderEnabled
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.changeRatioColorAttr
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChange
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedChangeRatio
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPrice
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.formattedCurrentPriceTime
import app.mapping.enums.marketCode
import app.mapping.enums.marketLabel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createEmptyOptionalSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * 銘柄チャート詳細画面の ViewModel.
 */
class StockChartDetailViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    /**
     * Resolved from kodein on first access; the margin flag below reads it during construction, so
     * the binding must exist when this class is created.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val isLoading: BehaviorSubject<Boolean> = createBooleanSubject(false)

    /** header title */
    val headerTitle: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    /** code */
    val codeSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    /** header exchange 取引所種別 */
    val exchangeType: BehaviorSubject<RxOptional<ExchangeType>> = createOptionalSubject(null)
    /** best exchange 取引所種別 */
    val bestExchangeType: BehaviorSubject<RxOptional<ExchangeType>> = createOptionalSubject(null)
    /** market */
    val market: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    /** 信用規制区分 */
    val tradingRegulations: BehaviorSubject<List<TradingRegulation>> = createListSubject(listOf())
    /** 信用規制であるか */
    val isRegulated: Observable<Boolean> = tradingRegulations.map { it.isNotEmpty() }

    val quoteViewModel = DomesticStockQuoteViewModel()

    /**
     * Shares this kodein, and its chartTypeSubject drives the two chart-type flags below.
     */
    val chartViewModel = PharosChartViewModel(kodein)

    /**
     * Offers every IntervalType value, in declaration order, as a selectable option.
     */
    val intervalSelectViewModel = EnumSelectViewModel(IntervalType.values())

    val isCandleChart: Observable<Boolean> = chartViewModel.chartTypeSubject.map { it == ChartType.CANDLE }

    /**
     * This flag and isCandleChart are both false for any chart type other than CANDLE or LINE.
     */
    val isLineChart: Observable<Boolean> = chartViewModel.chartTypeSubject.map { it == ChartType.LINE }

    val stockAssetSummary: BehaviorSubject<RxOptional<StockAssetSummaryResultV2>> = createOptionalSubject(null)

    val marginSummary: BehaviorSubject<RxOptional<DomesticMarginSummaryResult>> = createEmptyOptionalSubject()

    /**
     * The lambda gets null when no summary is held, so a missing summary and a summary without
     * positions both yield no list, which the sell flag counts as zero holdings.
     */
    val positions: Observable<RxOptional<List<StockHoldingResult>>> = stockAssetSummary.mapOptional { it?.positions }

    /**
     * Evaluated once at construction; a later change in the stored rank does not update it.
     */
    val isStockBuyOrderEnabled: Boolean = !isBuyOrderRestricted()

    /** 保有銘柄があれば売り注文可能 */
    val isStockSellOrderEnabled: Observable<Boolean> = positions.map { ((it.value?.size ?: 0) > 0) }

    /**
     * Both gates are read once here; margin orders need the account check and the stored
     * marginOrderEnabled flag to both be true.
     */
    val isMarginOrderEnabled: Boolean = isMarginTradingAvailable() && applicationPropertyRepository.marginOrderEnabled.get()

    /**
     * Recomputed from each marginSummary emission; the receipt-delivery flag below follows the
     * same source.
     */
    val isSettlementOrderEnabled: Observable<Boolean> = marginSummary.isSettlementOrderEnabled()

    val isReceiptDeliveryOrderEnabled: Observable<Boolean> = marginSummary.isReceiptDeliveryOrderEnabled()

    /**
     * Emits on every positions change. Example: a restricted account gives false even with
     * holdings; an unrestricted one gives true when buying is enabled or at least one position is
     * held.
     */
    val showOrderButton: Observable<Boolean> = isStockSellOrderEnabled.map {
        if (isOrderRestricted()) {
            false
        } else {
            isStockBuyOrderEnabled || it
        }
    }

    // Account gates, read from the stored investor rank
    private fun isBuyOrderRestricted(): Boolean = !canTradeNormalBrokerage()

    private fun isMarginTradingAvailable(): Boolean = isNotSoOrRs()

    /**
     * Same test as isBuyOrderRestricted, but called on each emission by showOrderButton rather
     * than once.
     */
    private fun isOrderRestricted(): Boolean = !canTradeNormalBrokerage()

    /** 銘柄コードと取引所コードを「/」で連結して返す */
    fun getCodeWithExchange(): String? =
            currentOptionalValue(codeSubject)?.let {
                // Example: code 1234 with an exchange whose marketCode is X gives 1234/X; with no
                // exchange or no marketCode it gives 1234; with no code the function returns null.
                currentOptionalValue(exchangeType)?.let { exchange -> exchange.marketCode() }?.let { exchangeCode -> "$it/$exchangeCode" } ?: it
            }

    /**
     * Each call builds new observables over the shared subjects, so the header follows later
     * updates to title, exchange, quote and regulation.
     */
    fun createOrderModalHeaderViewModel(context: Context): StockOrderModalHeaderViewModel =
            StockOrderModalHeaderViewModel(
                    headerTitle,
                    exchangeDisplay(context),
                    quoteViewModel.formattedCurrentPrice(context),
                    quoteViewModel.formattedCurrentPriceTime(context),
                    quoteViewModel.formattedChange(context),
                    quoteViewModel.changeColorAttr(context),
                    quoteViewModel.formattedChangeRatio(context),
                    quoteViewModel.changeRatioColorAttr(context),
                    quoteViewModel.priceUpdateSource,
                    isRegulated
            )

    /** コードが無ければ空表示、取引所表示があれば「コード 取引所」を返す */
    fun exchangeDisplay(context: Context): Observable<String> =
            Observable.combineLatest(
                    exchangeType,
                    bestExchangeType,
                    codeSubject,
                    market,
                    Function4 { exchange: RxOptional<ExchangeType>,
                                bestExchangeType: RxOptional<ExchangeType>,
                                codes: RxOptional<String>,
                                market: RxOptional<String> ->
                        val code = codes.value
                        // Recombines whenever any of the four subjects emits; a missing code hides
                        // the exchange label even if one is set.
                        if (code == null) {
                            context.getString(R.string.common_empty)
                        } else {
                            // bestExchangeType and market are passed to marketLabel along with
                            // context; an empty exchange skips labeling.
                            val exchangeLabel = exchange.value?.marketLabel(context, bestExchangeType.value, market.value)
                            // Example: code 1234 with label L gives 1234 L; without a label only
                            // 1234 is shown.
                            if (exchangeLabel != null) "$code $exchangeLabel" else code
                        }
                    }
            )

    /**
     * Unlike exchangeDisplay, ignores codeSubject and formats only the exchange label; context may
     * be null and is handed straight to marketLabel.
     */
    fun exchangeWithPrimary(context: Context?): Observable<String> =
            Observable.combineLatest(
                    exchangeType,
                    bestExchangeType,
                    market,
                    Function3 { exchange: RxOptional<ExchangeType>,
                                bestExchangeType: RxOptional<ExchangeType>,
                                market: RxOptional<String> ->
                        val exchangePrimary = exchange.value?.marketLabel(context, bestExchangeType.value, market.value)
                        "$exchangePrimary"
                    }
            )
}
