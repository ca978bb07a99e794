/*
 * Loads the user's favorite groups for foreign stocks and adds the selected stock code to a chosen
 * group. fetch runs the repository call inside apiHandler's loading wrapper, maps each result to a
 * group model, drops the ones that map to null and stores the list in the view model.
 * registerFavorite relies on a code set earlier through setCode. Within one post wrapper it then
 * registers the stock, records a tracking event, shows a confirmation alert and dismisses the
 * dialog, in that order.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.foreign

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.RegisterFavoriteForeignStockParam
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.BaseFavoriteAddPresenter
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base.FavoriteGroupModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.router.Navigator

class ForeignFavoriteAddPresenter(
    override val kodein: Kodein,
    private val viewModel: ForeignFavoriteAddViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : BaseFavoriteAddPresenter<ForeignFavoriteAddViewModel>(kodein) {

    private val foreignFavoriteRepository: ForeignFavoriteRepository by instance()

    private val trackingUtil: TrackingUtil by instance()

    override fun fetch(): Disposable {
        apiHandler.withLoading(key = "ForeignFavoriteAddPresenter:findFavoriteStockKey") {
            viewModel.setGroups(
                foreignFavoriteRepository.fetchFavoriteForeignStocks().mapNotNull { result ->
                    FavoriteGroupModel.fromForeignResult(result)
                }
            )
        }
        // The loading runs through withLoading, not an Rx subscription, so nothing is attached to
        // this empty disposable.
        return CompositeDisposable()
    }

    override fun registerFavorite(group: FavoriteGroupModel, context: Context) {
        // With no code selected, the method returns without registering, tracking or alerting.
        val code = viewModel.codeSubject.currentOptionalValue ?: return
        apiHandler.withPost(key = "ForeignFavoriteAddPresenter:registerFavoriteStockKey") {
            val param = RegisterFavoriteForeignStockParam(
                code = code,
                id = group.groupId
            )
            foreignFavoriteRepository.registerFavoriteForeignStock(param)

            // The group id is sent to tracking as a string together with the stock code.
            trackingUtil.trackEventWhenReady(TrackingEvent.addFavoriteForeignStockFromSearch(code, group.groupId.toString()))

            // The alert has an empty title and the M0011 message, and the dialog closes right
            // after; both steps are skipped when there is no router.
            router
                ?.showAlert(
                    title = "",
                    message = context.getString(R.string.M0011)
                )
            router?.dismiss()
        }
    }

    /**
     * A null code is ignored; otherwise the code becomes the selection, with null as the second
     * argument.
     */
    fun setCode(code: String?) {
        code?.also {
            viewModel.setSelection(code, null)
        }
    }

    companion object

}
