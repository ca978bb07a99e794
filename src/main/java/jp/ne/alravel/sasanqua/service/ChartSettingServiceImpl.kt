/*
 * Implements ChartSettingStore by passing each call straight to one of two repositories taken from
 * the injected Kodein container. Saving and the lookup by interval and parameter go to
 * ChartSettingRepository, and range lookups go to ChartSettingRangeRepository. No state is held
 * apart from these two references.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting
import jp.ne.alravel.sasanqua.models.ChartSettingRange
import jp.ne.alravel.sasanqua.repository.ChartSettingRangeRepository
import jp.ne.alravel.sasanqua.repository.ChartSettingRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

internal class ChartSettingServiceImpl(
    override val kodein: Kodein
) : ChartSettingStore, KodeinAware {

    /**
     * Kodein resolves these delegates on first access, so a missing binding fails at the first
     * call, not when the service is built.
     */
    private val chartSettingRepository by instance<ChartSettingRepository>()
    private val chartSettingRangeRepository by instance<ChartSettingRangeRepository>()

    override fun saveChartSettings(settings: List<ChartSetting>) {
        chartSettingRepository.setChartSettings(settings)
    }

    override fun getChartSettingRange(parameterName: String): ChartSettingRange? {
        return chartSettingRangeRepository.getChartSettingRange(parameterName = parameterName)
    }

    /**
     * Both keys are needed because a parameter's setting is stored separately for each
     * IntervalType.
     */
    override fun getChartSetting(
        intervalType: IntervalType,
        parameterName: String
    ): ChartSetting? {
        return chartSettingRepository.getChartSetting(
            intervalType = intervalType,
            parameterName = parameterName
        )
    }
}
