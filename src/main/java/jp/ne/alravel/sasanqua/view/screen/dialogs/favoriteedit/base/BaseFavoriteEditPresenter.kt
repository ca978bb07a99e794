/*
 * Base presenter that holds the view model, the loading handler and an optional router. Here load
 * only calls updateFavoriteRequest, which does nothing unless a subclass overrides it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base

import simplex.laguna.ui.views.list.BindingListItemModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

abstract class BaseFavoriteEditPresenter<VM : FavoriteEditViewModel<CM>, CM : BindingListItemModel>(
    override val kodein: Kodein,
    private val vm: VM,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware {


    // MARK: - 処理
    fun load() {
        updateFavoriteRequest()
    }

    open fun updateFavoriteRequest() { }

}
