/*
 * Domestic variant of the shared favorite-add view model, adding no state.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.domestic

import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.FavoriteAddViewModel

class DomesticFavoriteAddViewModel : FavoriteAddViewModel()
