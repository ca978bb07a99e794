/*
 * Maps the header model's two subjects to display text and colours for a given context, so each
 * output stream emits again whenever a new result is pushed. The purchasable amount functions
 * supply their own fallbacks, while the profit and loss functions leave formatting and empty
 * results to the model extensions.
 */
@file:JvmName("StockHoldingModalHeaderCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list

import android.content.Context

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.domesticStocksTotalProfitLossColor
import jp.ne.alravel.sasanqua.models.extensions.formattedDomesticStocksTotalProfitLoss
import jp.ne.alravel.sasanqua.view.screen.home.purchasableAmountColor
import jp.ne.alravel.sasanqua.view.screen.home.purchasableAmountText

import simplex.laguna.ui.extensions.getColorFromTheme

import io.reactivex.Observable

/**
 * A missing amount falls back to the empty_default placeholder (Rx carries no null).
 */
fun StockHoldingModalHeaderCellModel.displayPurchasableAmount(context: Context): Observable<String> = this.powerResult.map {
    purchasableAmountText(it, context) ?: context.getString(R.string.empty_default)
}

fun StockHoldingModalHeaderCellModel.displayPurchasableAmountColor(context: Context) = this.powerResult.map {
    // A null colour falls back to the theme's lg_color_text attribute.
    purchasableAmountColor(it, context) ?: context.getColorFromTheme(R.attr.lg_color_text)
}


fun StockHoldingModalHeaderCellModel.formattedTotalProfitLoss(context: Context) = assetResult.map {
    it.formattedDomesticStocksTotalProfitLoss(context)
}

fun StockHoldingModalHeaderCellModel.totalProfitLossColor(context: Context) = assetResult.map {
    it.domesticStocksTotalProfitLossColor(context)
}
