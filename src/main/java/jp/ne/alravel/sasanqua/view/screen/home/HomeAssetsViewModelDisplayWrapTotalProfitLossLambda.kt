/*
 * Produces the wrap total profit/loss text, or masking_default when showAsset is false; a null
 * Context or a null text from totalProfitLossText both collapse to an empty string.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal class HomeAssetsViewModelDisplayWrapTotalProfitLossLambda(
    private val context: Context?
) : (RxOptional<WrapCurrentAssetResult>, Boolean) -> String {
    override fun invoke(result: RxOptional<WrapCurrentAssetResult>, showAsset: Boolean): String {
        return if (showAsset) {
            // The helper receives the nullable Context as it is.
            totalProfitLossText(result, context) ?: ""
        } else {
            context?.getString(R.string.masking_default) ?: ""
        }
    }
}
