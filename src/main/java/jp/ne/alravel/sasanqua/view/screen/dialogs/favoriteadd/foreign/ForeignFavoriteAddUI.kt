/*
 * Gives the foreign view model and presenter to the shared favorite-add UI and adds no behavior of
 * its own.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.foreign

import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddUI

class ForeignFavoriteAddUI(vm: ForeignFavoriteAddViewModel, presenter: ForeignFavoriteAddPresenter) :
    BaseFavoriteAddUI<ForeignFavoriteAddViewModel>(vm, presenter)
