/*
 * Style function for a price-change cell. It centers content vertically and sets the color
 * attribute from rankingColor, which it reads from the view model on each call.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import app.ranking.FavoriteStockRankingViewModel
import simplex.laguna.ui.style.StyleBuilder

internal class PriceInfoChangeColorStyle(
    private val cardModel: FavoriteStockRankingViewModel
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        style.setGravity(Gravity.CENTER_VERTICAL)
        style.setColorAttr(cardModel.rankingColor)
    }
}
