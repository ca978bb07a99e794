/*
 * Derives display values from an InvestmentHoldingInfoCellModel's subjects. displayFlags reads the
 * three visibility subjects once and sums fixed weights. formattedRefinementCondition and
 * isFiltered both map searchCondition, so they emit again each time a new condition is pushed to
 * that subject.
 */
@file:JvmName("InvestmentHoldingInfoCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.requireValue

val InvestmentHoldingInfoCellModel.displayFlags: Int
    get() {
        // Example: picker shown and both other flags hidden gives 42 + 0 + 0 = 42; all three shown
        // gives 42 + 56 + 56 = 154.
        val pickerValue = if (showPicker.requireValue()) 42 else 0
        val selectMessageValue = if (showSelectMessage.requireValue()) 56 else 0
        val domesticInvestmentAssetValue = if (showDomesticInvestmentAsset.requireValue()) 56 else 0
        return pickerValue + selectMessageValue + domesticInvestmentAssetValue
    }

fun InvestmentHoldingInfoCellModel.formattedRefinementCondition(context: Context): Observable<String> =
        searchCondition.map { optionalCondition ->
            when {
                // An unchanged default condition shows the refinement prompt string instead of a
                // list of names.
                optionalCondition.isDefault() -> context.getString(R.string.asset_holding_margin_refinement)
                else -> {
                    val conditions = mutableListOf<String>()
                    val names = optionalCondition.investmentHoldingStockInfoList.map {
                        it.name
                    }
                    // With no stock names the list stays empty, so the result is an empty string
                    // rather than the prompt.
                    if (names.isNotEmpty()) {
                        conditions.add(names.joinToString(separator = context.getString(R.string.common_comma)))
                    }
                    // Only one entry can be added above, so the cdot separator never appears.
                    // Names A and B give "A" + comma + "B".
                    conditions.joinToString(context.getString(R.string.common_cdot))
                }
            }
        }

val InvestmentHoldingInfoCellModel.isFiltered: Observable<Boolean>
    get() = searchCondition.map { it.isDefault().not() }
