/*
 * Produces the advance deposit ratio text, or the masking_default string when assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional

/** The advance deposit ratio lambda mapping. */
internal class AdvanceDepositRatioLambda(private val context: Context) :
    (RxOptional<BuyingPowerResult>, Boolean) -> String {
    /**
     * orEmpty applies to the whole if-expression, so a null from advanceDepositRatioText becomes
     * an empty string rather than a placeholder.
     */
    override fun invoke(result: RxOptional<BuyingPowerResult>, showAsset: Boolean): String =
        if (showAsset) {
            advanceDepositRatioText(result, context)
        } else {
            context.getString(R.string.masking_default)
        }.orEmpty()
}
