/*
 * Turns quarterly-journal financial data into display strings and row lists for a stock detail
 * screen, for the three issue kinds that QuarterlyJournalType selects. Callers push models into
 * BehaviorSubjects wrapped in RxOptional, and lazily built observables map each field through
 * defaultIfEmpty, so each one emits as soon as it is subscribed. Private getters read the latest
 * values of those observables and build TitleContent and row objects. The refresh methods drop
 * placeholder entries and publish the lists, and the show flags stay false until the matching
 * refresh runs after data is set.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context

import tuple.DecimalFormatter

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.PastStockPriceForREIT
import jp.ne.alravel.sasanqua.models.PerformanceSummaryForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForETF
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import jp.ne.alravel.sasanqua.models.StockPriceForREIT

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue

/**
 * Holds the source subjects, the derived per-field observables and the filtered row lists that
 * decide which screen sections are shown; nothing here refreshes on its own, so callers must call
 * the refresh methods after each data change.
 */
class QuarterlyJournalFinancialInfoViewModel(override val kodein: Kodein) : KodeinAware,
    ContextHolder {

    /**
     * Injected through Kodein and used to look up the empty_default string that the filters
     * compare against, and for the putUnitPercent calls.
     */
    override val applicationContext: Context by instance()

    // Rx変数 -->
    val financialInfoSubject =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournalFinancialInfo>(null))
    /**
     * Each model kind has its own subject, and each starts as an empty RxOptional, so mapped
     * observables see a null value until data arrives.
     */
    val financialInfoEtfSubject =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournalFinancialInfoForETF>(null))
    val financialInfoReitSubject =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournalFinancialInfoForREIT>(null))
    /**
     * Read only by refreshTitleContents; while it holds null, that method returns without
     * publishing anything.
     */
    val quarterlyJournalTypeSubject =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournalType>(null))

    /**
     * These list subjects start empty, so every show flag below emits false until its refresh
     * method publishes a non-empty list.
     */
    val titleContentsSubject = BehaviorSubject.createDefault<List<TitleContent>>(listOf())
    val investorNamesSubject = BehaviorSubject.createDefault<List<String>>(listOf())
    val performanceSummaryRowsSubject =
        BehaviorSubject.createDefault<List<YearMonthTripleContent>>(listOf())
    val stockPriceRowsSubject =
        BehaviorSubject.createDefault<List<YearMonthDoubleContent>>(listOf())
    val pastStockPriceRowsSubject =
        BehaviorSubject.createDefault<List<YearMonthTripleContent>>(listOf())

    /**
     * Picks the title list for the current journal type, removes entries whose title equals
     * empty_default, and publishes the result; the getters it calls pull the current field values
     * when it runs.
     */
    fun refreshTitleContents() {
        val quarterlyJournalType = quarterlyJournalTypeSubject.currentOptionalValue ?: return
        // The when has no else branch, so it must cover every QuarterlyJournalType value; adding a
        // type means adding a title list here.
        val titleContents = when (quarterlyJournalType) {
            QuarterlyJournalType.INDIVIDUAL_ISSUES -> individualIssueTitleContents
            QuarterlyJournalType.REIT -> reitTitleContents
            QuarterlyJournalType.ETF_OR_ETN -> etfTitleContents
        }.filter {
            // For example, if the REIT model has no netAssetsTitle and it comes out as
            // empty_default, only two of the three REIT rows are published.
            it.title != applicationContext.getString(R.string.empty_default)
        }
        titleContentsSubject.onNext(titleContents)
    }

    /**
     * Publishes investor names without the empty_default entries, which also removes the null
     * entries that investorNames turned into that string.
     */
    fun refreshInvestorNames() {
        val results = investorNames.filter { it != applicationContext.getString(R.string.empty_default) }
        investorNamesSubject.onNext(results)
    }

    /**
     * Keeps only rows whose yearMonth differs from empty_default; other empty cells in a kept row
     * stay as they are.
     */
    fun refreshPastStockPriceRows() {
        val results = pastStockPriceRows.filter {
            it.yearMonth != applicationContext.getString(R.string.empty_default)
        }
        pastStockPriceRowsSubject.onNext(results)
    }

    /**
     * Filters the same way as the stock price rows, using each row's yearMonth as the key.
     */
    fun refreshPerformanceSummaryRows() {
        val results = performanceSummaryRows.filter {
            it.yearMonth != applicationContext.getString(R.string.empty_default)
        }
        performanceSummaryRowsSubject.onNext(results)
    }

    /**
     * Filters out rows whose yearMonth equals empty_default before publishing them.
     */
    fun refreshStockPriceRows() {
        val results = stockPriceRows.filter {
            it.yearMonth != applicationContext.getString(R.string.empty_default)
        }
        stockPriceRowsSubject.onNext(results)
    }

    // Section visibility
    val showFinanceInfoView: Observable<Boolean> by lazy {
        // Derived from the filtered list rather than from the raw model, so the section hides when
        // every row was filtered out.
        titleContentsSubject.map { it.isNotEmpty() }
    }

    val showReitInvestorView: Observable<Boolean> by lazy {
        investorNamesSubject.map { it.isNotEmpty() }
    }

    val showReitPerformanceSummaryView: Observable<Boolean> by lazy {
        performanceSummaryRowsSubject.map { it.isNotEmpty() }
    }

    val showReitStockPriceView: Observable<Boolean> by lazy {
        stockPriceRowsSubject.map { it.isNotEmpty() }
    }

    val showReitPastStockPriceView: Observable<Boolean> by lazy {
        pastStockPriceRowsSubject.map { it.isNotEmpty() }
    }

    // Observable -->
    // Titles
    val financeTitle: Observable<String> by lazy {
        // Built lazily once per instance; because the source is a BehaviorSubject, each subscriber
        // gets the current mapped value at once, including when the model is still null.
        financialInfoSubject.map { defaultIfEmpty(it.value?.financeTitle) }
    }

    val totalAssetTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.totalAssetTitle) }
    }

    val totalAsset: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.totalAsset) }
    }

    val capitalAmountTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAmountTitle) }
    }

    val capitalAmount: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAmount) }
    }

    val capitalAmountRatioTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAmountRatioTitle) }
    }

    /**
     * The result is also passed through putUnitPercent, unlike the plain fields.
     */
    val capitalAmountRatio: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAmountRatio) }
            .putUnitPercent(applicationContext)
    }

    val capitalTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalTitle) }
    }

    val capital: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capital) }
    }

    val retainedEarningTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.retainedEarningTitle) }
    }

    val retainedEarning: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.retainedEarning) }
    }

    val interestBearingDebtTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.interestBearingDebtTitle) }
    }

    val interestBearingDebt: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.interestBearingDebt) }
    }

    val depositTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.depositTitle) }
    }

    val deposit: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.deposit) }
    }

    val capitalAdequacyRatioTitle: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAdequacyRatioTitle) }
    }

    val capitalAdequacyRatio: Observable<String> by lazy {
        financialInfoSubject.map { defaultIfEmpty(it.value?.capitalAdequacyRatio) }
            .putUnitPercent(applicationContext)
    }

    val expectedDividendYieldTitleForREIT: Observable<String> by lazy {
        // REIT fields read from the REIT subject only, so they are unaffected by what the
        // individual-issue subject holds.
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.expectedDividendYieldTitle) }
    }

    val expectedDividendYieldForREIT: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.expectedDividendYield) }
            .putUnitPercent(applicationContext)
    }

    val totalAssetTitleForREIT: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.totalAssetTitle) }
    }

    // Reits Investor
    val investorSectionTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.investorSectionTitle) }
    }

    val investorList: Observable<List<String?>> by lazy {
        // A null model gives an empty list; null names inside the list are kept here and replaced
        // later in investorNames.
        financialInfoReitSubject.map { it.value?.investorList ?: listOf() }
    }

    // Reits Performance Summary
    val performanceSectionTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.performanceSectionTitle) }
    }

    val operatingRevenueTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.operatingRevenueTitle) }
    }

    val netIncomeTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.netIncomeTitle) }
    }

    val dividendPerUnitTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.dividendPerUnitTitle) }
    }

    val performanceSummaryList: Observable<List<PerformanceSummaryForREIT>> by lazy {
        // This raw list feeds performanceSummaryRows; the visibility flag uses the filtered rows
        // instead.
        financialInfoReitSubject.map { it.value?.performanceSummaryList ?: listOf() }
    }

    // Stock Price
    val stockPriceSectionTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.stockPriceSectionTitle) }
    }

    val highPriceTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.highPriceTitle) }
    }

    val lowPriceTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.lowPriceTitle) }
    }

    // Stock Price List
    val stockPriceList: Observable<List<StockPriceForREIT>> by lazy {
        // A null model gives an empty list, which leads to no stock price rows and a hidden
        // section after refresh.
        financialInfoReitSubject.map { it.value?.stockPriceList ?: listOf() }
    }

    val pastHighPriceTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.pastHighPriceTitle) }
    }

    val pastLowPriceTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.pastLowPriceTitle) }
    }

    val volumePerUnitTitle: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.volumePerUnitTitle) }
    }

    val pastStockPriceList: Observable<List<PastStockPriceForREIT>> by lazy {
        financialInfoReitSubject.map { it.value?.pastStockPriceList ?: listOf() }
    }

    val totalAssetForREIT: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.totalAsset) }
    }

    val netAssetsTitleForREIT: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.netAssetsTitle) }
    }

    val netAssetsForREIT: Observable<String> by lazy {
        financialInfoReitSubject.map { defaultIfEmpty(it.value?.netAssets) }
    }

    val netAssetsTitleForETF: Observable<String> by lazy {
        financialInfoEtfSubject.map { defaultIfEmpty(it.value?.netAssetsTitle) }
    }

    val netAssetsForETF: Observable<String> by lazy {
        financialInfoEtfSubject.map { defaultIfEmpty(it.value?.netAssets) }
    }

    // Private -->
    private val individualIssueTitleContents: List<TitleContent>
        get() = listOf(
            TitleContent(totalAssetTitle.blockingLatestNonNull, totalAsset.blockingLatestNonNull),
            TitleContent(
                capitalAmountTitle.blockingLatestNonNull,
                capitalAmount.blockingLatestNonNull
            ),
            TitleContent(
                capitalAmountRatioTitle.blockingLatestNonNull,
                capitalAmountRatio.blockingLatestNonNull
            ),
            TitleContent(capitalTitle.blockingLatestNonNull, capital.blockingLatestNonNull),
            TitleContent(
                retainedEarningTitle.blockingLatestNonNull,
                retainedEarning.blockingLatestNonNull
            ),
            TitleContent(
                interestBearingDebtTitle.blockingLatestNonNull,
                interestBearingDebt.blockingLatestNonNull
            ),
            TitleContent(depositTitle.blockingLatestNonNull, deposit.blockingLatestNonNull),
            TitleContent(
                capitalAdequacyRatioTitle.blockingLatestNonNull,
                capitalAdequacyRatio.blockingLatestNonNull
            )
        )

    /**
     * Evaluated again on every access, so it reflects the REIT subject's value at the time
     * refreshTitleContents calls it.
     */
    private val reitTitleContents: List<TitleContent>
        get() = listOf(
            TitleContent(
                expectedDividendYieldTitleForREIT.blockingLatestNonNull,
                expectedDividendYieldForREIT.blockingLatestNonNull
            ),
            TitleContent(
                totalAssetTitleForREIT.blockingLatestNonNull,
                totalAssetForREIT.blockingLatestNonNull
            ),
            TitleContent(
                netAssetsTitleForREIT.blockingLatestNonNull,
                netAssetsForREIT.blockingLatestNonNull
            )
        )

    /**
     * ETF journals have a single net-assets pair.
     */
    private val etfTitleContents: List<TitleContent>
        get() = listOf(
            TitleContent(
                netAssetsTitleForETF.blockingLatestNonNull,
                netAssetsForETF.blockingLatestNonNull
            )
        )

    /**
     * Swaps null names for empty_default so that refreshInvestorNames can drop them with its one
     * string comparison.
     */
    private val investorNames: List<String>
        get() = investorList.blockingLatestNonNull.map {
            it ?: applicationContext.getString(R.string.empty_default)
        }

    private val pastStockPriceRows: List<YearMonthTripleContent>
        get() = pastStockPriceList.blockingLatestNonNull.map {
            // The numeric volume goes through DecimalFormatter before defaultIfEmpty, while the
            // high and low prices are used as given.
            YearMonthTripleContent(
                defaultIfEmpty(it.yearMonth),
                defaultIfEmpty(it.highPrice),
                defaultIfEmpty(it.lowPrice),
                defaultIfEmpty(DecimalFormatter.format(it.volumePerUnit))
            )
        }

    /**
     * Reads the current performance list and formats revenue, income and dividend per unit into
     * strings.
     */
    private val performanceSummaryRows: List<YearMonthTripleContent>
        get() = performanceSummaryList.blockingLatestNonNull.map {
            // Each of the three amounts is formatted with DecimalFormatter, and yearMonth is kept
            // as the key that the refresh filter checks.
            YearMonthTripleContent(
                defaultIfEmpty(it.yearMonth),
                defaultIfEmpty(DecimalFormatter.format(it.operatingRevenue)),
                defaultIfEmpty(DecimalFormatter.format(it.netIncome)),
                defaultIfEmpty(DecimalFormatter.format(it.dividendPerUnit))
            )
        }

    /**
     * Builds one two-value row per stock price entry; refreshStockPriceRows depends on each row
     * keeping its yearMonth.
     */
    private val stockPriceRows: List<YearMonthDoubleContent>
        get() = stockPriceList.blockingLatestNonNull.map {
            // High and low prices pass through defaultIfEmpty without numeric formatting.
            YearMonthDoubleContent(
                defaultIfEmpty(it.yearMonth),
                defaultIfEmpty(it.highPrice),
                defaultIfEmpty(it.lowPrice)
            )
        }
}
