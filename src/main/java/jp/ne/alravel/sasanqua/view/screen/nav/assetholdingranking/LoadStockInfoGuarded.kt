package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import java.util.concurrent.CancellationException

/**
 * 株式情報の読み込みを行う。
 *
 * フロー:
 * - [loadStockInfo] を実行する。
 * - [CancellationException] は呼び出し元へ伝播させてキャンセルの連動を担保し、
 *   それ以外の例外は **握り潰して** スキップする。
 */
suspend fun CyveTraRankingPresenter.loadStockInfoGuarded() {
    try {
        loadStockInfo()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it still reaches the caller. Any other failure is dropped.
        throw e
    } catch (e: Exception) {
        // loadStockInfo 内部で発生した例外で上位スコープが失敗しないよう無視する
    }
}
