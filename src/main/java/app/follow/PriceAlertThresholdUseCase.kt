/*
 * Fetches the single price alert threshold setting from the FollowRepository resolved through
 * Kodein, and hands out one shared PriceAlertThresholdSettingMapper as the translator. Unlike the
 * follow use cases, it works on one result rather than a list. Translation never drops that
 * result, since the mapper substitutes NORMAL for a missing type.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSetting
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class PriceAlertThresholdUseCase(override val kodein: Kodein):
    UseCase<PriceAlertThresholdSettingResult, PriceAlertThresholdSetting, PriceAlertThresholdSettingMapper>, KodeinAware {

    private val thresholdMapper: PriceAlertThresholdSettingMapper = PriceAlertThresholdSettingMapper()

    private val repository: FollowRepository by instance()

    override suspend fun invoke(): PriceAlertThresholdSettingResult {
        return repository.fetchPriceAlertThresholdSetting()
    }

    override val translator: PriceAlertThresholdSettingMapper get() {
        return thresholdMapper
    }
}
