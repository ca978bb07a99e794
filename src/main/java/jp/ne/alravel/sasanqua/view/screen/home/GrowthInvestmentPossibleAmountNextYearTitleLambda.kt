/*
 * Maps an optional current-asset result to next year's growth investment title, formatting the
 * year from nextYearNisaPower into a string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The growth investment possible amount next year title mapping. */
internal class GrowthInvestmentPossibleAmountNextYearTitleLambda(
    private val context: Context,
) : (RxOptional<CurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<CurrentAssetResult>): String {
        // An empty optional or a missing year falls back to empty_default, keeping the format
        // argument filled.
        val nextYear = it.value?.nextYearNisaPower?.powerYear
            ?: context.getString(R.string.empty_default)
        return context.getString(
            R.string.home_assets_nisa_growth_investment_title,
            nextYear,
        )
    }
}
