/*
 * Formats and colors the total profit or loss of an optional domestic investment position result.
 * Both functions parse the same totalProfitLoss field through FixedFractionDecimal: one turns it
 * into signed text and the other into a color.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.models.DomesticInvestmentPositionResultV2
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional

fun RxOptional<DomesticInvestmentPositionResultV2>.formattedInvestmentTotalProfitLoss(
    context: Context
): String {
    // enableSignPlus requests a leading plus sign on gains, and whenever formatDecimal returns
    // null the label_format_default string is shown instead.
    return FixedFractionDecimal.formatDecimal(
        FixedFractionDecimal.parse(this.value?.totalProfitLoss),
        enableSignPlus = true
    ) ?: context.getString(R.string.label_format_default)
}

fun RxOptional<DomesticInvestmentPositionResultV2>.investmentTotalProfitLossColor(context: Context): Int {
    // The parsed decimal, or null when the value or field is absent, goes to
    // getValueColorWithContext, which picks the color.
    return getValueColorWithContext(
        FixedFractionDecimal.parse(value?.totalProfitLoss)?.decimal,
        context
    )
}
