package app.view.cyvetra

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.BaseNavCyveTraRankingUI
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingNavigator
import simplex.laguna.application.mixin.APIMixin

class CyveTraRankingUpUI(
    presenter: CyveTraRankingNavigator,
    parentVM: CyveTraRankingViewModel,
    parentPresenter: CyveTraRankingPresenter,
    parentAPIMixin: APIMixin?
) : BaseNavCyveTraRankingUI(presenter, parentVM, parentPresenter, parentAPIMixin) {
    /**
     * Cards come from the descending list, in its order.
     */
    override val cyveTraRankingList: Observable<List<CyveTraRankingCardViewModel>>
        get() = parentVM.cyveTraDesc

    /**
     * The card adds one to the position it gets, so index 0 shows as rank 1.
     */
    override fun getCardModel(index: Int): Int = index
}
