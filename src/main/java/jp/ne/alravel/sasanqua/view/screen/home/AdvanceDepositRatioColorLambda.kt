/*
 * Chooses the color int for the advance deposit ratio display from the result and the show-asset
 * flag.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

/** The advance deposit ratio color mapping. */
internal class AdvanceDepositRatioColorLambda(private val context: Context) :
    (RxOptional<BuyingPowerResult>, Boolean) -> Int {
    override fun invoke(result: RxOptional<BuyingPowerResult>, showAsset: Boolean): Int =
        if (showAsset) {
            advanceDepositRatioColor(result, context)
        } else {
            // Masking yields null, so the elvis applies the theme's lg_color_text, as it also does
            // when advanceDepositRatioColor returns null.
            null
        } ?: getColorFromTheme(context, R.attr.lg_color_text)
}
