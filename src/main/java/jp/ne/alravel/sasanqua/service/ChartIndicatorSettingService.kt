/*
 * Passes calls straight through to the chart indicator setting repository: a list of settings is
 * saved as given, and reads use one repository call, with true for getVisibleSettings and false
 * for getHiddenSettings.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ChartIndicatorSettingService(override val kodein: Kodein) : KodeinAware {
    private val chartIndicatorSettingRepository: ChartIndicatorSettingRepository by instance()

    fun saveSettings(settings: List<ChartIndicatorSetting>) =
        chartIndicatorSettingRepository.setChartIndicatorSettings(settings)

    fun getVisibleSettings(): List<ChartIndicatorSetting> =
        chartIndicatorSettingRepository.getChartIndicatorSettings(true)

    fun getHiddenSettings(): List<ChartIndicatorSetting> =
        chartIndicatorSettingRepository.getChartIndicatorSettings(false)
}
