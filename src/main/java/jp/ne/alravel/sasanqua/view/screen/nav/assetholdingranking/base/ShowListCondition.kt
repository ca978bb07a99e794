/*
 * True whenever the card list has at least one element, whatever the boolean argument is.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

object ShowListCondition : (List<CyveTraRankingCardViewModel>, Boolean) -> Boolean {

    override fun invoke(list: List<CyveTraRankingCardViewModel>, finishedLoad: Boolean): Boolean {
        return list.isNotEmpty()
    }
}
