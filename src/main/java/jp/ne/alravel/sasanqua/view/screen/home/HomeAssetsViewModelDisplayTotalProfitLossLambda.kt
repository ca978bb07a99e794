/*
 * Produces the total profit/loss text: the formatted value from the result while showAsset is
 * true, or the masking_default string when assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.extensions.formattedTotalProfitLoss
import simplex.laguna.core.rx.RxOptional

internal class HomeAssetsViewModelDisplayTotalProfitLossLambda(
    private val context: Context
) : (RxOptional<CurrentAssetResult>, Boolean) -> String {
    override fun invoke(result: RxOptional<CurrentAssetResult>, showAsset: Boolean): String {
        return if (showAsset) {
            // The whole optional is passed on, so the extension decides what an empty result
            // shows.
            result.formattedTotalProfitLoss(context)
        } else {
            context.getString(R.string.masking_default)
        }
    }
}
