/*
 * Holds the dialog's list of cell models and converts it back into FavoriteStock values with
 * toFavoriteStock, in the order the list currently holds them.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic

import jp.ne.alravel.sasanqua.models.FavoriteStock
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.FavoriteEditViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.DomesticFavoriteEditCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.toFavoriteStock

class DomesticFavoriteEditViewModel : FavoriteEditViewModel<DomesticFavoriteEditCellModel>() {

    /** Converts the current list items, in their current order, into favorite stocks. */
    fun favoriteStocks(): List<FavoriteStock> {
        return items.currentItems.map { it.toFavoriteStock() }
    }
}
