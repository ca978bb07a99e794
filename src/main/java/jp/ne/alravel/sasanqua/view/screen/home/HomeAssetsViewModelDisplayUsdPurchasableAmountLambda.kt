/*
 * Produces the USD purchasable amount text, from usdPurchasableAmountText while showAsset is true,
 * or masking_default when assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import simplex.laguna.core.rx.RxOptional

internal class HomeAssetsViewModelDisplayUsdPurchasableAmountLambda(
    private val context: Context
) : (RxOptional<BuyingPowerOfCurrenciesResult>, Boolean) -> String {
    override fun invoke(result: RxOptional<BuyingPowerOfCurrenciesResult>, showAsset: Boolean): String {
        return if (showAsset) {
            usdPurchasableAmountText(result, context)
        } else {
            // The same mask string the other masked home asset values return.
            context.getString(R.string.masking_default)
        }
    }
}
