/*
 * True only when the card list is empty and the boolean flag is also true.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

object ShowEmptyMessageCondition : (List<CyveTraRankingCardViewModel>, Boolean) -> Boolean {

    override fun invoke(list: List<CyveTraRankingCardViewModel>, isEnabled: Boolean): Boolean {
        return list.isEmpty() && isEnabled
    }
}
