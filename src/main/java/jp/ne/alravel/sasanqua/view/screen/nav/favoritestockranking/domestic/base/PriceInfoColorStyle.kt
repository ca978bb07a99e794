/*
 * Style function with the same gravity and color as PriceInfoChangeColorStyle. It reads
 * rankingColor on every call, so reapplying the style picks up a changed value.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import app.ranking.FavoriteStockRankingViewModel
import simplex.laguna.ui.style.StyleBuilder

internal class PriceInfoColorStyle(
    private val cardModel: FavoriteStockRankingViewModel
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        style.setGravity(Gravity.CENTER_VERTICAL)
        style.setColorAttr(cardModel.rankingColor)
    }
}
