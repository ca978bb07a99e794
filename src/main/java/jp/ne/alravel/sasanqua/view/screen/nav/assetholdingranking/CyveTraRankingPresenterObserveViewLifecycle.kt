/*
 * Suspending presenter extension whose only step is a single loadRanking call.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

suspend fun CyveTraRankingPresenter.observeViewLifecycle() {
    loadRanking()
}
