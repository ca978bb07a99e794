/*
 * Chooses the color of the total profit/loss figure: while showAsset is true it leaves the choice
 * to the result's totalProfitLossColor extension, otherwise it returns the theme's plain text
 * color.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.extensions.totalProfitLossColor
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

internal class HomeAssetsViewModelDisplayTotalProfitLossColorLambda(
    private val context: Context
) : (RxOptional<CurrentAssetResult>, Boolean) -> Int {
    override fun invoke(result: RxOptional<CurrentAssetResult>, showAsset: Boolean): Int {
        return if (showAsset) {
            result.totalProfitLossColor(context)
        } else {
            // Masked values always get the neutral text color.
            context.getColorFromTheme(R.attr.lg_color_text)
        }
    }
}
