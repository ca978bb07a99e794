/*
 * Binds the domestic view model and presenter to the shared favorite-add UI, adding no behavior of
 * its own.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.domestic

import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddUI

class DomesticFavoriteAddUi(
	vm: DomesticFavoriteAddViewModel,
	presenter: DomesticFavoriteAddPresenter
) : BaseFavoriteAddUI<DomesticFavoriteAddViewModel>(vm, presenter)
