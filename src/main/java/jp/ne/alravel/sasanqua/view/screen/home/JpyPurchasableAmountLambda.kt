/*
 * Produces the JPY purchasable amount text, or masking_default when assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional

/** The JPY purchasable amount mapping. */
internal class JpyPurchasableAmountLambda(
    private val context: Context,
) : (RxOptional<BuyingPowerResult>, Boolean) -> String {
    override fun invoke(result: RxOptional<BuyingPowerResult>, showAsset: Boolean): String =
        if (showAsset) {
            purchasableAmountText(result, context)
        } else {
            // Unlike the sibling mappings that use orEmpty, a null from purchasableAmountText
            // shows empty_default rather than an empty string.
            context.getString(R.string.masking_default)
        } ?: context.getString(R.string.empty_default)
}
