/*
 * Produces the required deposit amount text, or masking_default when assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional

/** The required deposit amount mapping. */
internal class RequiredDepositAmountLambda(private val context: Context) :
    (RxOptional<BuyingPowerResult>, Boolean) -> String {
    /**
     * orEmpty turns a null from requiredDepositAmountText into an empty string rather than a
     * placeholder, so nothing is shown for a missing value.
     */
    override fun invoke(result: RxOptional<BuyingPowerResult>, showAsset: Boolean): String =
        if (showAsset) {
            requiredDepositAmountText(result, context)
        } else {
            context.getString(R.string.masking_default)
        }.orEmpty()
}
