/*
 * Holds the editable state of the technical parameter screen: the indicator, the interval segment,
 * the parameter rows and a flat list of ChartSetting entries keyed by parameter name and interval.
 * Values are kept as strings. Toggles hold the integer from booleanToInt and read back as enabled
 * when it is above zero. Numbers are written with AmountFormat and parsed with toBigDecimal.
 * updateRowValues copies the selected interval's settings into the row widgets. toBundle and
 * restoreState carry the interval and settings across instance state.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting
import jp.ne.alravel.sasanqua.extensions.booleanToInt
import tuple.DecimalFormatter
import app.mapping.enums.isIntraday
import app.mapping.enums.selectableIntervals
import app.util.getLocalizedName
import simplex.laguna.ui.views.EnumSelectViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.selectedOrNull

class TechnicalParameterSettingViewModel {

    var indicatorType: IndicatorType? = null

    /**
     * All intraday intervals share one label string; other intervals use their localized name.
     */
    val intervalTypeSegmentVM = EnumSelectViewModel<IntervalType>(
        items = IntervalType.selectableIntervals(),
        itemToStringConverter = { context, intervalType ->
            if (intervalType.isIntraday) {
                context.getString(
                    R.string.chart_detail_setting_technical_setting_parameter_interval_type_intraday
                )
            } else {
                intervalType.getLocalizedName(context)
            }
        }
    )

    var technicalParameters: List<TechnicalParameter> = emptyList()

    /**
     * Only assigning a new list refreshes the rows; updateDecimal and updateBoolean change entries
     * in place without a refresh.
     */
    var chartSettings: List<ChartSetting> = emptyList()
        set(value) {
            field = value
            updateRowValues()
        }

    fun updateDecimal(parameterName: String, intervalType: IntervalType, decimalValue: BigDecimal) {
        val chartSetting = findSetting(parameterName, intervalType) ?: return
        // When the formatter yields null, the previous value is kept.
        chartSetting.value = DecimalFormatter.AmountFormat.format(decimalValue) ?: return
    }

    fun updateBoolean(parameterName: String, intervalType: IntervalType, enabled: Boolean) {
        val chartSetting = findSetting(parameterName, intervalType) ?: return
        chartSetting.value = enabled.booleanToInt().toString()
    }

    fun updateRowValues() {
        // Without a selected interval no widget is touched.
        val intervalType = intervalTypeSegmentVM.selectedOrNull ?: return
        technicalParameters.forEach { row ->
            row.toggle?.let { toggle ->
                val enabled = booleanSettingValue(toggle.key, intervalType) ?: false
                toggle.state.checkedSubject.onNext(enabled)
            }

            row.number?.let { number ->
                val decimalValue = decimalSettingValue(number.key, intervalType)
                // A number with no stored value clears its selection through index -1.
                decimalValue?.let { number.viewModel.selectItem(it) } ?: number.viewModel.updateSelectedIndex(-1)
            }
        }
    }

    /**
     * If several entries share a name and interval, the first one wins.
     */
    private fun findSetting(parameterName: String, intervalType: IntervalType): ChartSetting? =
        chartSettings.firstOrNull { it.parameterName == parameterName && it.intervalType == intervalType }

    /**
     * For example, "0" reads as false, while "1" or any larger integer reads as true.
     */
    private fun booleanSettingValue(parameterName: String, intervalType: IntervalType): Boolean? =
        findSetting(parameterName, intervalType)?.value?.toInt()?.let { it > 0 }

    private fun decimalSettingValue(parameterName: String, intervalType: IntervalType): BigDecimal? =
        findSetting(parameterName, intervalType)?.value?.toBigDecimal()

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // The interval is written only when one is selected, while the settings array is always
        // written, possibly empty.
        intervalTypeSegmentVM.selectedOrNull?.let { bundle.putSerializable("$TAG#intervalTypeSegmentVM", it) }
        bundle.putParcelableArray("$TAG#chartSettings", chartSettings.map { it.chartSettingToBundle() }.toTypedArray())
        return bundle
    }

    fun restoreState(instanceState: Bundle) {
        // API 33 and later use the typed getter, and older releases use the deprecated one; a
        // stored value that is not an IntervalType is ignored.
        val intervalType = if (Build.VERSION.SDK_INT >= 33) {
            instanceState.getSerializable("$TAG#intervalTypeSegmentVM", Serializable::class.java) as? IntervalType
        } else {
            @Suppress("DEPRECATION") instanceState.getSerializable("$TAG#intervalTypeSegmentVM") as? IntervalType
        }

        if (intervalType != null) {
            intervalTypeSegmentVM.selectItem(intervalType)
        }

        val chartSettings = if (Build.VERSION.SDK_INT >= 33) {
            instanceState.getParcelableArray("$TAG#chartSettings", Bundle::class.java)
        } else {
            @Suppress("DEPRECATION") instanceState.getParcelableArray("$TAG#chartSettings") as? Array<Parcelable>
        }

        if (chartSettings != null) {
            // Entries that are not bundles or fail to convert are dropped; assigning through the
            // setter refreshes rows, which does nothing while no rows are loaded.
            this.chartSettings = chartSettings.mapNotNull { (it as? Bundle)?.let { bundle -> ChartSetting.chartSettingFromBundle(bundle) } }
        }
    }

    companion object {
        private const val TAG = "TechnicalParameterSettingViewModel"
    }
}
