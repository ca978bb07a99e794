/*
 * Turns the edit list's current rows into FavoriteForeignStock entries in the list's present
 * order, so a reordered list gives a reordered result; only each row's code is carried over.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign

import jp.ne.alravel.sasanqua.models.FavoriteForeignStock
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.FavoriteEditViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.ForeignFavoriteEditItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.toFavoriteStock

class ForeignFavoriteEditModel : FavoriteEditViewModel<ForeignFavoriteEditItem>() {
    fun getFavoriteStocks(): List<FavoriteForeignStock> {
        return items.currentItems.map {
            it.toFavoriteStock()
        }
    }
}
