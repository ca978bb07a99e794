/*
 * Holds the comparison-company section state of a domestic stock detail screen as Rx streams. A
 * quarterly journal pushed into quarterlyJournalSubject feeds the year, the series, the disclaimer
 * text and the comparison code list. updateComparisonCompanyList joins stock and price results
 * into the item list and publishes it through stockComparisonCompanyList.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import android.content.Context

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournal
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBehaviorSubject
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional

class DomesticStockDetailComparisonCompanyViewModel(override val kodein: Kodein) : KodeinAware {
    val applicationContext by instance<Context>()
    private val domesticStockViewModel by instance<DomesticStockViewModel>()

    /**
     * Read once at construction from the shared stock view model's code.
     */
    val headerTitle = domesticStockViewModel.code.currentOptionalValue

    /**
     * Starts with an empty optional, so subscribers get an initial emission before any journal
     * arrives.
     */
    val quarterlyJournalSubject = BehaviorSubject.createDefault(RxOptional<QuarterlyJournal>(null))

    /**
     * A year equal to the common_empty string is treated as absent, the same as a missing journal.
     */
    val quarterlyYear by lazy {
        quarterlyJournalSubject.mapOptional { journal ->
            journal?.quarterlyJournalYear.takeIf { it != applicationContext.getString(R.string.common_empty) }
        }.unwrapOptional()
    }
    val quarterlySeries by lazy {
        quarterlyJournalSubject.mapOptional { journal ->
            journal?.quarterlyJournalSeries.takeIf { it != applicationContext.getString(R.string.common_empty) }
        }.unwrapOptional()
    }
    /**
     * combineLatest waits until both the year and the series have emitted, then rebuilds the text
     * whenever either of them changes.
     */
    val quarterlyJournalDisclaimer by lazy {
        Observable.combineLatest(quarterlyYear, quarterlySeries) { year: String, series: String ->
            applicationContext.getString(R.string.M0086, year, series)
        }
    }

    /**
     * Emits an empty optional when the journal or its comparison company part is missing.
     */
    val compareCodeList = quarterlyJournalSubject.mapOptional { it?.quarterlyJournalComparisonCompany?.comparisonCodeList }

    val stockComparisonCompanyList = createBehaviorSubject<List<ComparisonCompanyItem>>()
    val loadingSubject = createBooleanSubject()
    // The list and the codes under the names the presenter and UI use
    val comparisonCompanyListSubject get() = stockComparisonCompanyList
    val comparisonCodes get() = compareCodeList

    val isStockComparisonCompanyListEmpty = stockComparisonCompanyList.map { it.isEmpty() }

    /**
     * 比較企業リスト情報を更新するトリガー
     */
    fun updateComparisonCompanyList(stockResults: List<StockResult>, stockPriceResults: List<StockPriceResult>) {
        // Items keep the order of stockResults. Entries with no code, or with no price result for
        // the same code, are dropped, and when price codes repeat, the first match wins. Example:
        // stock codes [A, B, null] with prices for [B, C] yield one item, B.
        stockComparisonCompanyList.onNext(
            stockResults.mapNotNull { data ->
                data.code?.let { code ->
                    stockPriceResults
                        .find { it.code == code }
                        ?.let {
                            ComparisonCompanyItem(
                                code = code,
                                exchange = data.exchange,
                                name = data.name,
                                shortName = data.shortName,
                                market = data.market,
                                currentPrice = FixedFractionDecimal.parse(it.currentPrice),
                                priceChange = FixedFractionDecimal.parse(it.priceChange),
                                priceChangeRatio = FixedFractionDecimal.parse(it.priceChangeRatio)
                            )
                        }
                }
            }
        )
    }
}
