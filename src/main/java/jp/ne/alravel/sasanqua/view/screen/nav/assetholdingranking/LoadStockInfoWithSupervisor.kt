/*
 * Wraps loadStockInfoGuarded in supervisorScope and suspends until it completes.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import kotlinx.coroutines.supervisorScope

suspend fun CyveTraRankingPresenter.loadStockInfoWithSupervisor() = supervisorScope {
    loadStockInfoGuarded()
}
