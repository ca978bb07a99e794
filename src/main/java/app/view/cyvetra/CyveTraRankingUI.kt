/*
 * Fills the shared ranking UI with the parent view model's ascending card stream and maps each
 * card index to a rank counted back from the end.
 */
package app.view.cyvetra

import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingNavigator
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.BaseNavCyveTraRankingUI
import simplex.laguna.application.mixin.APIMixin
import io.reactivex.Observable

class CyveTraRankingUI(
    presenter: CyveTraRankingNavigator,
    parentVM: CyveTraRankingViewModel,
    parentPresenter: CyveTraRankingPresenter,
    parentAPIMixin: APIMixin?
) : BaseNavCyveTraRankingUI(presenter, parentVM, parentPresenter, parentAPIMixin) {
    override val cyveTraRankingList: Observable<List<CyveTraRankingCardViewModel>>
        get() = parentVM.cyveTraAsc

    /**
     * Counts backward from rankIndex: with rankIndex 10, index 0 gives 9 and index 9 gives 0.
     */
    override fun getCardModel(index: Int): Int =
        parentVM.rankIndex - index - 1
}
