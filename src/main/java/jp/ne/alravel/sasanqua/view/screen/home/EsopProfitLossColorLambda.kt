/*
 * Chooses the color int for the ESOP profit and loss value, defaulting to the theme's
 * lg_color_text attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * The esop profit and loss color mapping.
 */
internal class EsopProfitLossColorLambda(private val context: Context) :
    (RxOptional<BranoVan>, Boolean) -> Int {
    override fun invoke(branoVan: RxOptional<BranoVan>, showAsset: Boolean): Int =
        if (showAsset) {
            esopProfitLossColor(branoVan, context)
        } else {
            // Hidden assets yield null here, so both they and a null helper color resolve to the
            // theme text color.
            null
        } ?: getColorFromTheme(context, R.attr.lg_color_text)
}
