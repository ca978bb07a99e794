/*
 * Drives the alert-delete dialog: on confirm it either just closes, when no cells were removed, or
 * tracks the tap and posts a delete of the collected alert ids, then sends an OK modal event and
 * closes. For the view's lifecycle it listens to footer events from the view model's cell list and
 * removes the tapped cell, which is what fills vm.deletedIds. So observeViewLifecycle has to be
 * running before complete() has anything to delete.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.DeleteStockPriceAlertParam
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list.AlertDeleteCellModel
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.rx.useEffect

class AlertDeletePresenter(
    override val kodein:Kodein,
    private val vm: AlertDeleteViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
): KodeinAware {

    private val priceAlertRepository: PriceAlertRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val applicationContext: Context by instance()


    fun complete() {

        // No removed cells means no API call and no tracking event; the dialog simply returns to
        // the previous screen.
        if(!vm.deletedIds.isEmpty()) {
            trackingUtil.trackEventWhenReady(TrackingEvent.tapDeletePriceAlert())

            // The OK event and dismiss sit inside the block after the repository call, so they run
            // only once the delete call has returned.
            apiHandler.withPost(key = "AlertDeletePresenter:deleteAlertListKey", blockScreen = false, block = {
                val param = DeleteStockPriceAlertParam(vm.deletedIds)
                priceAlertRepository.deleteStockPriceAlerts(param)

                //Okイベント送信
                modalEventMixinDelegate.sendModalEvent(DialogActionType.OK)
                //画面を閉じる
                router?.dismiss()
            })
        }else{
            //遷移元画面に戻る
            router?.dismiss()
        }

    }


    fun observeViewLifecycle(lifecycle:Lifecycle){
        // Each event is mapped to an optional: only "alert_delete" events whose target is an
        // AlertDeleteCellModel carry a value, and unwrapOptional lets only those reach the
        // subscriber.
        lifecycle.useEffect(subscription = {vm.cellList.footerEvents.asRxOptionalMapped {
                // "alert_delete" イベントで対象が AlertDeleteCellModel の場合のみ通す
                if (it.identifier == "alert_delete" && AlertDeleteCellModel::class.java.isAssignableFrom(it.target.javaClass)) {
                    // The cast cannot fail, because isAssignableFrom has already checked the
                    // target's class.
                    it.target as AlertDeleteCellModel
                } else {
                    null
                }
            }.unwrapOptional().subscribe {
                //Cellを削除する
                vm.removeCell(it)
            }
        },
            dependencies = emptyList()
        )
    }

    companion object
}
