/*
 * Declares what favourite pages share: a reload whose Deferred completes when done, and cancel.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * お気に入りページに共通する処理: ページの再読み込みと、銘柄追加（銘柄検索を開く）
 */
interface AsyncPageLoader {

    // ページを読み込み直し、完了を待つ Deferred を返す
    suspend fun loadPageAsync(scope: CoroutineScope): Deferred<Unit>

    // 空のページの「銘柄を追加」: 銘柄検索を開く
    fun cancel()
}

/**
 * Another name for the same interface.
 */
typealias FavoriteStockPageCommonPresenter = AsyncPageLoader
