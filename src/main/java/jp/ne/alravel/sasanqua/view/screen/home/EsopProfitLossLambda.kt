/*
 * Produces ESOP profit and loss text from an optional BranoVan, substituting masking_default when
 * assets are hidden.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import simplex.laguna.core.rx.RxOptional

/** The esop profit and loss mapping. */
internal class EsopProfitLossLambda(private val context: Context) :
    (RxOptional<BranoVan>, Boolean) -> String {
    /**
     * orEmpty wraps both branches, but only the esopProfitLossText branch can be null.
     */
    override fun invoke(branoVan: RxOptional<BranoVan>, showAsset: Boolean): String =
        if (showAsset) {
            esopProfitLossText(branoVan, context)
        } else {
            context.getString(R.string.masking_default)
        }.orEmpty()
}
