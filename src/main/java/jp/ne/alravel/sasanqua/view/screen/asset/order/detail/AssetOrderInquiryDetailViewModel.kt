/*
 * Turns one order detail, held in a BehaviorSubject, into formatted display strings and button
 * flags for an order inquiry detail screen. Whatever writes orderDetailSubject drives every
 * derived stream, and since a BehaviorSubject replays its latest value, late subscribers still see
 * the current detail. Each Observable property is a getter that maps the subject through
 * mapOptional and then mapStringOrDefault or mapBooleanOrDefault on every read. Top-level
 * extension functions at the end expose the same streams in call form.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.detail

import android.content.Context
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailOrderComposition
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault

/**
 * Serves as the order detail source through orderDetailSubject and as the quick detail composition
 * through viewModel, with its dependencies resolved from the kodein passed in.
 */
class AssetOrderInquiryDetailViewModel(
        private val context: Context,
        override val kodein: Kodein)
    : ApplicationPropertyProvider, StockOrderDetailSource, QuickDetailOrderComposition {

    /**
     * Resolved by Kodein's instance() delegate from the kodein given to the constructor, not at
     * construction time.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val disposables = CompositeDisposable()

    /** Whether the account may cancel or correct orders here (the footer shows). */
    val isEnabled: Boolean get() = isNotSoOrRs()

    /**
     * Starts as an empty optional, so subscribers receive the empty value until a price is pushed.
     */
    @RxState
    val stockPriceSubject: BehaviorSubject<RxOptional<StockPrice>> = createOptionalSubject(null)

    /**
     * Every Observable property below derives from this subject, so pushing a new detail updates
     * all of them together.
     */
    @RxState
    override val orderDetailSubject: BehaviorSubject<RxOptional<StockOrderDetail>> = createOptionalSubject(null)

    /**
     * Built with the same kodein as this class, so both resolve dependencies from one container.
     */
    override val viewModel: QuickDetailChannelViewModel = QuickDetailChannelViewModel(kodein)

    // 約定
    val executionDate: Observable<String>
        get() = orderDetailSubject.mapOptional {
            // Parses contractDate as a yyyy-MM-dd string, then re-formats it with the localized
            // pattern from resources. The input must match that shape for parse to read it.
            DateFormatter.format(DateFormatter.parse(it?.contractDate, "yyyy-MM-dd"),
                    context.getString(R.string.date_pattern_yymmdd))
        }.mapStringOrDefault()

    // {約定} 約定平均単価
    val averageContractPrice: Observable<String>
        get() = orderDetailSubject.mapOptional { DecimalFormatter.format(it?.averageContractPrice?.toBigDecimal()) }
                .mapStringOrDefault()

    // {約定} 約定数量
    val contractQuantity: Observable<String>
        get() = orderDetailSubject.mapOptional { DecimalFormatter.format(it?.contractAmount?.toBigDecimal()) }
                .mapStringOrDefault()

    // {約定} 約定代金
    val contractCost: Observable<String>
        get() = orderDetailSubject.mapOptional { DecimalFormatter.format(it?.contractPrice?.toBigDecimal()) }
                .mapStringOrDefault()

    // {約定} 約定手数料
    val contractCommission: Observable<String>
        get() = orderDetailSubject.mapOptional { DecimalFormatter.format(it?.charge?.toBigDecimal()) }
                .mapStringOrDefault()

    // {約定} 約定請求金額
    val contractBilling: Observable<String>
        get() = orderDetailSubject.mapOptional { DecimalFormatter.format(it?.settlementPrice?.toBigDecimal()) }
                .mapStringOrDefault()

    // {約定} 受渡日
    val contractDeliverDate: Observable<String>
        get() = orderDetailSubject.mapOptional {
            // Same parse-then-format path as the execution date, applied to settlementDate.
            DateFormatter.format(DateFormatter.parse(it?.settlementDate, "yyyy-MM-dd"),
                    context.getString(R.string.date_pattern_yymmdd))
        }.mapStringOrDefault()

    // 訂正が有効かどうか
    val isCorrectEnabled: Observable<Boolean>
        get() = orderDetailSubject.mapOptional { it?.isCorrectEnabled }.mapBooleanOrDefault()

    // 取消が有効かどうか
    val isCancelEnabled: Observable<Boolean>
        get() = orderDetailSubject.mapOptional { it?.isCancelEnabled }.mapBooleanOrDefault()

    /**
     * Both flags must be exactly true; a null flag fails the == true check. For example, cancel
     * true with correct null gives false.
     */
    val isCancelAndCorrectEnabled: Observable<Boolean>
        get() = orderDetailSubject.mapOptional {
            // The first safe call short-circuits a null detail to false. After that it is
            // non-null, so the second access needs no safe call.
            it?.isCancelEnabled == true && it.isCorrectEnabled == true
        }.mapBooleanOrDefault()

    /**
     * Either flag being exactly true is enough. For example, cancel false with correct true gives
     * true.
     */
    val isCancelOrCorrectEnabled: Observable<Boolean>
        get() = orderDetailSubject.mapOptional {
            // A null detail makes both comparisons false, so the result is false.
            it?.isCancelEnabled == true || it?.isCorrectEnabled == true
        }.mapBooleanOrDefault()
}

// The detail UI reads the formatted values in call form; each forwards to the property above.
fun AssetOrderInquiryDetailViewModel.executionDate(): Observable<String> = executionDate
fun AssetOrderInquiryDetailViewModel.averageContractPrice(): Observable<String> = averageContractPrice
fun AssetOrderInquiryDetailViewModel.contractQuantity(): Observable<String> = contractQuantity
fun AssetOrderInquiryDetailViewModel.contractCost(): Observable<String> = contractCost
fun AssetOrderInquiryDetailViewModel.contractCommission(): Observable<String> = contractCommission
fun AssetOrderInquiryDetailViewModel.contractBilling(): Observable<String> = contractBilling
fun AssetOrderInquiryDetailViewModel.contractDeliverDate(): Observable<String> = contractDeliverDate
/**
 * Each call yields a new Observable, because the property behind it is a getter that builds a
 * fresh chain on every read.
 */
fun AssetOrderInquiryDetailViewModel.isCorrectEnabled(): Observable<Boolean> = isCorrectEnabled
fun AssetOrderInquiryDetailViewModel.isCancelEnabled(): Observable<Boolean> = isCancelEnabled
fun AssetOrderInquiryDetailViewModel.isCancelAndCorrectEnabled(): Observable<Boolean> = isCancelAndCorrectEnabled
fun AssetOrderInquiryDetailViewModel.isCancelOrCorrectEnabled(): Observable<Boolean> = isCancelOrCorrectEnabled
