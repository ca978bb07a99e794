/*
 * Implements AsyncPageLoader for foreign favorite pages by delegating to the parent
 * FavoritePagerPresenter through WeakReferenceDelegate. Loading calls the parent's refresh,
 * falling back to an already completed Deferred, and cancel calls openForeignStockSearch.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * お気に入り外国株ページに共通する処理のプレゼンタ
 */
class ForeignFavoriteStockPageCommonPresenter(pagerPresenter: FavoritePagerPresenter)
    : AsyncPageLoader {

    /**
     * 親のプレゼンタ
     */
    private val pagerPresenter by WeakReferenceDelegate(pagerPresenter)

    // 親のプレゼンタが無いか結果が無い場合は完了済みのDeferredを返す
    override suspend fun loadPageAsync(scope: CoroutineScope): Deferred<Unit> =
            pagerPresenter?.refresh(scope) ?: CompletableDeferred(Unit)

    /**
     * When the delegate yields no parent, this does nothing.
     */
    override fun cancel() {
        pagerPresenter?.openForeignStockSearch()
    }
}
