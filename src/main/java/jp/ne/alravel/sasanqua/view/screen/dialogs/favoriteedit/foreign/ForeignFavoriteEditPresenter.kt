/*
 * Drives the foreign-stock favorite edit dialog: it removes rows when their delete button fires,
 * rebuilds the list from server detail results and posts the edited group back.
 * observeViewLifecycle has to be called with the view's lifecycle before delete taps reach the
 * model. updateItems loads the rows. updateFavoriteRequest sends the model's current group id and
 * stocks, records a tracking event and closes the dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign

import simplex.laguna.ui.views.list.modelAnyEvents
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.EditFavoriteForeignStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditPresenter
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list.ForeignFavoriteEditCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class ForeignFavoriteEditPresenter(
        override val kodein: Kodein,
        private val vm: ForeignFavoriteEditModel,
        private val apiHandler: ApiLoadingSupport,
        private val router: Navigator?)
    : BaseFavoriteEditPresenter<ForeignFavoriteEditModel, ForeignFavoriteEditCellModel>(kodein, vm, apiHandler, router) {
    private val trackingUtil: TrackingUtil by instance()

    val foreignFavoriteRepository: ForeignFavoriteRepository by instance()

    /**
     * 監視を開始する
     *
     * @param lifecycle  Lifecycle
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // 削除ボタン押下時
            vm.listModel.modelAnyEvents().asRxOptionalMapped {
                // Only events with the identifier "FavoriteEdit_delete" whose target is a
                // ForeignFavoriteEditCellModel map to that row; every other event maps to null and
                // is dropped by unwrapOptional before removeItem is called.
                when {
                    it.identifier == "FavoriteEdit_delete" &&
                            ForeignFavoriteEditCellModel::class.java.isAssignableFrom(it.target.javaClass) -> it.target as ForeignFavoriteEditCellModel
                    else -> null
                }
            }.unwrapOptional().subscribe { vm.removeItem(it) }
        }, emptyList())
    }

    override fun updateFavoriteRequest() {
        // Tracking and dismissal come after the repository call inside the same block, so they are
        // not reached if that call throws.
        apiHandler.withPost {
            val params = EditFavoriteForeignStockGroupParam(
                    vm.groupId,
                    vm.getFavoriteStocks()
            )
            foreignFavoriteRepository.editFavoriteForeignStockGroup(params)

            trackingUtil.trackEventWhenReady(TrackingEvent.saveFavoriteForeignStockList())
            // With a null router, the save still runs but the dialog stays open.
            router?.dismiss()
        }
    }

    fun updateItems(groupId: Int?, items: List<FavoriteForeignStockDetailResult>?) {
        // A missing group id or item list leaves the model unchanged.
        if (groupId == null || items == null) return

        val newItems = mutableListOf<ForeignFavoriteEditCellModel>()
        // The index is taken from newItems.size, so indices stay contiguous when results are
        // skipped; for items A, B (no row), C, the rows A and C get 0 and 1.
        items.forEach { item ->
            ForeignFavoriteEditCellModel.from(item, newItems.size)?.let {
                newItems.add(it)
            }
        }

        vm.updateItems(groupId, newItems)
    }
}
