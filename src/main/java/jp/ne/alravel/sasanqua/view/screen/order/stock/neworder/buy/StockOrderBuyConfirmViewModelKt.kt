/*
 * Extension functions derive the NISA display values of the buy confirmation screen from the view
 * model's nisaPower stream, mapping each emission so the UI follows every update. An emission with
 * a null value gives a hidden section, the default amount text and the empty default title.
 * hasNisaAccount chooses between two branches: the tax-exempt amount with the old-NISA title, or
 * the growth-investment possible amount with the current title.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.hasNisaAccount
import jp.ne.alravel.sasanqua.extensions.isAvailableForBuyOrder
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DecimalFormatter
import io.reactivex.Observable

internal fun StockOrderBuyConfirmViewModel.isNisaPowerVisible(): Observable<Boolean> {
    return nisaPower.map {
        // Visible only when a value is present and isAvailableForBuyOrder returns true.
        it.value?.isAvailableForBuyOrder() ?: false
    }
}

internal fun StockOrderBuyConfirmViewModel.nisaPowerAmountText(context: Context): Observable<Spanned> {
    return nisaPower.map {
        val nisaPower = it.value
        // With hasNisaAccount true, taxExemptAmount is shown; otherwise
        // growthInvestmentPossibleAmount is used. A null power or a null amount leaves balance
        // null.
        val balance = (if (nisaPower?.hasNisaAccount() == true) {
            nisaPower?.taxExemptAmount
        } else {
            nisaPower?.growthInvestmentPossibleAmount
        })?.toBigDecimal()
        // The label and yen unit use the secondary style at 0.6f, with the amount in the primary
        // style between them. All three parts take the theme text colour, and label_format_default
        // replaces the amount when the formatter returns null.
        SpannableStringBuilder()
            .appendSecondaryStyledText(
                context.getString(R.string.stock_order_buy_confirm_nisa_balance),
                context.getColorFromTheme(R.attr.lg_color_text), 0.6f
            )
            .appendPrimaryStyledText(
                DecimalFormatter.format(balance) ?: context.getString(R.string.label_format_default),
                context.getColorFromTheme(R.attr.lg_color_text)
            )
            .appendSecondaryStyledText(
                context.getString(R.string.unit_yen),
                context.getColorFromTheme(R.attr.lg_color_text), 0.6f
            )
    }
}

internal fun StockOrderBuyConfirmViewModel.nisaPowerTitle(context: Context): Observable<String> {
    return nisaPower.map {
        val nisaPower = it.value
        if (nisaPower == null) context.getString(R.string.empty_default) else {
            // A null powerYear puts empty_default into the title in place of the year.
            val yearText = nisaPower.powerYear ?: context.getString(R.string.empty_default)
            if (nisaPower.hasNisaAccount()) {
                context.getString(R.string.stock_order_buy_confirm_old_nisa_title, yearText)
            } else {
                context.getString(R.string.stock_order_buy_confirm_nisa_title, yearText)
            }
        }
    }
}
