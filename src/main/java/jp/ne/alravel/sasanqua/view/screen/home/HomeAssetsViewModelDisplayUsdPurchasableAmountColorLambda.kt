/*
 * Chooses the color of the USD purchasable amount: while showAsset is true it hands the raw
 * optional to usdPurchasableAmountColor, otherwise it uses the theme's plain text color.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

internal class HomeAssetsViewModelDisplayUsdPurchasableAmountColorLambda(
    private val context: Context
) : (RxOptional<BuyingPowerOfCurrenciesResult>, Boolean) -> Int {
    override fun invoke(result: RxOptional<BuyingPowerOfCurrenciesResult>, showAsset: Boolean): Int {
        return if (showAsset) {
            usdPurchasableAmountColor(result, context)
        } else {
            // Same neutral color as the other masked values.
            context.getColorFromTheme(R.attr.lg_color_text)
        }
    }
}
