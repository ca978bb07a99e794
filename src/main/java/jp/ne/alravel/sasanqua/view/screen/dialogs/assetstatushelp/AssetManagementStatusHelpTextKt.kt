/*
 * Turns the view model's result into display strings and text colors for the dialog. Each text
 * helper reads one nullable field, converts it to BigDecimal and formats it with DecimalFormatter.
 * When format returns null, the helper returns the number_format_default string instead. The three
 * totals request enableSignPlus, but deposit, withdrawal and profit distribution do not. Each
 * color helper reads the same field as its matching text helper, so a value and its color always
 * come from one source.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import android.content.Context
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext

fun AssetManagementStatusHelpViewModel.getDepositAmountText(context: Context): String {
    return DecimalFormatter.format(result?.transfer?.deposit?.toBigDecimal())
        ?: context.getString(R.string.number_format_default)
}

fun AssetManagementStatusHelpViewModel.getProfitDistributionText(context: Context): String {
    return DecimalFormatter.format(result?.profitLoss?.profitDistribution?.toBigDecimal())
        ?: context.getString(R.string.number_format_default)
}

fun AssetManagementStatusHelpViewModel.getProfitLossTotalText(context: Context): String {
    // The sign-plus option is used for totals only; profit distribution above is formatted without
    // it.
    return DecimalFormatter.format(result?.profitLoss?.totalValue?.toBigDecimal(), enableSignPlus = true)
        ?: context.getString(R.string.number_format_default)
}

fun AssetManagementStatusHelpViewModel.getProfitLossTotalColor(context: Context): Int {
    // A missing result or field passes a null receiver into getValueColorWithContext, which then
    // picks the color.
    return result?.profitLoss?.totalValue?.toBigDecimal().getValueColorWithContext(context)
}

fun AssetManagementStatusHelpViewModel.getDepositAndWithdrawalsLabel(context: Context): String {
    // Joins two string resources with a single space and does not depend on the result.
    return "${context.getString(R.string.asset_management_status_deposit_and_withdrawals)} ${context.getString(R.string.asset_management_status_receipt_and_delivery)}"
}

fun AssetManagementStatusHelpViewModel.getTransferTotalText(context: Context): String {
    return DecimalFormatter.format(result?.transfer?.totalValue?.toBigDecimal(), enableSignPlus = true)
        ?: context.getString(R.string.number_format_default)
}

fun AssetManagementStatusHelpViewModel.getTransferTotalColor(context: Context): Int {
    return result?.transfer?.totalValue?.toBigDecimal().getValueColorWithContext(context)
}

fun AssetManagementStatusHelpViewModel.getTransitionTotalText(context: Context): String {
    // transitionTotalValue is read directly from the result, not from its profitLoss or transfer
    // parts.
    return DecimalFormatter.format(result?.transitionTotalValue?.toBigDecimal(), enableSignPlus = true)
        ?: context.getString(R.string.number_format_default)
}

fun AssetManagementStatusHelpViewModel.getTransitionTotalColor(context: Context): Int {
    return result?.transitionTotalValue?.toBigDecimal().getValueColorWithContext(context)
}

fun AssetManagementStatusHelpViewModel.getWithdrawalText(context: Context): String {
    return DecimalFormatter.format(result?.transfer?.withdrawal?.toBigDecimal())
        ?: context.getString(R.string.number_format_default)
}
