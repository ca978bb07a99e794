/*
 * Turns one margin-balance result pushed into resultSubject into display strings and colors for a
 * credit table with general, system and total entries, plus a bracketed as-of date. Every cell is
 * its own observable chain derived from resultSubject, so emitting a new result refreshes every
 * cell. Values that need no Context are built once as properties, while those needing string
 * resources or colors are built by functions on each call. The row functions bundle these chains
 * into MarginBalanceRow. resultSubject is declared above the private chains and must stay there,
 * because Kotlin initializes properties in declaration order.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.MarginBalanceResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapToFormattedString
import simplex.laguna.ui.rx.changeColorByContext
import tuple.DateFormatter
import io.reactivex.Observable

/**
 * The three row functions read private chains declared further down. That works because they run
 * only after construction has finished, unlike property initializers, which would see properties
 * not yet set.
 */
class MarginBalanceViewModel {

    // region table 1

    /**
     * 一般信用
     */
    fun generalTableRow(context: Context): MarginBalanceRow = MarginBalanceRow(
            context.getString(R.string.stock_detail_margin_balance_table_general),
            generalUnsold, generalBacklog,
            formattedGeneralMagnification(context),
            context.getString(R.string.stock_detail_margin_balance_table_change_week),
            formattedGeneralUnsoldChangeWeek, generalUnsoldChangeWeekColor(context),
            formattedGeneralBacklogChangeWeek, generalBacklogChangeWeekColor(context),
            context.getString(R.string.number_format_default))

    /**
     * 制度信用
     */
    fun systemTableRow(context: Context): MarginBalanceRow = MarginBalanceRow(
            context.getString(R.string.stock_detail_margin_balance_table_system),
            systemUnsold, systemBacklog,
            formattedSystemMagnification(context),
            context.getString(R.string.stock_detail_margin_balance_table_change_week),
            formattedSystemUnsoldChangeWeek, systemUnsoldChangeWeekColor(context),
            formattedSystemBacklogChangeWeek, systemBacklogChangeWeekColor(context),
            context.getString(R.string.number_format_default))

    /**
     * 合計（一般信用+制度信用）
     */
    fun totalTableRow(context: Context): MarginBalanceRow = MarginBalanceRow(
            context.getString(R.string.stock_detail_margin_balance_table_total),
            totalUnsold, totalBacklog,
            formattedTotalMagnification(context),
            context.getString(R.string.stock_detail_margin_balance_table_change_week),
            formattedTotalUnsoldChangeWeek, totalUnsoldChangeWeekColor(context),
            formattedTotalBacklogChangeWeek, totalBacklogChangeWeekColor(context),
            context.getString(R.string.number_format_default))


    /**
     * Cell layout of one table entry. row1 holds the label, the sell balance, the buy balance and
     * the ratio. row2 holds the week-change label, the sell and buy changes with their colors, and
     * in row2Item4 the default number string, since the ratio has no change value. Plain Strings
     * are fixed when the row is built, while the Observables follow resultSubject.
     */
    data class MarginBalanceRow(val row1Item1: String,
                                val row1Item2: Observable<String>,
                                val row1Item3: Observable<String>,
                                val row1Item4: Observable<String>,
                                val row2Item1: String,
                                val row2Item2: Observable<String>,
                                val row2Color2: Observable<Int>,
                                val row2Item3: Observable<String>,
                                val row2Color3: Observable<Int>,
                                val row2Item4: String)

    // endregion

    val resultSubject = createOptionalSubject<MarginBalanceResult>()

    /**
     * Parses marginBalanceDate with the yyyy-MM-dd pattern and reformats it with the M/d pattern.
     * When no string comes through, mapStringOrDefault shows the date_format_mmdd_default resource
     * instead.
     */
    fun marginBalanceDate(context: Context): Observable<String> = resultSubject
            .mapOptional { DateFormatter.format(DateFormatter.toDate(it?.marginBalanceDate, "yyyy-MM-dd"), "M/d") }
            .mapStringOrDefault(context.getString(R.string.date_format_mmdd_default))


    /**
     * Builds on marginBalanceDate, so it shares that fallback. Whatever text results, the default
     * included, is wrapped between the left and right parenthesis resources.
     */
    fun formattedMarginBalanceDate(context: Context): Observable<String> = marginBalanceDate(context)
            .map { "${context.getString(R.string.common_parenthesis_left)}$it${context.getString(R.string.common_parenthesis_right)}" }

    // region 未返済

    /**
     * 未返済（一般信用）
     */
    private val generalUnsold = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.generalBalanceMarginSell.toString()) }
            .mapToFormattedString()

    /**
     * 未返済（制度信用）
     */
    private val systemUnsold = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.systemBalanceMarginSell.toString()) }
            .mapToFormattedString()

    /**
     * 未返済（合計）
     */
    private val totalUnsold = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.totalBalanceMarginSell.toString()) }
            .mapToFormattedString()

    // endregion

    // region 残

    /**
     * 残（一般信用）
     */
    private val generalBacklog = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.generalBalanceMarginBuy.toString()) }
            .mapToFormattedString()

    /**
     * 残（制度信用）
     */
    private val systemBacklog = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.systemBalanceMarginBuy.toString()) }
            .mapToFormattedString()

    /**
     * 残（合計）
     */
    private val totalBacklog = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.totalBalanceMarginBuy.toString()) }
            .mapToFormattedString()

    // endregion

    // region 倍率

    /**
     * 倍率（一般信用）
     */
    fun formattedGeneralMagnification(context: Context): Observable<String> = generalMagnification
            .map { "$it${context.getString(R.string.unit_magnification)}" }

    /**
     * Unlike the balance fields, the ratio is handed to FixedFractionDecimal.format as is, without
     * toString. The unit_magnification suffix is appended afterwards in
     * formattedGeneralMagnification, because that step needs a Context.
     */
    private val generalMagnification = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.generalMarginRatio) }
            .mapToFormattedString()

    /**
     * 倍率（制度信用）
     */
    fun formattedSystemMagnification(context: Context): Observable<String> = systemMagnification
            .map { "$it${context.getString(R.string.unit_magnification)}" }

    /**
     * Same steps as the general ratio, reading systemMarginRatio. The suffix is added in
     * formattedSystemMagnification.
     */
    private val systemMagnification = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.systemMarginRatio) }
            .mapToFormattedString()

    /**
     * 倍率（合計）
     */
    fun formattedTotalMagnification(context: Context): Observable<String> = totalMagnification
            .map { "$it${context.getString(R.string.unit_magnification)}" }

    /**
     * Same steps, reading totalMarginRatio. The total ratio comes from the result as a field
     * rather than being computed from the general and system values here.
     */
    private val totalMagnification = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.totalMarginRatio) }
            .mapToFormattedString()

    // endregion

    // region 未返済 前回比

    /**
     * 未返済 前回比（一般信用）
     */
    private val formattedGeneralUnsoldChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.generalWeekDifferenceMarginSell.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * The color comes from the parsed decimal of the sell-side week difference, not from the
     * formatted text, so it follows the numeric value. This is a function rather than a property
     * because changeColorByContext needs a Context, and each call builds a new chain on
     * resultSubject.
     */
    private fun generalUnsoldChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.generalWeekDifferenceMarginSell.toString())?.decimal }
            .changeColorByContext(context)

    /**
     * 未返済 前回比（制度信用）
     */
    private val formattedSystemUnsoldChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.systemWeekDifferenceMarginSell.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * Same as the general sell-side color, reading systemWeekDifferenceMarginSell. Its text
     * counterpart is formattedSystemUnsoldChangeWeek, which formats the same field with
     * enableSignPlus.
     */
    private fun systemUnsoldChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.systemWeekDifferenceMarginSell.toString())?.decimal }
            .changeColorByContext(context)

    /**
     * 未返済 前回比（合計）
     */
    private val formattedTotalUnsoldChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.totalWeekDifferenceMarginSell.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * Same steps for totalWeekDifferenceMarginSell. Text and color read the same field, so both
     * change together when a new result arrives.
     */
    private fun totalUnsoldChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.totalWeekDifferenceMarginSell.toString())?.decimal }
            .changeColorByContext(context)

    // endregion

    // region 残 前回比

    /**
     * 残 前回比（一般信用）
     */
    private val formattedGeneralBacklogChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.generalWeekDifferenceMarginBuy.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * Buy-side counterpart of the sell color. It pairs with formattedGeneralBacklogChangeWeek,
     * since the backlog columns read the MarginBuy fields throughout.
     */
    private fun generalBacklogChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.generalWeekDifferenceMarginBuy.toString())?.decimal }
            .changeColorByContext(context)

    /**
     * 残 前回比（制度信用）
     */
    private val formattedSystemBacklogChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.systemWeekDifferenceMarginBuy.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * Same as the general buy-side color, reading systemWeekDifferenceMarginBuy. It is placed in
     * row2Color3 of systemTableRow.
     */
    private fun systemBacklogChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.systemWeekDifferenceMarginBuy.toString())?.decimal }
            .changeColorByContext(context)

    /**
     * 残 前回比（合計）
     */
    private val formattedTotalBacklogChangeWeek = resultSubject
            .mapOptional { FixedFractionDecimal.format(it?.totalWeekDifferenceMarginBuy.toString(), enableSignPlus = true) }
            .mapToFormattedString()

    /**
     * Last color chain, reading totalWeekDifferenceMarginBuy. totalTableRow calls it anew each
     * time, so each row gets its own subscription source on resultSubject.
     */
    private fun totalBacklogChangeWeekColor(context: Context) = resultSubject
            .mapOptional { FixedFractionDecimal.parse(it?.totalWeekDifferenceMarginBuy.toString())?.decimal }
            .changeColorByContext(context)

    // endregion

}
