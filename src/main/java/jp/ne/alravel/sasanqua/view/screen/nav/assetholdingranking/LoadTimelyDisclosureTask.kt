/*
 * Fetches timely disclosures for one stock code, passing four null arguments and 2L as the last.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult

internal suspend fun CyveTraRankingPresenter.loadTimelyDisclosureTask(code: String): List<TimelyDisclosureResult> =
    corporationRepository.fetchTimelyDisclosures(code, null, null, null, null, 2L)
