/*
 * Moves settings between the store and the shared view model. Loading turns stored settings into
 * list items numbered by their stored order. Saving turns the current on-screen order back into
 * settings, writes them, reports a tracking event and dismisses. Closing only reports a cancel
 * event.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.StockDetailSetting
import jp.ne.alravel.sasanqua.service.StockDetailSettingStore
import jp.ne.alravel.sasanqua.view.screen.stock.setting.list.StockDetailSettingItem
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.stockDetailSectionsEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator

class StockDetailSettingPresenter(
    override val kodein: Kodein,
    private val vm: StockDetailSettingViewModel,
    private val service: StockDetailSettingStore,
    private val router: Navigator?) : KodeinAware {

    private val applicationContext: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * Indexes come from the order get() returns; three stored settings become items 0, 1 and 2.
     */
    fun loadItems() {
        val settings =
                service
                        .get()
                        .mapIndexed { index, item -> StockDetailSettingItem(index, item.id, item.name, item.visible) }
        vm.publish(settings)
    }

    fun save() {
        // The index is the row's position after any dragging; moving the third row to the top
        // saves it with position 0.
        val settings =
                vm.items.currentItems.mapIndexed { index, item -> StockDetailSetting(item.id, item.name,
                        index, item.isVisible) }
        service.save(settings)
        trackingUtil.trackEventWhenReady(TrackingEvent.stockDetailSectionsEvent(applicationContext, settings))
        // With a null router the settings are still saved and tracked, but the modal stays open.
        router?.dismiss()
    }

    fun trackClose() {
        trackingUtil.trackEventWhenReady(TrackingEvent.cancelStockDetailSettings())
    }
}
