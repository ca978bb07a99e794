/*
 * Chooses the wrap total profit/loss color: while showAsset is true it uses
 * wrapTotalProfitLossColor, which can yield null, otherwise the theme's plain text color.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

internal class HomeAssetsViewModelDisplayWrapTotalProfitLossColorLambda(
    private val context: Context
) : (RxOptional<WrapCurrentAssetResult>, Boolean) -> Int {
    override fun invoke(result: RxOptional<WrapCurrentAssetResult>, showAsset: Boolean): Int {
        return if (showAsset) {
            // When no color is derived, the neutral text color is used as well.
            wrapTotalProfitLossColor(result, context) ?: context.getColorFromTheme(R.attr.lg_color_text)
        } else {
            context.getColorFromTheme(R.attr.lg_color_text)
        }
    }
}
