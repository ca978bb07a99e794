/*
 * Holds the quarterly journal currently on screen and spreads its parts over five section view
 * models, built here, and two chart view models taken from Kodein. bindJournal pushes each part
 * into the section subjects and then has each section rebuild its rows. clearJournal pushes nulls
 * and empty lists into the same subjects. The visibility streams OR together the sections' show
 * flags and combine the result with `loaded` to pick the initial, empty or content state.
 * selectedJournal is the shared source for the type, year, series and disclaimer streams.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalInfoType
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.models.QuarterlyJournal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.DomesticStockProfitTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.DomesticStockSalesAmountTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.ContextHolder
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.QuarterlyJournalBasicInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.QuarterlyJournalFinancialInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.QuarterlyJournalIndexInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.QuarterlyJournalOtherInfoViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.QuarterlyJournalPerformanceInfoViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.views.EnumSelectViewModel

/**
 * Being KodeinAware lets the `by instance()` properties resolve from the Kodein passed in. As the
 * ContextHolder, this instance supplies applicationContext to the `localize` calls below.
 */
@RxStateful
class DomesticStockQuarterlyJournalViewModel(
    override val kodein: Kodein
) : KodeinAware, ContextHolder {
    /**
     * Resolved from kodein on first access, not at construction.
     */
    override val applicationContext: Context by instance()
    /**
     * The two chart view models come from the container, while the five section view models below
     * are constructed here with the same kodein.
     */
    val stockSalesAmountTransitionChartViewModel: DomesticStockSalesAmountTransitionChartViewModel by instance()
    val stockProfitTransitionChartViewModel: DomesticStockProfitTransitionChartViewModel by instance()

    val basicInfoViewModel =
        QuarterlyJournalBasicInfoViewModel(kodein)

    val financialInfoViewModel =
        QuarterlyJournalFinancialInfoViewModel(kodein)

    val performanceInfoViewModel =
        QuarterlyJournalPerformanceInfoViewModel(kodein)

    val indexInfoViewModel =
        QuarterlyJournalIndexInfoViewModel(kodein)

    val otherInfoViewModel =
        QuarterlyJournalOtherInfoViewModel(kodein)

    /**
     * Starts as an empty optional, so every stream mapped from it emits at once on subscription.
     * isIndividualIssues gives false, and year and series are localized from null.
     */
    val selectedJournal: BehaviorSubject<RxOptional<QuarterlyJournal>> =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournal>(null))

    /**
     * Starts false. This class only reads it, in showEmptyState and showInit, and exposes it as
     * quarterlyJournalLoaded.
     */
    @RxState
    val loaded = createBooleanSubject(false)

    /**
     * Offers every QuarterlyJournalInfoType value. Exposed under two names, infoTypeSelect and
     * segmentModel, which both return this same instance.
     */
    @RxState
    val infoTypeSelector = EnumSelectViewModel<QuarterlyJournalInfoType>(
        QuarterlyJournalInfoType.values()
    )

    /**
     * The list form of combineLatest emits only after every group has emitted once. After that it
     * is true while any group is true.
     */
    val existQuarterlyJournalData: Observable<Boolean> by lazy {
        Observable.combineLatest(
            listOf(
                existBasicAndFinancialInfo,
                existPerformanceAndIndexInfo,
                existOtherInfo
            )
        ) {
            it.contains(true)
        }
    }

    /**
     * True if any one flag is true. For example, a REIT journal with only showReitStockPriceView
     * true still counts as having basic and financial info.
     */
    val existBasicAndFinancialInfo by lazy {
        Observable.combineLatest(
            listOf(
                basicInfoViewModel.showBasicInfoView,
                financialInfoViewModel.showFinanceInfoView,
                financialInfoViewModel.showReitInvestorView,
                financialInfoViewModel.showReitPerformanceSummaryView,
                financialInfoViewModel.showReitStockPriceView,
                financialInfoViewModel.showReitPastStockPriceView
            )
        ) {
            it.contains(true)
        }
    }

    /**
     * This group counts the two chart flags together with the index flags.
     */
    val existPerformanceAndIndexInfo by lazy {
        Observable.combineLatest(
            listOf(
                stockSalesAmountTransitionChartViewModel.showSalesAmountTransitionChart,
                stockProfitTransitionChartViewModel.showProfitTransitionChart,
                indexInfoViewModel.showBpsInfoView,
                indexInfoViewModel.showIndexInfoView
            )
        ) {
            it.contains(true)
        }
    }

    val existOtherInfo by lazy {
        Observable.combineLatest(
            listOf(
                otherInfoViewModel.showCashFlowInfoView,
                otherInfoViewModel.showStockholderInfoView,
                otherInfoViewModel.showStockholderCompositionInfoView,
                otherInfoViewModel.showConsolidatedCompanyInfoView,
                otherInfoViewModel.showCapitalizationChangeInfoView,
                otherInfoViewModel.showStockPriceSinceIpoInfoView,
                otherInfoViewModel.showYearlyStockPriceInfoView,
                otherInfoViewModel.showMonthlyStockPriceInfoView,
                otherInfoViewModel.showOfficerInfoView
            )
        ) {
            it.contains(true)
        }
    }

    /**
     * These three selection flags start false, and this class never changes them. They are exposed
     * as both the *Selected and the *Visibility properties.
     */
    val showBasicAndFinancialInfo by lazy {
        createBooleanSubject(false)
    }

    val showPerformanceAndIndexInfo by lazy {
        createBooleanSubject(false)
    }

    val showOtherInfo by lazy {
        createBooleanSubject(false)
    }

    /**
     * With loaded true and no data, the result is true. With loaded false or data present, it is
     * false.
     */
    val showEmptyState by lazy {
        Observables.combineLatest(
            loaded,
            existQuarterlyJournalData
        ) { loaded, existData ->
            loaded && !existData
        }
    }

    /**
     * Drives chartVisibility. True when either chart has something to show, regardless of the
     * index flags.
     */
    val showPerformanceData by lazy {
        Observable.combineLatest(
            stockProfitTransitionChartViewModel.showProfitTransitionChart,
            stockSalesAmountTransitionChartViewModel
                .showSalesAmountTransitionChart
        ) { showProfit: Boolean, showSales: Boolean ->
            showProfit || showSales
        }
    }

    /**
     * False while no journal is bound, because the null type does not equal INDIVIDUAL_ISSUES.
     */
    val isIndividualIssues by lazy {
        selectedJournal.map { option ->
            option.value?.quarterlyJournalType == QuarterlyJournalType.INDIVIDUAL_ISSUES
        }
    }

    val quarterlyJournalType by lazy {
        selectedJournal.mapOptional { it?.quarterlyJournalType }
    }

    /**
     * Passes null to localize while no journal is bound.
     */
    val quarterlyYear: Observable<String> by lazy {
        selectedJournal.map {
            this@DomesticStockQuarterlyJournalViewModel.localize(it.value?.quarterlyJournalYear)
        }
    }

    val quarterlySeries: Observable<String> by lazy {
        selectedJournal.map {
            this@DomesticStockQuarterlyJournalViewModel.localize(it.value?.quarterlyJournalSeries)
        }
    }

    /**
     * Formats string M0086 with the year first and the series second. Both inputs derive from
     * selectedJournal, so one new journal makes year emit before series. This produces an interim
     * string that pairs the new year with the old series before the final one.
     */
    val quarterlyJournalDisclaimer by lazy {
        Observables.combineLatest(quarterlyYear, quarterlySeries) { year, series ->
            applicationContext.getString(R.string.M0086, year, series)
        }
    }

    /**
     * Mirrors showEmptyState. With loaded false and no data, the result is true, so init, empty
     * state and content never show at the same time once loaded is set.
     */
    val showInit by lazy {
        Observables.combineLatest(
            loaded,
            existQuarterlyJournalData
        ) { loaded, existData ->
            !loaded && !existData
        }
    }

    /**
     * Sets selectedJournal first, then fills each section. Inside each block the subjects are
     * written before that section's refresh methods are called, so the refreshes run with this
     * journal's values in place.
     */
    fun bindJournal(result: QuarterlyJournal) {
        // Each onNextOptional below wraps the value, which may be null, so a journal without that
        // part leaves the section's subject empty.
        selectedJournal.onNextOptional(result)

        basicInfoViewModel.apply {
            basicInfoSubject.onNextOptional(result.basicInfo)
            etfInfoSubject.onNextOptional(result.basicInfoForETF)
            reitInfoSubject.onNextOptional(result.basicInfoForREIT)
            journalTypeSubject.onNextOptional(result.quarterlyJournalType)
            refreshItems()
        }

        financialInfoViewModel.apply {
            financialInfoSubject.onNextOptional(result.financialInfo)
            financialInfoEtfSubject.onNextOptional(result.financialInfoForETF)
            financialInfoReitSubject.onNextOptional(result.financialInfoForREIT)
            quarterlyJournalTypeSubject.onNextOptional(result.quarterlyJournalType)
            refreshTitleContents()
            refreshInvestorNames()
            refreshPerformanceSummaryRows()
            refreshStockPriceRows()
            refreshPastStockPriceRows()
        }

        performanceInfoViewModel.apply {
            performanceInfo.onNextOptional(result.performanceInfo)
            journalType.onNextOptional(result.quarterlyJournalType)
        }

        indexInfoViewModel.apply {
            indexInfoSubject.onNextOptional(result.indexInfo)
            updateIndexRows()
        }

        otherInfoViewModel.apply {
            otherInfoSubject.onNextOptional(result.otherInfo)
            refreshStockholders()
            refreshStockholderComposition()
            refreshCapitalizationChanges()
            refreshYearlyStockPrices()
            refreshMonthlyStockPrices()
            refreshOfficers()
        }

        // A missing performanceInfo or performance list becomes an empty list, because these chart
        // subjects take a plain list rather than an optional.
        stockSalesAmountTransitionChartViewModel.performances.onNext(
            result.performanceInfo?.performance ?: emptyList()
        )

        stockProfitTransitionChartViewModel.performancesSubject.onNext(
            result.performanceInfo?.performance ?: emptyList()
        )

        // Called last, after both chart view models have received the performance list.
        performanceInfoViewModel.apply {
            updateSalesChart()
            updateProfitChart()
        }
    }

    // region The names the quarterly journal presenter and UI use

    val infoTypeSelect: EnumSelectViewModel<QuarterlyJournalInfoType> get() = infoTypeSelector
    /**
     * Second name for the same selector, so selecting through either one changes both.
     */
    val segmentModel: EnumSelectViewModel<QuarterlyJournalInfoType> get() = infoTypeSelector
    val basicAndFinancialSelected get() = showBasicAndFinancialInfo
    val performanceAndIndexSelected get() = showPerformanceAndIndexInfo
    val otherSelected get() = showOtherInfo
    val quarterlyJournalLoaded get() = loaded

    /** The segment and the disclaimer show once there is something to show. */
    val journalVisibility: Observable<Boolean> get() = existQuarterlyJournalData
    val initVisibility: Observable<Boolean> get() = showInit
    val emptyStateVisibility: Observable<Boolean> get() = showEmptyState
    val basicInfoVisibility: Observable<Boolean> get() = showBasicAndFinancialInfo
    val performanceVisibility: Observable<Boolean> get() = showPerformanceAndIndexInfo
    val otherInfoVisibility: Observable<Boolean> get() = showOtherInfo
    val chartVisibility: Observable<Boolean> get() = showPerformanceData
    val disclaimerText: Observable<String> get() = quarterlyJournalDisclaimer

    /**
     * Same as bindJournal.
     */
    fun setQuarterlyJournal(result: QuarterlyJournal) = bindJournal(result)

    /**
     * Same as clearJournal.
     */
    fun reset() = clearJournal()

    // endregion

    // True for a non-empty string made only of digits, commas, periods and slashes.
    fun isNumeric(string: String): Boolean {
        // For example, "1,234.5" and "2020/03" match, while "-5", "1 000" and "" do not.
        return string.isNotEmpty() && string.matches(Regex("[,./0-9]+"))
    }

    /**
     * Empties the same subjects that bindJournal fills. It calls no refresh methods and leaves
     * loaded, the selection flags and the selector as they were.
     */
    fun clearJournal() {
        // After this, isIndividualIssues emits false and quarterlyYear and quarterlySeries emit
        // the localized null, which also re-emits the disclaimer.
        selectedJournal.onNextOptional(null)
        basicInfoViewModel.apply {
            basicInfoSubject.onNextOptional(null)
            etfInfoSubject.onNextOptional(null)
            reitInfoSubject.onNextOptional(null)
            journalTypeSubject.onNextOptional(null)
        }
        financialInfoViewModel.apply {
            financialInfoSubject.onNextOptional(null)
            financialInfoEtfSubject.onNextOptional(null)
            financialInfoReitSubject.onNextOptional(null)
            quarterlyJournalTypeSubject.onNextOptional(null)
        }
        performanceInfoViewModel.apply {
            performanceInfo.onNextOptional(null)
            journalType.onNextOptional(null)
        }
        indexInfoViewModel.apply {
            indexInfoSubject.onNextOptional(null)
        }
        otherInfoViewModel.apply {
            otherInfoSubject.onNextOptional(null)
        }

        // The chart subjects get empty lists instead of null, matching what bindJournal sends when
        // a journal has no performance.
        stockSalesAmountTransitionChartViewModel.performances.onNext(
            emptyList()
        )

        stockProfitTransitionChartViewModel.performancesSubject.onNext(
            emptyList()
        )
    }
}
