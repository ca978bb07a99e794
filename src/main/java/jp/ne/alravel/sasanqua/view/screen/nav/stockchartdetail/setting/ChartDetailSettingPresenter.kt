/*
 * Connects the chart-detail settings screen to the indicator setting service and the stored app
 * properties. observeViewLifecycle must run first: it fills the two main pickers from visible
 * settings and the two sub pickers from hidden settings, then seeds both toggle subjects from
 * stored flags and subscribes to later changes. Each indicator choice updates one picker and then
 * saves all four slots. Setting-modal requests go out through actionPublisher, and the technical
 * setting list opens through the router.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting

import androidx.lifecycle.Lifecycle

import io.reactivex.subjects.PublishSubject

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.ChartIndicatorSettingService
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class ChartDetailSettingPresenter(
    override val kodein: Kodein,
    private val service: ChartIndicatorSettingService,
    private val viewModel: IndicatorSettingsViewModel,
    private val actionPublisher: PublishSubject<SettingModalRequest>,
    private val router: Navigator?
) : KodeinAware {

    /**
     * Both dependencies come from the injected kodein, not from the constructor.
     */
    private val trackingUtil by instance<TrackingUtil>()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * Only sortOrder 1 or 2 matches a branch; any other value changes no picker and saves nothing.
     * For example, isMain=false with sortOrder=2 updates subSecond and then saves.
     */
    fun onIndicatorSelected(isMain: Boolean, sortOrder: Int, value: IndicatorType) {
        when {
            isMain && sortOrder == 1 -> {
                viewModel.mainFirst.selectItem(value)
                pushIndicatorSettings()
            }

            isMain && sortOrder == 2 -> {
                viewModel.mainSecond.selectItem(value)
                pushIndicatorSettings()
            }

            !isMain && sortOrder == 1 -> {
                viewModel.subFirst.selectItem(value)
                pushIndicatorSettings()
            }

            !isMain && sortOrder == 2 -> {
                viewModel.subSecond.selectItem(value)
                pushIndicatorSettings()
            }
        }
    }

    /**
     * With a null router this does nothing.
     */
    fun openTechnicalSettingList() {
        router?.showModal(
            "modal/technical_setting_list",
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Only emits the request; showing the modal is left to whoever subscribes to actionPublisher.
     * A PublishSubject does not replay, so a request emitted with no subscriber is lost.
     */
    fun requestSettingModal(
        title: String,
        sortOrder: Int,
        selectedIndex: Int,
        disabledIndicators: List<IndicatorType>,
        isMain: Boolean
    ) {
        actionPublisher.onNext(
            SettingModalRequest(
                title,
                sortOrder,
                selectedIndex,
                disabledIndicators,
                isMain
            )
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // If several entries share a sortOrder, find takes the first one. A missing slot falls
        // back to NON_MAIN.
        service.getVisibleSettings().run {
            viewModel.mainFirst.selectItem(
                find { it.sortOrder == 1 }?.indicator ?: IndicatorType.NON_MAIN
            )
            viewModel.mainSecond.selectItem(
                find { it.sortOrder == 2 }?.indicator ?: IndicatorType.NON_MAIN
            )
        }

        // Same slot lookup for the sub pickers, falling back to NON_SUB.
        service.getHiddenSettings().run {
            viewModel.subFirst.selectItem(
                find { it.sortOrder == 1 }?.indicator ?: IndicatorType.NON_SUB
            )
            viewModel.subSecond.selectItem(
                find { it.sortOrder == 2 }?.indicator ?: IndicatorType.NON_SUB
            )
        }

        viewModel.firstToggleSubject.onNext(applicationPropertyRepository.isFixedYAxis)
        // Skip the value just pushed so only user changes are persisted
        useEffect(lifecycle, {
            viewModel.firstToggleSubject.skip(1L).subscribe { persistMainToggle(it) }
        }, emptyList())

        // Uses the same seed-then-skip order as the first toggle, so the stored isVapVisible value
        // is not written back as a change.
        viewModel.secondToggleSubject.onNext(applicationPropertyRepository.isVapVisible)
        useEffect(lifecycle, {
            viewModel.secondToggleSubject.skip(1L).subscribe { persistSubToggle(it) }
        }, emptyList())
    }

    /**
     * The flag is written before the tracking event, so it is stored even if tracking is delayed.
     */
    private fun persistMainToggle(enabled: Boolean) {
        applicationPropertyRepository.isFixedYAxis = enabled
        trackingUtil.trackEventWhenReady(TrackingEvent.changeIsFixedYAxis(enabled))
    }

    private fun persistSubToggle(enabled: Boolean) {
        applicationPropertyRepository.isVapVisible = enabled
        trackingUtil.trackEventWhenReady(TrackingEvent.changeIsVapVisible(enabled))
    }

    /**
     * Rebuilds all four slots, not just the changed one, so each save holds the full current
     * state. The order is main 1, main 2, sub 1, sub 2. An empty picker is saved as NON_MAIN or
     * NON_SUB.
     */
    private fun pushIndicatorSettings() {
        val list = listOf(
            ChartIndicatorSetting(
                true,
                1,
                viewModel.mainFirst.selectedValue ?: IndicatorType.NON_MAIN
            ), ChartIndicatorSetting(
                true,
                2,
                viewModel.mainSecond.selectedValue ?: IndicatorType.NON_MAIN
            ), ChartIndicatorSetting(
                false,
                1,
                viewModel.subFirst.selectedValue ?: IndicatorType.NON_SUB
            ), ChartIndicatorSetting(
                false,
                2,
                viewModel.subSecond.selectedValue ?: IndicatorType.NON_SUB
            )
        )
        service.saveSettings(list)
    }
}
