/*
 * Extension functions that turn a ForeignStockInfoCellModel's observable streams into display text
 * and colors for a foreign stock holding cell. Each function maps one source stream
 * (searchCondition, totalProfitLoss, buyingPowerResult or powerResult) on its own, so it emits
 * whenever that source emits. No state is shared and no call order is needed. Numbers are parsed
 * and formatted through FixedFractionDecimal, and colors come from theme attributes.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.Currency
import jp.ne.alravel.sasanqua.extensions.colorBySign
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.changeColorByContext

import io.reactivex.Observable

/**
 * 検索条件をフォーマット
 * @return フォーマットした検索条件
 */
fun ForeignStockInfoCellModel.formattedSearchCondition(context: Context): Observable<String> {
    return searchCondition.map {
        // A default condition shows the generic refinement label instead of the selected holding
        // names.
        if (it.isDefault()) {
            return@map context.getString(R.string.asset_holding_margin_refinement)
        }
        val conditionsStrings = mutableListOf<String>()
        val names = it.foreignStockHoldingInfoList.map { info ->
            info.name
        }
        // With no holding names, nothing is added and the joined result is an empty string.
        if (names.isNotEmpty()) {
            conditionsStrings.add(names.joinToString(context.getString(R.string.common_comma)))
        }
        return@map conditionsStrings.joinToString(context.getString(R.string.common_cdot))
    }
}

/**
 * True when the power result has at least one foreign-currency buying power; a null value counts
 * as having none.
 */
private fun ForeignStockInfoCellModel.isHoldingPurchasableAmountForeignCurrency(): Observable<Boolean>
    = powerResult.map { !it.value?.buyingPowers.isNullOrEmpty() }

/**
 * 他外貨余力のラベルを表示する場合： true
 * 他外貨余力のラベルを表示しない場合：false
 * @return 他外貨余力のラベル表示有無
 */
fun ForeignStockInfoCellModel.isShowOtherForeignCurrencyLabel(): Observable<Boolean>
    = isHoldingPurchasableAmountForeignCurrency().map { it && showBuyingPowerCurrencies && isForeignOpen }

fun ForeignStockInfoCellModel.profitLoss(context: Context): Observable<String> {
    return totalProfitLoss.map {
        // A null or unparseable profit/loss yields the empty-default string; otherwise it is
        // formatted with an explicit plus sign for positive values.
        val fixed = FixedFractionDecimal.parse(it.value)
            ?: return@map context.getString(R.string.empty_default)
        FixedFractionDecimal.formatDecimal(fixed, enableSignPlus = true)
    }
}

fun ForeignStockInfoCellModel.profitLossColor(context: Context): Observable<Int> {
    return totalProfitLoss.mapOptional {
        // A null or non-numeric value becomes empty, and changeColorByContext chooses the color
        // from what remains.
        it?.toBigDecimalOrNull()
    }.changeColorByContext(context)
}

fun ForeignStockInfoCellModel.purchasableAmountJpy(): Observable<String> {
    return buyingPowerResult.mapOptional {
        val amount = FixedFractionDecimal.parse(it?.purchasableAmount.toString())
        FixedFractionDecimal.formatDecimal(amount)
    }.unwrapOrDefault()
}

fun ForeignStockInfoCellModel.purchasableAmountJpyColor(context: Context): Observable<Int> {
    return buyingPowerResult.map {
        val amount = FixedFractionDecimal.parse(it.value?.purchasableAmount.toString())
        // colorBySign gets the normal text color as its first and third candidates and the error
        // color as its second.
        amount?.decimal.colorBySign(context.getColorFromTheme(R.attr.lg_color_text), context.getColorFromTheme(R.attr.lg_color_error), context.getColorFromTheme(R.attr.lg_color_text))
    }
}

fun ForeignStockInfoCellModel.purchasableAmountUsd(): Observable<String> {
    return powerResult.mapOptional { v ->
        v?.buyingPowers?.firstOrNull { it.currency == Currency.USD }?.purchasableAmount.let {
            // USD の余力は小数第2位まで表示する
            FixedFractionDecimal.formatDecimal(FixedFractionDecimal.parse(it), 2)
        }
    }.unwrapOrDefault()
}

fun ForeignStockInfoCellModel.purchasableAmountUsdColor(context: Context): Observable<Int> {
    return powerResult.map {
        // Repeats the USD lookup from purchasableAmountUsd, so the color comes from the same entry
        // as the shown text.
        val str = it.value?.buyingPowers?.firstOrNull { it.currency == Currency.USD }?.purchasableAmount
        FixedFractionDecimal.parse(str)?.decimal.colorBySign(context.getColorFromTheme(R.attr.lg_color_text), context.getColorFromTheme(R.attr.lg_color_error), context.getColorFromTheme(R.attr.lg_color_text))
    }
}
