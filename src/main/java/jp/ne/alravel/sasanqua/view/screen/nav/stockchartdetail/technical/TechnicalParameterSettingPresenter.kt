/*
 * Drives the technical-indicator parameter screen around one shared view model. selectIndicator
 * sets the indicator and selects the stored chart-detail interval. It then builds the parameter
 * rows and loads each row key's stored setting for every selectable interval. observeViewLifecycle
 * reacts to interval changes by refreshing row values and subscribing each toggle and number row,
 * so edits are written into the settings for that interval. saveSettings persists the whole
 * settings list through ChartSettingService; rows, and so subscriptions, exist only after
 * selectIndicator has loaded them.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.SerialDisposable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.extensions.items
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.ChartSettingService
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import app.mapping.enums.helpTrackingEvent
import app.mapping.enums.normalizeInterval
import app.mapping.enums.selectableIntervals
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.dependencyOf
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.selectedOrNull

class TechnicalParameterSettingPresenter(
    override val kodein: Kodein,
    private val vm: TechnicalParameterSettingViewModel,
    private val router: Navigator?
) : KodeinAware {

    private val applicationContext: Context by instance()

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val chartSettingService: ChartSettingService by instance()

    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Each rerun of the effect replaces the serial disposable's content through
        // renewComposite, which disposes the previous interval's subscriptions before new ones are
        // added.
        val serialDisposable = SerialDisposable()
        // The effect reruns when the interval dependency emits; distinctUntilChanged keeps a
        // reselection of the same interval from rebuilding the subscriptions.
        useEffect(
            lifecycle,
            {
                val disposables = serialDisposable.renewComposite()
                // With no interval selected, the effect returns an empty composite and subscribes
                // nothing.
                val intervalType = vm.intervalTypeSegmentVM.selectedOrNull ?: return@useEffect disposables

                // Stored values are pushed into the widgets before subscribing; the interval
                // captured above fixes which interval every subscription in this run writes to.
                vm.updateRowValues()
                vm.technicalParameters.forEach { row ->
                    // Toggle variant
                    val toggle = row.toggle
                    if (toggle != null) {
                        // Every toggle change is stored under this row's key for the captured
                        // interval.
                        toggle.state.checkedSubject
                            .subscribe { enabled: Boolean ->
                                vm.updateBoolean(toggle.key, intervalType, enabled)
                            }
                            .addTo(disposables)
                    }

                    // Number variant
                    val number = row.number
                    if (number != null) {
                        // unwrapOptional lets only present selections reach updateDecimal.
                        number.viewModel.selectedItem
                            .unwrapOptional()
                            .subscribe { value: BigDecimal ->
                                vm.updateDecimal(number.key, intervalType, value)
                            }
                            .addTo(disposables)
                    }
                }
                disposables
            },
            listOf(
                dependencyOf(
                    vm.intervalTypeSegmentVM.selectedItem
                        .unwrapOptional()
                        .distinctUntilChanged()
                        .asRxOptional()
                )
            )
        )
    }

    fun selectIndicator(indicatorType: IndicatorType?) {
        vm.indicatorType = indicatorType

        // The stored chart-detail interval is normalized before it is selected in the segment.
        val intervalType = applicationPropertyRepository.chartDetailIntervalType.value.let {
            normalizeInterval(it)
        }

        // The interval is selected before the settings load, so updateRowValues, run by the
        // chartSettings setter, knows which interval to show; rows must load first because
        // reloadChartSettings reads their keys.
        vm.intervalTypeSegmentVM.selectItem(intervalType)

        // Load parameter rows based on indicator type
        loadParameterRows()

        // Load chart settings
        reloadChartSettings()
    }

    /**
     * Tracking fires only when an indicator is set; the save always runs with every setting held
     * in the view model, edited or not.
     */
    fun saveSettings() {
        vm.indicatorType?.let {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.onSaveTechnicalParam(
                    it.getLocalizedName(applicationContext)
                )
            )
        }

        chartSettingService.saveChartSettings(vm.chartSettings)
    }

    fun showHelp() {
        trackingUtil.trackEventWhenReady(vm.indicatorType?.helpTrackingEvent())

        // The indicator is passed to the help modal even when null; without a router nothing is
        // shown.
        router?.showModal("modal/technical_indicator_help", mapOf("indicatorType" to vm.indicatorType))
    }

    fun close() {
        router?.dismiss()
    }

    private fun loadParameterRows() {
        val indicatorType = vm.indicatorType ?: return
        val rows = TechnicalParameterFactory.paramsFor(applicationContext, indicatorType)

        // A number row whose key has no range keeps its items as built; return@forEach skips only
        // that row.
        rows.forEach { row ->
            row.number?.let { number ->
                val availableSettings = chartSettingService.getChartSettingRange(number.key) ?: return@forEach
                number.viewModel.setItems(availableSettings.items())
            }
        }

        // Rows are stored only after their choices are filled, replacing any previous indicator's
        // rows.
        vm.technicalParameters = rows
    }

    private fun reloadChartSettings() {
        // One lookup is made per key per selectable interval and missing pairs are dropped, so 2
        // keys and 3 intervals load at most 6 settings.
        val parameterNames = vm.technicalParameters.collectKeys()
        val availablePeriod = IntervalType.selectableIntervals()

        val allSettings = parameterNames
            .flatMap { parameterName ->
                availablePeriod
                    .mapNotNull { chartSettingService.getChartSetting(it, parameterName) }
            }

        // Assigning through the setter also refreshes the row widgets for the selected interval.
        vm.chartSettings = allSettings
    }
}
