/*
 * Runs the home-settings dialog. reload turns stored settings into indexed rows in the view model.
 * A subscription tied to the lifecycle reacts when a row's visibility is toggled, and save writes
 * the rows back, sends tracking events and dismisses. If a toggle leaves no row visible, that
 * row's index is parked in selectedIndex and an alert is shown; restoreSelection later turns that
 * row back on. The visible count is republished after every change.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting

import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional
import android.content.Context

import androidx.lifecycle.Lifecycle

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.HomeSetting
import jp.ne.alravel.sasanqua.service.HomeSettingService
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list.HomeSettingItem as HomeSettingCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.marketCountEvent
import jp.ne.alravel.sasanqua.view.utils.marketFlagEvent

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.onNext
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.router.Navigator

open class HomeSettingPresenter(
        override val kodein: Kodein,
        private val service: HomeSettingService,
        private val viewModel: HomeSettingViewModel,
        private val router: Navigator?,
        private val countLimitModalDialogId: String
) : KodeinAware {

    private val applicationContext: Context
            by instance()

    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            viewModel.items.footerEvents
                    .asRxOptionalMapped {
                        // Only footer events with the identifier "visibleChanged" go on; any other
                        // event maps to null and is dropped by unwrapOptional, as is a target that
                        // is not a cell model.
                        if (it.identifier != "visibleChanged") return@asRxOptionalMapped null
                        it.target as? HomeSettingCellModel
                    }
                    .unwrapOptional()
                    .subscribe { onItemChanged(it) }
        }, emptyList())
    }

    fun reload(viewAppeared: Boolean) {
        // Rows are only rebuilt before the view has appeared, so a later reload keeps toggles that
        // have not been saved yet. Each row's list position becomes its rowIndex.
        if (!viewAppeared) {
            val items = service.getHomeSettings().mapIndexed { index, setting ->
                HomeSettingCellModel(index, setting.id, setting.name, setting.visible)
            }
            viewModel.submitItems(items)
        }
        viewModel.checkUpdateVisibleCount()
    }

    fun restoreSelection() {
        // A non-null value means onItemChanged blocked the hiding of the last visible row; that
        // row is found by rowIndex and made visible again.
        val selectedIndex = viewModel.selectedIndex.optionalValue()
        if (selectedIndex != null) {
            viewModel.items.currentItems
                    .find { it.rowIndex == selectedIndex }
                    ?.also { it.isVisible = true }
            viewModel.selectedIndex.onNextOptional(null)
            viewModel.checkUpdateVisibleCount()
        }
    }

    fun save() {
        val items = viewModel.items.currentItems

        service.saveHomeSettings(items.map {
            HomeSetting(it.itemId, it.sectionType, it.rowIndex, it.isVisible)
        })

        // Keys are lowercase section type names, and a null type becomes an empty key. If two rows
        // share a key, associate keeps the later row's value.
        val flagMap = items.associate {
            (it.sectionType?.name?.lowercase() ?: "") to it.isVisible
        }
        val orderMap = items.associate {
            (it.sectionType?.name?.lowercase() ?: "") to it.rowIndex
        }

        trackingUtil.trackEventWhenReady(TrackingEvent.marketFlagEvent(flagMap))
        trackingUtil.trackEventWhenReady(TrackingEvent.marketCountEvent(orderMap))

        router?.dismiss()
    }

    fun trackScreen() {
        // The only event sent here is the cancel event.
        trackingUtil.trackEventWhenReady(TrackingEvent.cancelHomeSettings())
    }

    // region internal

    private fun onItemChanged(item: HomeSettingCellModel) {
        // A count of zero or less means this toggle hid the last visible row.
        if (viewModel.countVisible() <= 0) {
            // 変更を保留
            viewModel.selectedIndex.onNextOptional(item.rowIndex)
            // 必ず1つ以上項目を表示する旨を通知
            router?.showAlert(
                    countLimitModalDialogId,
                    message = StringResources.formatMessage(applicationContext, R.string.M0080)
            )
        }

        // 項目数を更新
        viewModel.checkUpdateVisibleCount()
    }

    // endregion

}
