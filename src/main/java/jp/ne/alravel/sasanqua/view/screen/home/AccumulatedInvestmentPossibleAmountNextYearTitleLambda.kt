/*
 * Maps an optional current-asset result to next year's accumulated investment title by formatting
 * one year value into a string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The accumulation investment possible amount next year title mapping. */
internal class AccumulatedInvestmentPossibleAmountNextYearTitleLambda(
    private val context: Context,
) : (RxOptional<CurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<CurrentAssetResult>): String {
        // An empty optional or a null field yields empty_default, so the title still formats.
        val nextYear = it.value?.nextYearNisaPower?.powerYear
            ?: context.getString(R.string.empty_default)
        return context.getString(R.string.home_assets_nisa_accumulated_investment_title, nextYear)
    }
}
