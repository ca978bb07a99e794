/*
 * Extension members turn the view model's subjects into display streams. Each label maps the
 * latest FinancialIndicators through mapOptional into a formatted string and then into display
 * text. The two settlement dates also get a localized prefix. The enabled flag combines the error
 * message and enabled subjects. Nothing here subscribes, and each getter builds a new Observable
 * on every access.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.toDisplayString
import tuple.DateFormatter

val ForeignStockDetailCorporationViewModel.errorMessageObservable: Observable<RxOptional<String>>
    get() = errorMessage

/**
 * Formats settlementDate with the yyyymmdd pattern resource, hands the default-format resource to
 * mapStringOrDefault, and then prefixes the result through addSettlementLabel.
 */
fun ForeignStockDetailCorporationViewModel.settlementDayLabel(context: Context): Observable<String> =
        financialIndicators
            .mapOptional { financialIndicators ->
                DateFormatter.format(financialIndicators?.settlementDate, context.getString(R.string.date_pattern_yyyymmdd))
            }.mapStringOrDefault(context.getString(R.string.date_format_yyyymd_default)).addSettlementLabel(context)

/**
 * Uses the same chain as settlementDayLabel but on expectedSettlementDate, and it also receives
 * the settlement-day prefix rather than a separate expected-date wording.
 */
fun ForeignStockDetailCorporationViewModel.expectedSettlementDayLabel(context: Context): Observable<String> =
        financialIndicators
            .mapOptional { financialIndicators ->
                DateFormatter.format(financialIndicators?.expectedSettlementDate, context.getString(R.string.date_pattern_yyyymmdd))
            }.mapStringOrDefault(context.getString(R.string.date_format_yyyymd_default)).addSettlementLabel(context)

/**
 * PER and PBR values, including the expected ones, pass 3 fraction digits to FixedFractionDecimal,
 * while both ROE values pass 2.
 */
val ForeignStockDetailCorporationViewModel.formattedPer: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.per, 3) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.formattedPbr: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.pbr, 3) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.formattedRoe: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.roe, 2) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.formattedExpectedPer: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.expectedPer, 3) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.formattedExpectedPbr: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.expectedPbr, 3) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.formattedExpectedRoe: Observable<String>
    get() = this.financialIndicators.mapOptional { FixedFractionDecimal.formatDecimal(it?.expectedRoe, 2) }.toDisplayString()

/**
 * No digit count is passed here or for the dividend yield, so FixedFractionDecimal's own default
 * applies.
 */
val ForeignStockDetailCorporationViewModel.expectedDividendPerShareLabel: Observable<String>
    get() = financialIndicators
            .mapOptional { FixedFractionDecimal.formatDecimal(it?.expectedDividendPerShare) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.dividendYieldLabel: Observable<String>
    get() = financialIndicators
            .mapOptional { FixedFractionDecimal.formatDecimal(it?.dividendYield) }.toDisplayString()

val ForeignStockDetailCorporationViewModel.isSettlementSectionEnabled: Observable<Boolean>
    get() {
        // combineLatest waits until both subjects have emitted, then recomputes on each change.
        // With no error and enabled true the result is true. Any held error text gives false, even
        // an empty string, since only a null value counts as no error.
        return Observable.combineLatest(this.errorMessage, this.enabled,
                BiFunction<RxOptional<String>, Boolean, Boolean> { t1, t2 ->
                    return@BiFunction t1.value == null && t2
                }
        )
    }

/**
 * 決算日の文言を日付ラベルの先頭に付加する
 */
private fun Observable<String>.addSettlementLabel(context: Context): Observable<String> {
    // Builds the settlement-day text, then the whitespace resource, then the date label, in that
    // order.
    return this.map {
        context.getString(R.string.foreign_stock_detail_corporation_financial_settlement_day) +
                context.getString(R.string.common_whiteSpace) + it
    }
}

/**
 * True while no business contents text is held; an empty text counts as none.
 */
fun ForeignStockDetailCorporationViewModel.isBusinessContentsEmpty(): Observable<Boolean> =
    errorMessage.map { it.value.isNullOrEmpty() }
