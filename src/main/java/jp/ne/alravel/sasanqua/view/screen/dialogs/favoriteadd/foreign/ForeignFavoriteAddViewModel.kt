/*
 * All of the foreign dialog's state comes from FavoriteAddViewModel, unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.foreign

import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.FavoriteAddViewModel

class ForeignFavoriteAddViewModel : FavoriteAddViewModel()
