/*
 * Fetches news, settlement and timely-disclosure data for one stock code concurrently and turns it
 * into a ranking list for each view model holding that code. Control runs from filtering and
 * clearing those view models, through three IO fetches joined by await, to building, emitting and
 * marking each loaded; the loaded flags gate the early return.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.models.NewsResult
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.RxOptional

/**
 * 指定された銘柄に関するニュース・決算・適時開示の情報を非同期で並列取得し、
 * 対応する [HomeRankingViewModel] の `rankingItemsSubject` を通してUIへ流す。
 *
 * 主な処理フロー:
 * 1. 対象の銘柄コードに該当する V M をフィルターし、該当するものが
 *    1 つも無い場合、または全てが既にロード済の場合は早期リターン。
 * 2. フィルター対象の各要素に対して、
 *    `rankingItemsSubject` に空リスト（`RxOptional([])`）を通知。
 * 3. `supervisorScope` 内部で以下の 3 つタスクを `async(Dispatchers.IO)` で並列に起動:
 *    - [fetchNews]: ニュース情報
 *    - [loadSettlementTask]: 決算情報
 *    - [loadTimelyDisclosureTask]: 適時開示情報
 * 4. 上記 3 つの並列タスクをそれぞれ `await` して
 *    `List<NewsResult>`, `List<SettlementResult>`, `List<TimelyDisclosureResult>` を取得。
 *    取得に失敗したタスクの結果は空リストとして扱う。
 * 5. フィルターされた V M 群それぞれに [buildRankingList] を適用して
 *    ランキングリストを構築し、`rankingItemsSubject` に送出 (`RxOptional(...)`) する。
 *    さらに各 V M の `isLoaded` フラグを `true` にする。
 *
 * **エラー時のフォールバック**:
 * - 上記以外で例外が発生した場合は `rankingItemsSubject` に空リスト（`RxOptional([])`）を流す（`isLoaded` は更新しない）。
 */
internal suspend fun CyveTraRankingPresenter.loadInfoDataByCode(
    rankingViewModels: List<HomeRankingViewModel>,
    code: String,
) {
    val filteredRankingViewModels = rankingViewModels.filter { it.code == code }
    // The return needs every matching view model to be loaded; if only one of two is loaded, both
    // are cleared, refetched and rebuilt.
    if (filteredRankingViewModels.isEmpty() || filteredRankingViewModels.all { it.isLoaded }) return

    // Subscribers therefore see an empty list for the whole fetch, replacing whatever the previous
    // load emitted.
    filteredRankingViewModels.forEach { it.rankingItemsSubject.onNext(RxOptional(listOf())) }

    // 並列実行
    supervisorScope {
        try {
            // All three deferreds start before the first await, so the fetches overlap; under
            // supervisorScope a failed fetch does not cancel its siblings and only surfaces when
            // its await throws.
            val newsDeferred = async(Dispatchers.IO) {
                fetchNews(code)
            }
            val settlementDeferred = async(Dispatchers.IO) {
                loadSettlementTask(code)
            }
            val timelyDisclosureDeferred = async(Dispatchers.IO) {
                loadTimelyDisclosureTask(code)
            }

            // 取得に失敗したカテゴリは空リストとして扱う
            val corpNews: List<NewsResult> = try {
                // Cancellation is rethrown rather than turned into an empty list, so cancelling
                // the caller still stops this function; map { it } copies the result into a new
                // list.
                newsDeferred.await().map { it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listOf()
            }
            val settlements: List<SettlementResult> = try {
                settlementDeferred.await().map { it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listOf()
            }
            val disclosures: List<TimelyDisclosureResult> = try {
                timelyDisclosureDeferred.await().map { it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                listOf()
            }

            filteredRankingViewModels.forEach { rankingViewModel ->
                rankingViewModel.rankingItemsSubject.onNext(RxOptional(rankingViewModel.buildRankingList(corpNews, settlements, disclosures)))
                // Marked loaded only after its list is emitted, so once the loop completes a later
                // call with the same code returns early.
                rankingViewModel.setLoaded(true)
            }
        } catch (e: Exception) {
            // 例外発生時は空リストを通知する
            filteredRankingViewModels.forEach { it.rankingItemsSubject.onNext(RxOptional(listOf())) }
        }
    }
}
