/*
 * Turns one QuarterlyJournalOtherInfo, held in otherInfoSubject, into display text and visibility
 * flags for the other-info part of the quarterly journal. Each single-value stream is a lazily
 * built map over otherInfoSubject, mostly through helper mapper objects that are given this view
 * model. Each show flag comes from the text it guards, either through a Show*Lambda object or by
 * comparing with the empty_default placeholder. The list sections are separate BehaviorSubjects,
 * and only the refresh functions write them, by reading otherInfoSubject's current value
 * synchronously.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import android.text.SpannableStringBuilder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter

/**
 * The "other" section of the quarterly journal: cash flow, stockholders and their composition,
 * consolidated companies, capital changes, stock prices since listing, by year and by month, and
 * officers. The single-value streams follow otherInfoSubject directly; the row lists change only
 * in their refresh functions, so push otherInfoSubject first and then refresh.
 */
class QuarterlyJournalOtherInfoViewModel(override val kodein: Kodein) : KodeinAware, ContextHolder {

    /**
     * Resolved from kodein the first time it is read; every string lookup here goes through this
     * context, the empty_default placeholder included.
     */
    override val applicationContext: Context by instance()

    /** Starts empty, so every stream below has a value to emit at once. */
    val otherInfoSubject: BehaviorSubject<RxOptional<QuarterlyJournalOtherInfo>> =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournalOtherInfo>(null))

    /**
     * Read again on every use rather than cached. Text equal to this placeholder counts as
     * missing, so it decides which rows are filtered out and which sections are hidden.
     */
    private val emptyText: String get() = applicationContext.getString(R.string.empty_default)

    /**
     * Null while the subject holds an empty optional, such as its initial one;
     * refreshCapitalizationChanges, refreshMonthlyStockPrices and refreshOfficers then publish an
     * empty list.
     */
    private val currentInfo: QuarterlyJournalOtherInfo? get() = otherInfoSubject.value?.value

    // region Cash flow
    val cfSectionTitle: Observable<String> by lazy { otherInfoSubject.map(CfSectionTitleSelector(this)) }
    /**
     * Each stream is built once, on first access. Because the source is a BehaviorSubject, a new
     * subscriber at once gets text for the latest info, including the initial empty optional.
     */
    val cfSectionUnit: Observable<String> by lazy { otherInfoSubject.map { formatValue(it.value?.cfSectionUnit) } }
    val salesCfTitle: Observable<String> by lazy { otherInfoSubject.map(SalesCfTitleLambda(this)) }
    val salesCf: Observable<String> by lazy { otherInfoSubject.map(SalesCfLambda(this)) }
    val previousFiscalYearSalesCf: Observable<String> by lazy { otherInfoSubject.map { formatValue(it.value?.previousFiscalYearSalesCf) } }
    val investmentCfTitle: Observable<String> by lazy { otherInfoSubject.map(InvestmentCfTitleSelector(this)) }
    val investmentCf: Observable<String> by lazy { otherInfoSubject.map(InvestmentCfSelector(this)) }
    val previousFiscalYearInvestmentCf: Observable<String> by lazy { otherInfoSubject.map { formatValue(it.value?.previousFiscalYearInvestmentCf) } }
    val financialCfTitle: Observable<String> by lazy { otherInfoSubject.map(FinancialCfTitleSelector(this)) }
    val financialCf: Observable<String> by lazy { otherInfoSubject.map(FinancialCfSelector(this)) }
    val previousFiscalYearFinancialCf: Observable<String> by lazy { otherInfoSubject.map { formatValue(it.value?.previousFiscalYearFinancialCf) } }
    val cashTitle: Observable<String> by lazy { otherInfoSubject.map(CashTitleSelector(this)) }
    val cash: Observable<String> by lazy { otherInfoSubject.map(CashSelector(this)) }

    /** "Previous fiscal year" caption followed by last year's cash, styled for the given context. */
    fun previousFiscalYearCash(context: Context): Observable<SpannableStringBuilder> =
        otherInfoSubject.map(PreviousFiscalYearCashFormatter(context, this))

    /**
     * These flags map the formatted text, not the raw info, so subscribing here also subscribes
     * through the matching text stream; the Show*Lambda objects decide what counts as shown.
     */
    val showSalesCf: Observable<Boolean> by lazy { salesCf.map(ShowSalesCfLambda(this)) }
    val showInvestmentCf: Observable<Boolean> by lazy { investmentCf.map(ShowInvestmentCfLambda(this)) }
    val showFinancialCf: Observable<Boolean> by lazy { financialCf.map(ShowFinancialCfLambda(this)) }
    val showCash: Observable<Boolean> by lazy { cash.map(ShowCashLambda(this)) }

    /** The cash flow block shows when any of its four amounts is present. */
    val showCashFlowInfoView: Observable<Boolean> by lazy {
        // combineLatest emits only after all four sources have emitted, which happens on
        // subscription because each one traces back to otherInfoSubject. The combined array is
        // then checked for any true, so flags false, true, false, false give true.
        Observable.combineLatest(listOf(showSalesCf, showInvestmentCf, showFinancialCf, showCash)) { it.contains(true) }
    }
    // endregion

    // region Stockholders
    val stockholderSectionTitle: Observable<String> by lazy {
        // The title helper can yield null; the placeholder then stands in, so this stream never
        // emits null.
        otherInfoSubject.map { StockholderSectionTitleText(this).invoke(it) ?: emptyText }
    }

    /** One row per stockholder: the name and the held volume with its ratio. */
    val stockholdersSubject: BehaviorSubject<List<TitleContent>> = BehaviorSubject.createDefault(emptyList())

    /**
     * Follows only stockholdersSubject, so the block stays hidden until refreshStockholders
     * publishes at least one row, whatever otherInfoSubject holds.
     */
    val showStockholderInfoView: Observable<Boolean> by lazy { stockholdersSubject.map { it.isNotEmpty() } }

    fun refreshStockholders() {
        // BehaviorSubject.value is nullable in type, so a missing value is treated like the empty
        // optional. A row whose formatted name equals the placeholder is dropped: two holders, one
        // of them unnamed, give one row.
        val rows = StockholderListOrEmpty(otherInfoSubject.value ?: RxOptional(null))
            .map { TitleContent(formatValue(it.name), formatValue(it.volumeAndRatio)) }
            .filter { it.title != emptyText }
        stockholdersSubject.onNext(rows)
    }
    // endregion

    // region Stockholder composition
    /** Foreign, investment trust, floating and specific stock ratios, in that order. */
    val stockholderCompositionSubject: BehaviorSubject<List<TitleContent>> = BehaviorSubject.createDefault(emptyList())

    val showStockholderCompositionInfoView: Observable<Boolean> by lazy { stockholderCompositionSubject.map { it.isNotEmpty() } }

    fun refreshStockholderComposition() {
        // Read once, so all eight title and value helpers see the same snapshot.
        val info = otherInfoSubject.value ?: RxOptional(null)
        // The four rows are fixed. The filter removes any row whose title came out as the
        // placeholder, leaving zero to four rows in this order.
        val rows = listOf(
            TitleContent(ForeignRatioTitleText(this).invoke(info), ForeignRatioText(this).invoke(info)),
            TitleContent(InvestmentTrustRatioTitleText(this).invoke(info), InvestmentTrustRatioText(this).invoke(info)),
            TitleContent(FloatingStockRatioTitleText(this).invoke(info), FloatingStockRatioText(this).invoke(info)),
            TitleContent(SpecificStockRatioTitleText(this).invoke(info), SpecificStockRatioText(this).invoke(info))
        ).filter { it.title != emptyText }
        stockholderCompositionSubject.onNext(rows)
    }
    // endregion

    // region Consolidated companies
    val consolidatedCompanySectionTitle: Observable<String> by lazy { otherInfoSubject.map(ConsolidatedCompanySectionTitleSelector(this)) }
    val consolidatedCompany: Observable<String> by lazy { otherInfoSubject.map(ConsolidatedCompanySelector(this)) }
    /**
     * Visible as soon as the consolidated company text differs from the placeholder; unlike the
     * list sections, this needs no refresh call.
     */
    val showConsolidatedCompanyInfoView: Observable<Boolean> by lazy { consolidatedCompany.map { it != emptyText } }
    // endregion

    // region Capital changes
    val capitalizationChangeSectionTitle: Observable<String> by lazy { otherInfoSubject.map(CapitalizationChangeSectionTitleSelector(this)) }
    val capitalizationChangeSectionUnit: Observable<String> by lazy { otherInfoSubject.map(CapitalizationChangeSectionUnitSelector(this)) }
    val capitalizationChangeYearMonthTitle: Observable<String> by lazy { otherInfoSubject.map(CapitalizationChangeYearMonthTitleSelector(this)) }

    /** Year-month, what changed, and the share count after it. */
    val capitalizationChangesSubject: BehaviorSubject<List<YearMonthDoubleContent>> = BehaviorSubject.createDefault(emptyList())

    val showCapitalizationChangeInfoView: Observable<Boolean> by lazy { capitalizationChangesSubject.map { it.isNotEmpty() } }

    fun refreshCapitalizationChanges() {
        // The share count goes through DecimalFormatter before formatValue. Rows are kept or
        // dropped by their year-month alone, so a row with a year-month but no content still
        // shows.
        val rows = (currentInfo?.capitalizationChangeList ?: emptyList())
            .map { YearMonthDoubleContent(formatValue(it.yearMonth), formatValue(it.content), formatValue(DecimalFormatter.format(it.stockNumber))) }
            .filter { it.yearMonth != emptyText }
        capitalizationChangesSubject.onNext(rows)
    }
    // endregion

    // region Stock price since listing
    val marketForIpo: Observable<String> by lazy { otherInfoSubject.map(MarketForIpoFormatter(this)) }
    val periodSinceIpo: Observable<String> by lazy { otherInfoSubject.map(PeriodSinceIpoFormatter(this)) }
    val highPriceSinceIpoTitle: Observable<String> by lazy { otherInfoSubject.map(HighPriceSinceIpoTitleSelector(this)) }
    val highPriceSinceIpo: Observable<String> by lazy { otherInfoSubject.map(HighPriceSinceIpoSelector(this)) }
    val lowPriceSinceIpoTitle: Observable<String> by lazy { otherInfoSubject.map(LowPriceSinceIpoTitleFormatter(this)) }
    val lowPriceSinceIpo: Observable<String> by lazy { otherInfoSubject.map(LowPriceSinceIpoFormatter(this)) }

    /** Shown when either the high or the low since listing is known. */
    val showStockPriceSinceIpoInfoView: Observable<Boolean> by lazy {
        // Either side is enough on its own: a real high with a placeholder low still shows the
        // block.
        Observable.combineLatest(highPriceSinceIpo, lowPriceSinceIpo) { high, low -> high != emptyText || low != emptyText }
    }
    // endregion

    // region Yearly stock prices
    val marketForYearlyStockPrice: Observable<String> by lazy { otherInfoSubject.map(MarketForYearlyStockPriceFormatter(this)) }
    val yearlyHighPriceTitle: Observable<String> by lazy { otherInfoSubject.map(YearlyHighPriceTitleText(this)) }
    val yearlyLowPriceTitle: Observable<String> by lazy { otherInfoSubject.map(YearlyLowPriceTitleText(this)) }

    /** One row per year: the period, then the high and the low price. */
    val yearlyStockPricesSubject: BehaviorSubject<List<TitledDoubleContent>> = BehaviorSubject.createDefault(emptyList())

    /**
     * Driven by the published rows, so it changes only after refreshYearlyStockPrices.
     */
    val showYearlyStockPriceInfoView: Observable<Boolean> by lazy { yearlyStockPricesSubject.map(YearlyStockPriceListNotEmpty) }

    fun refreshYearlyStockPrices() {
        // Each row is also given applicationContext, and rows whose formatted period equals the
        // placeholder are removed.
        val rows = YearlyStockPriceListOrEmpty(otherInfoSubject.value ?: RxOptional(null))
            .map { TitledDoubleContent(applicationContext, formatValue(it.period), formatValue(it.highPrice), formatValue(it.lowPrice)) }
            .filter { it.title != emptyText }
        yearlyStockPricesSubject.onNext(rows)
    }
    // endregion

    // region Monthly stock prices
    val monthlyHighPriceTitle: Observable<String> by lazy { otherInfoSubject.map(MonthlyHighPriceTitleFormatter(this)) }
    val monthlyLowPriceTitle: Observable<String> by lazy { otherInfoSubject.map(MonthlyLowPriceTitleFormatter(this)) }
    val monthlyVolumeTitle: Observable<String> by lazy { otherInfoSubject.map(MonthlyVolumeTitleFormatter(this)) }

    /** One row per month: the period, then the high, the low and the volume. */
    val monthlyStockPricesSubject: BehaviorSubject<List<TitledTripleContent>> = BehaviorSubject.createDefault(emptyList())

    val showMonthlyStockPriceInfoView: Observable<Boolean> by lazy { monthlyStockPricesSubject.map { it.isNotEmpty() } }

    fun refreshMonthlyStockPrices() {
        // Follows the yearly pattern, with a fourth column for the volume, which first goes
        // through DecimalFormatter. Null info publishes an empty list and hides the block.
        val rows = (currentInfo?.monthlyStockPriceList ?: emptyList())
            .map {
                TitledTripleContent(
                    applicationContext,
                    formatValue(it.period),
                    formatValue(it.highPrice),
                    formatValue(it.lowPrice),
                    formatValue(DecimalFormatter.format(it.volume))
                )
            }
            .filter { it.title != emptyText }
        monthlyStockPricesSubject.onNext(rows)
    }
    // endregion

    // region Officers
    val officerTitle: Observable<String> by lazy { otherInfoSubject.map(OfficerTitleFormatter(this)) }

    /**
     * Holds the officer strings as they come, not formatted text.
     */
    val officersSubject: BehaviorSubject<List<String>> = BehaviorSubject.createDefault(emptyList())

    val showOfficerInfoView: Observable<Boolean> by lazy { officersSubject.map { it.isNotEmpty() } }

    fun refreshOfficers() {
        // Only empty strings are removed here. Officer entries are neither formatted nor compared
        // with the placeholder, so a string of spaces still counts as a row.
        officersSubject.onNext((currentInfo?.officerList ?: emptyList()).filter { it.isNotEmpty() })
    }
    // endregion
}
