/*
 * Produces the wrap current value text, or masking_default when showAsset is false; because the
 * Context is nullable, both paths fall back to an empty string.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import simplex.laguna.core.rx.RxOptional

internal class HomeAssetsViewModelDisplayWrapCurrentValueLambda(
    private val context: Context?
) : (RxOptional<WrapCurrentAssetResult>, Boolean) -> String {
    override fun invoke(result: RxOptional<WrapCurrentAssetResult>, showAsset: Boolean): String {
        return if (showAsset) {
            // A null from currentValueText also becomes an empty string.
            currentValueText(result, context) ?: ""
        } else {
            context?.getString(R.string.masking_default) ?: ""
        }
    }
}
