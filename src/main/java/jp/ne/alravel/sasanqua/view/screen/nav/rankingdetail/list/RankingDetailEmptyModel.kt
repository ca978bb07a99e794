/*
 * Model for the empty placeholder row, with a fixed identifier and an equality check that is
 * always false.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

class RankingDetailEmptyModel : RankingDetailListItem() {
    override val diffIdentifier: Any get() = "RankingDetailEmptyCellModel"

    override fun isEqualsToObject(o1: Any): Boolean = false
}
