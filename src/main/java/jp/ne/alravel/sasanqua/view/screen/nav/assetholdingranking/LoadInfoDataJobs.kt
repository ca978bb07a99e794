/*
 * Launches one child coroutine per code in the receiver scope, each asking the presenter to load
 * info for that code with the shared view models. It then suspends until every job has finished. A
 * failure for one code is swallowed, but cancellation is rethrown.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import java.util.concurrent.CancellationException

/** コードごとに情報を取得し、全件の完了を待つ */
internal suspend inline fun CoroutineScope.loadInfoDataJobs(
    codes: List<String>,
    presenter: CyveTraRankingPresenter,
    viewModels: List<CyveTraRankingCardViewModel>,
) {
    // Every job is launched before any join, so the codes load concurrently.
    codes.map(transform = {
        launch {
            supervisorScope {
                try {
                    presenter.loadInfoDataByCode(viewModels = viewModels, code = it)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // コード単位の取得失敗は無視して他のコードの取得を続ける
                }
            }
        }
    }).forEach { it.join() }
}
