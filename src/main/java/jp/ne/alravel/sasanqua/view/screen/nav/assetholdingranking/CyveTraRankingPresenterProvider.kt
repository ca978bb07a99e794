/*
 * Contract for types that expose a CyveTraRankingPresenter to their collaborators.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

interface CyveTraRankingPresenterProvider {

  val presenter: CyveTraRankingPresenter
}
