/*
 * Turns a corporation result and the shared stock result into display-ready streams for a dividend
 * screen. Date, per-share and yield text come from corporationResultSubject, which holds the
 * latest result pushed into it. Label text and visibility flags come from
 * stockViewModel.stockResult. Each stream re-emits when its source emits.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.dividend

import android.content.Context

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.CorporationResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToStringOrNull

import tuple.DateFormatter
import tuple.DecimalFormatter

import io.reactivex.Observable

@Suppress("RedundantModalityModifier")
final class DomesticStockDetailDividendViewModel(
    override val kodein: Kodein
) : KodeinAware {
    /**
     * Resolved from kodein on first access; isIndividualIssues is built during construction and
     * reads it, so the binding must exist when this view model is created.
     */
    val stockViewModel: DomesticStockViewModel by instance()

    // Source of the corporation values shown below
    val corporationResultSubject: BehaviorSubject<RxOptional<CorporationResult>> = createSubject()

    /**
     * Parses the stored "yyyy-MM-dd" text and reformats it with the pattern from resources, which
     * is why a Context is needed and this is a function rather than a property.
     */
    fun exDividendDate(context: Context): Observable<String?> =
        corporationResultSubject.mapOptional { result ->
            val date = DateFormatter.parse(result?.exDividendDate, "yyyy-MM-dd")
            val format = context.getString(R.string.date_pattern_yymd)
            DateFormatter.format(date, format)
        }.mapToStringOrNull()

    fun exInterimDividendDate(context: Context): Observable<String?> =
        corporationResultSubject.mapOptional { result ->
            val date = DateFormatter.parse(result?.exInterimDividendDate, "yyyy-MM-dd")
            val format = context.getString(R.string.date_pattern_yymd)
            DateFormatter.format(date, format)
        }.mapToStringOrNull()

    /**
     * The raw value goes through BigDecimal first, so formatNumber applies its number formatting
     * to a decimal.
     */
    val dividendPerShare =
        corporationResultSubject.mapOptional { result ->
            DecimalFormatter.toBigDecimal(result?.dividendPerShare)
        }.formatNumber()

    val dividendYield: Observable<String?> =
        corporationResultSubject.mapOptional { result ->
            FixedFractionDecimal.format(result?.dividendYield)
        }.mapToStringOrNull()

    /**
     * True only when the stock result is present and has no investmentType.
     */
    val isIndividualIssues: Observable<Boolean> =
        stockViewModel.stockResult.mapOptional { it?.investmentType == null }.mapBooleanOrDefault()

    /**
     * Picks one of three strings: the empty default with no stock result, otherwise the plain or
     * investments label by investmentType; a null context yields null in every case.
     */
    fun dividendPerShareLabel(context: Context?): Observable<String?> =
        stockViewModel.stockResult.mapOptional { stockResult ->
            when {
                stockResult == null -> context?.getString(R.string.empty_default)
                stockResult.investmentType == null -> context?.getString(R.string.stock_detail_label_dividendPerShare)
                else -> context?.getString(R.string.stock_detail_label_dividendPerShareInvestments)
            }
        }.mapToStringOrNull()

    /**
     * Mirrors isDividendPerShareInvestmentsLabelVisible: with a stock result exactly one of the
     * two is true, and without one both are false.
     */
    val isDividendPerShareLabelVisible: Observable<Boolean> by lazy {
        stockViewModel.stockResult.mapOptional { stockResult ->
            when {
                stockResult == null -> false
                stockResult.investmentType == null -> true
                else -> false
            }
        }.mapBooleanOrDefault()
    }

    val isDividendPerShareInvestmentsLabelVisible: Observable<Boolean> by lazy {
        stockViewModel.stockResult.mapOptional { stockResult ->
            when {
                stockResult == null -> false
                stockResult.investmentType == null -> false
                else -> true
            }
        }.mapBooleanOrDefault()
    }
}
