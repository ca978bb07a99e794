/*
 * Maps an optional current-asset result to the growth investment title for the current NISA power
 * year.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The growth investment possible amount title mapping. */
internal class GrowthInvestmentPossibleAmountTitleLambda(
    private val context: Context,
) : (RxOptional<CurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<CurrentAssetResult>): String {
        // Reads nisaPower, not nextYearNisaPower; empty_default covers an empty optional or a null
        // field.
        val powerYear = it.value?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)
        return context.getString(R.string.home_assets_nisa_growth_investment_title, powerYear)
    }
}
