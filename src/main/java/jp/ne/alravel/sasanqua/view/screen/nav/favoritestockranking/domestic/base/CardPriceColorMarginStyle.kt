/*
 * Styles a card's price text with the model's price-change colour attribute, bottom gravity and a
 * bottom margin, so the price sits at the bottom of its space.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder
import app.ranking.FavoriteStockRankingViewModel

class CardPriceColorMarginStyle(private val cardModel: FavoriteStockRankingViewModel)
    : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(cardModel.priceChangeColor)
        styleBuilder.setGravity(Gravity.BOTTOM)
        // The 4 dp margin is converted to pixels with the given context, so it scales with screen
        // density.
        styleBuilder.setMarginBottom(DimensionUtils.dpToPx(context, 4))
    }
}
