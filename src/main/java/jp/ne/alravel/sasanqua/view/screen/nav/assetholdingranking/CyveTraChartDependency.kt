/*
 * Turns ranking card view models into code and exchange type pairs, keeping input order.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel

internal object CyveTraChartDependency :
    (List<CyveTraRankingCardViewModel>) -> List<Pair<String, ExchangeType>> {
    override fun invoke(viewModels: List<CyveTraRankingCardViewModel>): List<Pair<String, ExchangeType>> =
        viewModels.mapNotNull { viewModel ->
            val code = viewModel.code ?: return@mapNotNull null
            (code to (viewModel.exchangeType ?: return@mapNotNull null))
        }
}
