/*
 * Exposes quarterly journal details for a stock detail screen as observables, all derived from one
 * BehaviorSubject holding an optional journal. Whatever pushes a journal into journalSubject
 * drives the individual-issues flag, the year, the series and the disclaimer. Year and series
 * become strings, and the disclaimer combines both. Each stream is built lazily on first request
 * and then reused. The three child view models are created with the same Kodein container.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.models.QuarterlyJournal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.benefit.ShareholderPerksViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart.DomesticStockDividendTransitionChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.dividend.DomesticStockDetailDividendViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToOptionalString

class DomesticStockDetailDividendAndBenefitViewModel(override val kodein: Kodein) : KodeinAware {
    val applicationContext: Context by instance()

    fun isIndividualIssues(): Observable<Boolean> = isIndividualIssuesLazy

    fun quarterlyYear(): Observable<String> = quarterlyYearLazy

    fun quarterlySeries(): Observable<String> = quarterlySeriesLazy

    fun quarterlyJournalDisclaimer(): Observable<String> = quarterlyJournalDisclaimerLazy

    val transitionChartViewModel = DomesticStockDividendTransitionChartViewModel(kodein)
    /**
     * Alias that returns the same instance as transitionChartViewModel, not a new chart view
     * model.
     */
    val stockDividendTransitionChartViewModel get() = transitionChartViewModel

    val shareholderPerksViewModel: ShareholderPerksViewModel = ShareholderPerksViewModel(kodein)

    val dividendViewModel = DomesticStockDetailDividendViewModel(kodein)

    /**
     * Starts with an empty optional, so new subscribers get an immediate value before any journal
     * is pushed.
     */
    val journalSubject: BehaviorSubject<RxOptional<QuarterlyJournal>> =
        BehaviorSubject.createDefault(RxOptional<QuarterlyJournal>(null))

    private val isIndividualIssuesLazy: Observable<Boolean> by lazy {
        journalSubject.map {
            // A missing journal or a null type compares unequal, so the flag is false until an
            // individual-issues journal arrives.
            it.value?.quarterlyJournalType == QuarterlyJournalType.INDIVIDUAL_ISSUES
        }
    }

    // A value equal to the "empty" placeholder text is treated as missing
    private val quarterlyYearLazy: Observable<String> by lazy {
        val result = journalSubject.mapOptional {
            // For a null journal this comparison is true, but the branch still yields null through
            // the safe call.
            if (it?.quarterlyJournalYear != applicationContext.getString(R.string.common_empty)) {
                it?.quarterlyJournalYear
            } else null
        }
        result.mapToOptionalString()
    }

    private val quarterlySeriesLazy: Observable<String> by lazy {
        val result = journalSubject.mapOptional {
            if (it?.quarterlyJournalSeries != applicationContext.getString(R.string.common_empty)) {
                it?.quarterlyJournalSeries
            } else {
                null
            }
        }
        result.mapToOptionalString()
    }

    private val quarterlyJournalDisclaimerLazy: Observable<String> by lazy {
        // Emits only after both year and series have emitted, then again whenever either one
        // changes, passing year first and series second to the format string.
        Observable.combineLatest(
                quarterlyYear(),
                quarterlySeries(),
                BiFunction<String, String, String> { t1, t2 ->
                    applicationContext.getString(R.string.M0086, t1, t2)
                }
        )
    }
}
