/*
 * Builds the default ChartSetting for the project chart from user settings and stored indicator
 * choices. Indicator lists are converted from the app's IndicatorType into the chart library's
 * IndicatorType. They are then narrowed to the types passed in at construction. Only createDefault
 * is usable; save and getDisplayDigit throw UnsupportedOperationException.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import dao.ChartSettingDao2
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.sasanqua.extensions.toBarPresentationType
import jp.ne.alravel.sasanqua.extensions.toIndicatorType
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository

class ProjectChartSettingDao(
    availableIndicatorTypes: List<jp.ne.alravel.sasanqua.enums.IndicatorType>,
    private val applicationPropertyRepository: UserSettingsRepository,
    private val chartIndicatorSettingRepository: ChartIndicatorSettingRepository
) : ChartSettingDao2 {

    /**
     * Converted once here so that loadIndicatorTypes can compare values of the same enum type.
     */
    private val availableIndicators: List<jp.co.alravel.pharos.enums.IndicatorType> = availableIndicatorTypes.map { it.toIndicatorType() }

    /**
     * Keeps the repository's order and appends VAP last for the main panel. Filtering happens
     * after that append, so VAP appears only if it is also available. Duplicates are kept.
     */
    private fun loadIndicatorTypes(isMain: Boolean): List<jp.co.alravel.pharos.enums.IndicatorType> {
        val indicators =
            this.chartIndicatorSettingRepository.getChartIndicatorSettings(isMain).map {
                it.indicator.toIndicatorType()
            }.toMutableList()
        if (isMain && this.applicationPropertyRepository.isVapVisible) {
            indicators.add(jp.ne.alravel.sasanqua.enums.IndicatorType.VAP.toIndicatorType())
        }

        return indicators.filter {
            this.availableIndicators.contains(it)
        }
    }

    override fun save(chartSetting: ChartSetting) {
        throw UnsupportedOperationException()
    }

    override fun createDefault(): ChartSetting {
        val setting = ChartSetting()
        setting.barPresentationType = this.applicationPropertyRepository.chartDetailChartType.toBarPresentationType()
        setting.isShowHSlider = false
        setting.isShowVSlider = false
        setting.isShowDataWindow = true
        setting.isShowAllTechData = true
        setting.isFixYAxis = this.applicationPropertyRepository.isFixedYAxis
        setting.isSliderSnapValue = false
        // The main list may contain VAP; the sub list never gets it from this method.
        setting.mainIndicatorTypeList = this.loadIndicatorTypes(true)
        setting.subIndicatorTypeList = this.loadIndicatorTypes(false)
        setting.mainLabelLeftPadding = 10f
        setting.subLabelLeftPadding = 10f

        return setting
    }

    override fun getDisplayDigit(chartSetting: ChartSetting): Int {
        throw UnsupportedOperationException()
    }
}
