/*
 * Produces the ESOP current value text from an optional BranoVan, or masking_default when assets
 * are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import simplex.laguna.core.rx.RxOptional

/** The esop current value mapping. */
internal class EsopCurrentValueLambda(private val context: Context) :
    (RxOptional<BranoVan>, Boolean) -> String {
    /**
     * A null from esopCurrentValueText turns into an empty string through the trailing orEmpty.
     */
    override fun invoke(branoVan: RxOptional<BranoVan>, showAsset: Boolean): String =
        if (showAsset) {
            esopCurrentValueText(branoVan, context)
        } else {
            context.getString(R.string.masking_default)
        }.orEmpty()
}
