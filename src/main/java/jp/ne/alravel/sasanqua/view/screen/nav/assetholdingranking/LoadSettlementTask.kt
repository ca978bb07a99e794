/*
 * Fetches settlement results for one stock code, passing null for both remaining repository
 * arguments.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.models.SettlementResult

internal suspend fun CyveTraRankingPresenter.loadSettlementTask(code: String): List<SettlementResult> =
    corporationRepository.fetchSettlements(code, null, null)
