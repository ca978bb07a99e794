/*
 * Declares the shared contract for domestic favorite stock pages on top of AsyncPageLoader;
 * registering an alert routes to onStockAlertClicked, and reloading runs the inherited cancel.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel

/**
 * お気に入り国内株ページに共通する処理のプレゼンタ
 */
interface FavoriteDomesticStockPageCommonPresenter
    : AsyncPageLoader {

    // 銘柄アラートアイコンをタップ
    fun onStockAlertClicked(cell: DomesticFavoriteStockCellModel)

    fun registerAlert(cell: DomesticFavoriteStockCellModel) = onStockAlertClicked(cell)

    fun reload() = cancel()
}
