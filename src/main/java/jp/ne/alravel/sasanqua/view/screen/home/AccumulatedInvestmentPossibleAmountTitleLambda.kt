/*
 * Maps an optional current-asset result to the accumulated investment title for the current NISA
 * power year, using the same title resource as the next-year variant.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The accumulation investment possible amount title mapping. */
internal class AccumulatedInvestmentPossibleAmountTitleLambda(
    private val context: Context,
) : (RxOptional<CurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<CurrentAssetResult>): String {
        // Falls back to empty_default when nothing is loaded.
        val powerYear = it.value?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)
        return context.getString(R.string.home_assets_nisa_accumulated_investment_title, powerYear)
    }
}
