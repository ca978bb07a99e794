/*
 * Chooses the color int for the JPY purchasable amount from the result and the show-asset flag.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

/** The JPY purchasable amount color mapping. */
internal class JpyPurchasableAmountColorLambda(
    private val context: Context,
) : (RxOptional<BuyingPowerResult>, Boolean) -> Int {
    override fun invoke(result: RxOptional<BuyingPowerResult>, showAsset: Boolean): Int =
        if (showAsset) {
            purchasableAmountColor(result, context)
        } else {
            // Masking yields null, so the theme's lg_color_text applies, as it also does when
            // purchasableAmountColor returns null.
            null
        } ?: getColorFromTheme(context, R.attr.lg_color_text)
}
