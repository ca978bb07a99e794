/*
 * Makes a style callback that applies the card view model's color attribute, reading it each time
 * it is invoked.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

class RankingCardColorStyle2(
    private val cardModel: CyveTraRankingCardViewModel
) : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(cardModel.colorAttr)
    }
}
