/*
 * Answers a charting library's requests for indicator parameters by looking up stored chart
 * settings and packing them into a new TechnicalSetting. The requested bar type, indicator and
 * parameter name are copied in, and value and default come from the store. Only single reads are
 * supported.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.TechnicalSetting
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.extensions.toIntervalType
import jp.ne.alravel.sasanqua.service.ChartSettingStore
import app.mapping.enums.normalizeInterval
import simplex.macaron.chart.data.AbstractTimeDataset
import technical.TechnicalSettingDao
import tuple.Logger

class TechnicalSettingProvider(
    private val chartSettingService: ChartSettingStore
) : TechnicalSettingDao {

    override fun getTechnicalSetting(
        barType: AbstractTimeDataset.Interval,
        indicatorType: IndicatorType,
        parameterName: String
    ): TechnicalSetting {
        // 取得したチャートの設定からテクニカルの設定値に分析項目、パラメータ、表示設定値、初期値を設定する。
        val  technicalSetting = TechnicalSetting()
        technicalSetting.setBarType(barType)
        technicalSetting.indicatorType = indicatorType
        technicalSetting.parameterName = parameterName

        // The store is keyed by the normalized app interval and the parameter name, not by the
        // library's bar type directly.
        val  chartSettings = chartSettingService.getChartSetting(IntervalType.toIntervalType(barType).normalizeInterval(), parameterName)
        if (chartSettings != null) {
            // Stored values are strings, so "25" becomes 25; parseInt throws NumberFormatException
            // when either value is not a plain integer.
            technicalSetting.value = Integer.parseInt(chartSettings.value)
            technicalSetting.defaultValue = Integer.parseInt(chartSettings.initialValue)
        } else {
            // With no stored setting, both value and default fall back to zero rather than
            // failing.
            technicalSetting.value = 0
            technicalSetting.defaultValue = 0
        }

        Logger.log("Chart", "PharosTechnicalSetting={" +
                "barType=" + technicalSetting.barType +
                " indicatorType=" + technicalSetting.indicatorType +
                " parameterName=" + technicalSetting.parameterName +
                " value=" + technicalSetting.value +
                " defaultValue=" + technicalSetting.defaultValue + "}")
        return technicalSetting
    }

    /**
     * This provider only reads; saving and listing both throw UnsupportedOperationException.
     */
    override fun saveTechnicalSetting(setting: TechnicalSetting): Int {
        throw UnsupportedOperationException()
    }

    override fun getTechnicalSettings(): MutableList<TechnicalSetting> {
        throw UnsupportedOperationException()
    }
}
