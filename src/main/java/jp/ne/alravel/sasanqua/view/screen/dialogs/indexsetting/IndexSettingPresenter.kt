/*
 * Moves index settings between the store and the view model and enforces a limit of 10 visible
 * indices. reload fills the view model from the store, and save writes it back in list order
 * before tracking and dismissing. Visibility changes from the cells reach handleCell through the
 * subscription set up in observeViewLifecycle. When the limit is passed, the offending index is
 * remembered and an alert is shown. clearSelection later hides that cell again.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import android.content.Context

import androidx.lifecycle.Lifecycle

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.service.IndexSetting
import jp.ne.alravel.sasanqua.service.IndexSettingsStore
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list.IndexSettingCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.indexCategoryEvent
import jp.ne.alravel.sasanqua.view.utils.indexCategoryFilterEvent

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.applySchedulers
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapNotNull
import simplex.laguna.core.rx.push
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.bindToLifecycle

open class IndexSettingPresenter(
    override val kodein: Kodein,
    private val viewModel: IndexSettingViewModel,
    private val router: Navigator?,
    private val countLimitModalDialogId: String,
    private val service: IndexSettingsStore,
    private val targetIndexType: IndexType?
) : KodeinAware {
    /**
     * Both dependencies are resolved lazily from kodein on first use.
     */
    private val applicationContext: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    // Remembers the cell that pushed the visible count over the limit and shows the limit dialog
    private fun handleCell(item: IndexSettingCellModel) {
        // The check is strictly greater than 10, so turning on an eleventh index triggers the
        // alert while turning on the tenth does not.
        if (viewModel.getSelectedCount() > 10) {
            viewModel.limitExceededIndex.push(item.index)

            router?.showAlert(
                dialogId = countLimitModalDialogId, message = viewModel.titleFor(
                    applicationContext, targetIndexType
                )
            )
        }
        // The refresh runs in both cases, so the header count reflects the change even when it is
        // over the limit.
        viewModel.refreshCount()
    }

    fun save() {
        // Items are written in their current list order, and each keeps the visibility currently
        // set in its cell.
        service.saveSettings(viewModel.items.currentItems.map {
            IndexSetting(it.code, it.name, it.visible)
        })
        trackingUtil.trackEvent(TrackingEvent.indexCategoryFilterEvent(targetIndexType))
        // Dismissal comes last, after the settings are saved and the event is tracked.
        router?.dismissCurrent()
    }

    fun reload() {
        // Each cell's index is its position in the stored list, and clearSelection matches against
        // it later; a null name becomes an empty string.
        viewModel.setItems(service.get().mapIndexed { index, it ->
            IndexSettingCellModel(
                index, it.code, it.name.orEmpty(), it.visible
            )
        })
        viewModel.refreshCount()
    }

    fun trackCancel() {
        trackingUtil.trackEvent(TrackingEvent.indexCategoryEvent(targetIndexType))
    }

    // Hides the cell that exceeded the limit again
    fun clearSelection() {
        // Nothing happens when no index was remembered. Otherwise the matching cell is hidden, the
        // marker is cleared so it cannot be applied twice, and the count is refreshed.
        viewModel.limitExceededIndex.currentOptionalValue()?.let { ix ->
            viewModel.items.currentItems.firstOrNull { it.index == ix }?.visible = false
            viewModel.limitExceededIndex.push(null)
            viewModel.refreshCount()
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.bindToLifecycle({
            // Only footer events named visibleChanged whose target is a cell model are passed on,
            // and mapNotNull drops all others.
            viewModel.items.footerEvents.mapNotNull { event ->
                if (event.identifier == "visibleChanged" &&
                    IndexSettingCellModel::class.java.isAssignableFrom(event.target.javaClass)
                ) {
                    event.target as IndexSettingCellModel
                } else {
                    null
                }
            }.applySchedulers().subscribe { handleCell(it) }
        }, emptyList())
    }
}
