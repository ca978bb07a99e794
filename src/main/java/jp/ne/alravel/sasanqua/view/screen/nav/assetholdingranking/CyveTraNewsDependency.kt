/*
 * Collects the non-null codes of ranking card view models into a new list, in input order,
 * skipping cards without a code; empty input gives an empty list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel

/** ニュース取得用コード一覧 */
internal object CyveTraNewsDependency : (List<CyveTraRankingCardViewModel>) -> List<String> {
    override fun invoke(viewModels: List<CyveTraRankingCardViewModel>): List<String> = buildList {
        for (viewModel in viewModels) {
            viewModel.code?.let { code -> add(code) }
        }
    }
}
