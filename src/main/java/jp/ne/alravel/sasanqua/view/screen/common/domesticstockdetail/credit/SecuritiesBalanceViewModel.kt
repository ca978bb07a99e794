/*
 * Turns one securities balance result, pushed into a single optional subject, into display streams
 * for a credit balance table. Private streams each pick one field of the result, format it and
 * turn it into a String stream, while the color lambdas parse signed fields into decimals and map
 * them to colors for a given Context. The public builders pair a localized row label with up to
 * three of these value streams and their colors in a SecuritiesBalanceRow. Callers push results
 * into resultSubject and subscribe to the row streams, so every row follows the latest result.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DailyPremiumStatus
import jp.ne.alravel.sasanqua.enums.ReportStatus
import jp.ne.alravel.sasanqua.models.SecuritiesBalanceResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.valueOrDefault
import simplex.laguna.ui.rx.changeColorByContext
import tuple.DateFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

class SecuritiesBalanceViewModel {
    /**
     * The only input of this class: every stream below derives from it, so emitting a new result,
     * or an empty optional, updates all rows at once.
     */
    val resultSubject = createOptionalSubject<SecuritiesBalanceResult>()
    private val status = resultSubject
        .mapOptional { it?.reportStatus }

    /**
     * mapStringOrDefault turns the optional into a plain String stream, which is the type the rows
     * and combineLatest below expect.
     */
    private val stockLendingNewOrder = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.stockLendingNewOrder.toString()) }
        .mapStringOrDefault()

    private val loanNewOrder = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.loanNewOrder.toString()) }
        .mapStringOrDefault()

    private val stockLendingCloseOrder = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.stockLendingCloseOrder.toString()) }
        .mapStringOrDefault()

    private val loanCloseOrder = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.loanCloseOrder.toString()) }
        .mapStringOrDefault()

    private val stockLendingBalance = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.stockLendingBalance.toString()) }
        .mapStringOrDefault()

    private val loanBalance = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.loanBalance.toString()) }
        .mapStringOrDefault()

    /**
     * Deduction and day-difference fields can be positive or negative, so enableSignPlus makes
     * positive values carry an explicit plus sign, unlike the balance and order fields above.
     */
    private val deductionOfBalance = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.deductionOfBalance.toString(), enableSignPlus = true) }
        .mapStringOrDefault()

    private val stockLendingDayDifference = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.stockLendingDayDifference.toString(), enableSignPlus = true) }
        .mapStringOrDefault()

    private val loanDayDifference = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.loanDayDifference.toString(), enableSignPlus = true) }
        .mapStringOrDefault()

    private val deductionOfDayDifference = resultSubject
        .mapOptional { FixedFractionDecimal.format(it?.deductionOfDayDifference.toString(), enableSignPlus = true) }
        .mapStringOrDefault()

    /**
     * Daily premium, turnover and loan ratio are shown as received, without FixedFractionDecimal
     * formatting.
     */
    private val dailyPremium = resultSubject
        .mapOptional { it?.dailyPremium }
        .mapStringOrDefault()

    /**
     * Kept as an optional enum rather than a string so formattedDailyPremium can branch on it.
     */
    private val dailyPremiumStatus = resultSubject
        .mapOptional { it?.dailyPremiumStatus }

    private val turnover = resultSubject
        .mapOptional { it?.turnover }
        .mapStringOrDefault()

    private val loanRatio = resultSubject
        .mapOptional { it?.loanRatio }
        .mapStringOrDefault()
    /**
     * A lambda rather than a stream because changeColorByContext needs a Context; each call builds
     * a new stream from the parsed decimal of the field.
     */
    private val deductionOfBalanceColor = { context: Context ->
        resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.deductionOfBalance.toString())?.decimal }
            .changeColorByContext(context)
    }

    private val deductionOfDayDifferenceColor = { context: Context ->
        resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.deductionOfDayDifference.toString())?.decimal }
            .changeColorByContext(context)
    }

    // Shows the fulfilled label instead of the value once the daily premium is fulfilled
    fun formattedDailyPremium(context: Context): Observable<String> =
        Observable
            .combineLatest(dailyPremium, dailyPremiumStatus)
            { value: String, status: RxOptional<DailyPremiumStatus> ->
                when (status.value) {
                    // A missing status, from an empty result or an unset field, shows the value
                    // itself, as the three non-fulfilled statuses do.
                    null,
                    DailyPremiumStatus.NOT_ZERO,
                    DailyPremiumStatus.ZERO,
                    DailyPremiumStatus.OTHER -> value
                    DailyPremiumStatus.FULFILLED ->
                        context.getString(R.string.stock_detail_securities_balance_status_fulfilled)
                }
            }

    /**
     * Appends the unit_magnification string to the loan ratio text, so a ratio of "2.5" becomes
     * "2.5" followed by that unit.
     */
    fun formattedLoanRatio(context: Context): Observable<String> =
        loanRatio.map {
            context.getString(R.string.unit_magnification)
                .let { unit ->
                    it + unit
                }
        }

    /**
     * Builds the status name followed by the date in parentheses from resource strings; with no
     * status the label_format_default text is used in its place.
     */
    fun formattedSecuritiesBalanceDate(context: Context): Observable<String> =
        Observable
            .combineLatest(status, securitiesBalanceDate(context))
            { status: RxOptional<ReportStatus>, date: String ->
                "${
                    status.value?.getLocalizedName(context) ?: context.getString(
                        R.string.label_format_default
                    )
                }${context.getString(R.string.common_parenthesis_left)}$date${context.getString(R.string.common_parenthesis_right)}"
            }

    /**
     * Same pattern as the other color lambdas, used only by differenceRow.
     */
    private val loanDayDifferenceColor = { context: Context ->
        resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.loanDayDifference.toString())?.decimal }
            .changeColorByContext(context)
    }

    private val stockLendingDayDifferenceColor = { context: Context ->
        resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.stockLendingDayDifference.toString())?.decimal }
            .changeColorByContext(context)
    }

    /**
     * Parses the date as yyyy-MM-dd and reformats it as M/d, so month and day lose their zero
     * padding; otherwise the date_format_mmdd_default resource is used.
     */
    fun securitiesBalanceDate(context: Context): Observable<String> =
        resultSubject
            .mapOptional { DateFormatter.format(DateFormatter.parse(it?.securitiesBalanceDate, "yyyy-MM-dd"), "M/d") }
            .valueOrDefault(context.getString(R.string.date_format_mmdd_default))

    /**
     * Only the deduction column gets a color in this row; the lending and loan balances use the
     * default color.
     */
    fun balanceRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_balance),
            stockLendingBalance,
            loanBalance,
            deductionOfBalance,
            item4Color = deductionOfBalanceColor.invoke(context)
        )

    /**
     * No deduction value exists for orders, so the fourth column shows a fixed
     * number_format_default string wrapped in a subject.
     */
    fun closeOrderRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_close_order),
            stockLendingCloseOrder,
            loanCloseOrder,
            context.getString(R.string.number_format_default).createStringSubject()
        )

    /**
     * Fills only the fourth column; item2 and item3 stay null.
     */
    fun dailyPremiumRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_daily_premium),
            item4 = formattedDailyPremium(context)
        )

    /**
     * The one row that colors all three value columns, each from its own signed day difference.
     */
    fun differenceRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_difference),
            stockLendingDayDifference,
            loanDayDifference,
            deductionOfDayDifference,
            stockLendingDayDifferenceColor(context),
            loanDayDifferenceColor(context),
            deductionOfDayDifferenceColor(context)
        )

    /**
     * Loan ratio with its unit goes in the fourth column only.
     */
    fun loanRatioRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_loan_ratio),
            item4 = formattedLoanRatio(context)
        )

    /**
     * Like closeOrderRow, the fourth column is the fixed default number string.
     */
    fun newOrderRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_new_order),
            stockLendingNewOrder,
            loanNewOrder,
            context.getString(R.string.number_format_default).createStringSubject()
        )

    /**
     * Turnover is passed unformatted into the fourth column only.
     */
    fun turnoverRow(context: Context): SecuritiesBalanceRow =
        SecuritiesBalanceRow(
            context.getString(R.string.stock_detail_securities_balance_table_turnover),
            item4 = turnover
        )

    /**
     * item1 is the row label and item2 to item4 are the three value columns, each with an optional
     * color stream; null leaves a column or its color without a stream.
     */
    data class SecuritiesBalanceRow(
        val item1: String,
        val item2: Observable<String>? = null,
        val item3: Observable<String>? = null,
        val item4: Observable<String>? = null,
        val item2Color: Observable<Int>? = null,
        val item3Color: Observable<Int>? = null,
        val item4Color: Observable<Int>? = null
    )
}
