/*
 * Contract for types that expose a CyveTraRankingViewModel to their collaborators.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

interface CyveTraRankingViewModelProvider {

  val viewModel: CyveTraRankingViewModel
}
