/*
 * Turns a stream of MarginPositionCellModel values into the strings, colors and flags that a
 * margin position cell shows, with one extension for each field. Most mappers wrap a field that
 * may be null in RxOptional and pass it to a shared formatter such as mapOptionalString or
 * formatNumber, so absent values take the same path as present ones. Colors come from theme
 * attributes resolved through the given Context, and labels come from string resources. The stream
 * mappers are independent of each other, while withSelected and hasOrderEnabledAmount act on a
 * single model rather than a stream.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptionalString
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.changeColorByContext
import tuple.DateFormatter
import app.util.getLocalizedName
import io.reactivex.Observable

fun Observable<MarginPositionCellModel>.mapLongShortType(
    context: Context
): Observable<String> {
    return map { model ->
        val longShortType = model.longShort ?: return@map RxOptional<String>(null)
        RxOptional(longShortType.getLocalizedName(context))
    }.mapOptionalString()
}

fun Observable<MarginPositionCellModel>.mapLongShortTypeColor(
    context: Context
): Observable<Int> {
    return map { model ->
        when (model.longShort) {
            null -> R.attr.lg_color_text
            LongShortType.LONG -> R.attr.lg_color_buy
            LongShortType.SHORT -> R.attr.lg_color_sell
        }
    }.map {
        context.getColorFromTheme(it)
    }
}

fun Observable<MarginPositionCellModel>.mapMarginValue(): Observable<String> {
    return map { model ->
        val formattedValue = FixedFractionDecimal.format(model.marginValue)
        RxOptional(formattedValue)
    }.mapOptionalString()
}

fun Observable<MarginPositionCellModel>.mapOpenDate(): Observable<String> {
    return map { model ->
        val date = DateFormatter.parse(model.openDate, "yyyy-MM-dd")
        val formattedValue = DateFormatter.format(date, "yy/M/d")
        RxOptional(formattedValue)
    }.mapOptionalString()
}

fun Observable<MarginPositionCellModel>.mapOrderAmount(
    context: Context
): Observable<String> {
    return map { model ->
        val amount = model.orderAmount?.let { BigDecimal.valueOf(it) }
        RxOptional(amount)
    }.formatNumber().putParentheses(context)
}

fun Observable<MarginPositionCellModel>.mapPositionAmount(): Observable<String> {
    return map { model ->
        val amount = model.positionAmount?.let { BigDecimal.valueOf(it) }
        RxOptional(amount)
    }.formatNumber()
}

fun Observable<MarginPositionCellModel>.mapAmountTitle(
    context: Context
): Observable<String> {
    // Two labels are built from the same flag: the amount title followed by the order-amount title
    // inside the double-byte parenthesis resource, and the plain amount title; formatBoolean
    // chooses between them.
    return mapHasOrderAmount().formatBoolean(
        context.getString(R.string.marginHoldingSelection_card_amount) +
                context.getString(
                    R.string.common_doublebyte_parenthesis,
                    context.getString(R.string.marginHoldingSelection_card_orderAmount)
                ),
        context.getString(R.string.marginHoldingSelection_card_amount)
    )
}

fun Observable<MarginPositionCellModel>.mapPositionPrice(
    context: Context
): Observable<String> {
    return map { model ->
        val filteredValue =
            FixedFractionDecimal.format(model.positionPrice)
        RxOptional(filteredValue)
    }.mapOptionalString().putUnitYen(context)
}

fun Observable<MarginPositionCellModel>.mapProfitLoss(): Observable<String> {
    return map { model ->
        RxOptional(model.profitLoss)
    }.formatNumber(enableSignPlus = true)
}

fun Observable<MarginPositionCellModel>.mapProfitLossColor(
    context: Context
): Observable<Int> {
    return map { model ->
        RxOptional(model.profitLoss)
    }.changeColorByContext(context)
}

fun MarginPositionCellModel.withSelected(
    newSelectedValue: Boolean
): MarginPositionCellModel {
    // copy gives a new model that differs only in isSelected and leaves the receiver unchanged.
    return copy(
        isSelected = newSelectedValue
    )
}

fun Observable<MarginPositionCellModel>.mapExpenses(
    context: Context
): Observable<String> {
    return map { model ->
        val filteredValue = FixedFractionDecimal.format(model.expenses)
        RxOptional(filteredValue)
    }.mapOptionalString().putUnitYen(context)
}

fun Observable<MarginPositionCellModel>.mapFinalDate(
    context: Context
): Observable<String> {
    return map { model ->
        val formattedValue = DateFormatter.format(
            model.finalLimitedDate,
            context.getString(R.string.date_pattern_yymd)
        )
        RxOptional(formattedValue)
    }.mapOptionalString()
}

fun Observable<MarginPositionCellModel>.mapGeneralContractType(
    context: Context
): Observable<String> {
    return map { model ->
        RxOptional(model.generalContractType?.getLocalizedName(context))
    }.mapOptionalString()
}

fun MarginPositionCellModel.hasOrderEnabledAmount(): Boolean {
    // A null amount gives false; otherwise the value goes through toLong and only a result above
    // zero gives true, so zero gives false.
    return orderEnableAmount?.toLong()?.let { it > 0 } ?: false
}

fun Observable<MarginPositionCellModel>.mapHasOrderAmount(): Observable<Boolean> {
    return map { model ->
        (model.orderAmount ?: 0) > 0
    }
}

fun Observable<MarginPositionCellModel>.mapHasOrderEnabledAmount(): Observable<Boolean> {
    return map { model ->
        model.hasOrderEnabledAmount()
    }
}
