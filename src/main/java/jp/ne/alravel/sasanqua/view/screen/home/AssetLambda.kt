/*
 * Builds the Spannable shown for the current asset value, switching between the formatted value
 * and a masked placeholder.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.text.Spannable
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.RxOptional

/** The asset display mapping. */
internal class AssetLambda(private val context: Context) :
    (RxOptional<CurrentAssetResult>, Boolean) -> Spannable {
    /**
     * Both branches pass through displaySpannable, so shown and masked values get the same final
     * wrapping step.
     */
    override fun invoke(result: RxOptional<CurrentAssetResult>, showAsset: Boolean): Spannable =
        if (showAsset) {
            displaySpannable(currentValueSpannable(result, this.context))
        } else {
            displaySpannable(maskedSpannable(this.context))
        }
}
