/*
 * Passes the domestic favorite page's callbacks on to the pager presenter. Each call goes through
 * a weak reference, so the calls do nothing once that presenter has been collected.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class DomesticFavoriteStockPageCommonPresenter(pagerPresenter: FavoritePagerPresenter) : FavoriteDomesticStockPageCommonPresenter {

    // Held weakly so this presenter does not keep the pager presenter alive
    private val pagerPresenter: FavoritePagerPresenter? by WeakReferenceDelegate(pagerPresenter)

    override fun onStockAlertClicked(cellModel: DomesticFavoriteStockCellModel) {
        pagerPresenter?.onStockAlertClicked(cellModel)
    }

    /**
     * When the pager presenter is gone, this returns a Deferred that has already completed, so
     * callers awaiting the load do not wait forever.
     */
    override suspend fun loadPageAsync(scope: CoroutineScope): Deferred<Unit> = pagerPresenter?.refresh(scope) ?: CompletableDeferred(Unit)

    override fun cancel() {
        pagerPresenter?.openDomesticStockSearch()
    }
}
