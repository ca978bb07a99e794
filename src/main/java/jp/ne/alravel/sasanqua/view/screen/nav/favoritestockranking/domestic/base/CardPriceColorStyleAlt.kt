/*
 * Colours a card's price text with the model's price-change colour attribute, and sets only the
 * colour, leaving gravity and margins as they are.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import app.ranking.FavoriteStockRankingViewModel

class CardPriceColorStyleAlt(private val cardModel: FavoriteStockRankingViewModel)
    : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(cardModel.priceChangeColor)
    }
}
