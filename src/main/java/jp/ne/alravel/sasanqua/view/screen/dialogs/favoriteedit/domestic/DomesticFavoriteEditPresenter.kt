/*
 * Drives the domestic-stock favorites edit. setFavoriteItems converts detail results into cell
 * models and loads them with the group id, and observeViewLifecycle removes a cell whenever its
 * delete event fires. Saving posts the group id with the view model's stocks, records a tracking
 * event and dismisses the modal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic

import simplex.laguna.ui.views.list.modelAnyEvents
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.EditFavoriteStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base.BaseFavoriteEditPresenter
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list.DomesticFavoriteEditCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

/**
 * 「お気に入り銘柄」国内株式編集用
 */
class DomesticFavoriteEditPresenter(
    override val kodein: Kodein,
    private val vm: DomesticFavoriteEditViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : BaseFavoriteEditPresenter<DomesticFavoriteEditViewModel, DomesticFavoriteEditCellModel>(
    kodein,
    vm,
    apiHandler,
    router
) {

    // MARK: - 定義
    private val trackingUtil: TrackingUtil by instance()
    val favoriteRepository: FavoriteRepository by instance()

    // MARK: - ライフサイクル
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The subscription is tied to the given lifecycle through useEffect, with an empty
        // dependency list.
        useEffect(lifecycle, {
            vm.items.modelAnyEvents().asRxOptionalMapped {
                // Only FavoriteEdit_delete events whose target is a DomesticFavoriteEditCellModel
                // are kept. All other events map to null, and unwrapOptional drops them.
                if (it.identifier == "FavoriteEdit_delete" &&
                    DomesticFavoriteEditCellModel::class.java.isAssignableFrom(it.target.javaClass)
                ) {
                    it.target as DomesticFavoriteEditCellModel
                } else {
                    null
                }
            }.unwrapOptional().subscribe {
                vm.removeItem(it)
            }
        }, emptyList())
    }

    // MARK: - 処理
    fun setFavoriteItems(groupId: Int?, items: List<FavoriteStockDetailResult>?) {
        // If either input is null, the view model is left untouched.
        if (groupId == null || items == null) {
            return
        }
        val bindableItems = mutableListOf<DomesticFavoriteEditCellModel>()
        items.forEach {
            // bindableItems.size counts only accepted cells. If the second of three results yields
            // null, the third receives 1, not 2.
            val newItem = DomesticFavoriteEditCellModel.fromDetailResult(it, bindableItems.size) ?: return@forEach
            bindableItems.add(newItem)
        }
        vm.updateItems(groupId, bindableItems)
    }

    override fun updateFavoriteRequest() {
        // The request, the tracking and the dismissal run inside withPost in that order, and a
        // null router skips the dismissal.
        apiHandler.withPost {
            favoriteRepository.editFavoriteStockGroup(EditFavoriteStockGroupParam(vm.selectedIndex, vm.favoriteStocks()))
            trackingUtil.trackEventWhenReady(TrackingEvent.saveFavoriteDomesticStockList())
            router?.dismiss()
        }
    }

}
