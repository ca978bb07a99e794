package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCell2

/**
 * お気に入り国内株ページに共通する処理のプレゼンタ
 */
interface FavoriteDomesticStockPageCommonPresenter
    : AsyncPageLoader {

    // 銘柄アラートアイコンをタップ
    fun onStockAlertClicked(cell: DomesticFavoriteStockCell2)

    fun registerAlert(cell: DomesticFavoriteStockCell2) = onStockAlertClicked(cell)

    fun reload() = cancel()
}
