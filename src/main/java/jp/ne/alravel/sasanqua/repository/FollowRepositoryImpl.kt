/*
 * Reads and updates follow settings, price alert thresholds and the follow list through the follow
 * API over ndpClient. Each method is a single suspend call. Updates send the parameter object
 * unchanged and return nothing.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.FollowApi as FollowControllerAPI
import jp.ne.alravel.sasanqua.models.FollowResult
import jp.ne.alravel.sasanqua.models.FollowSettingParam
import jp.ne.alravel.sasanqua.models.FollowSettingResult
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingParam
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class FollowRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), FollowRepository {

    /**
     * Created through newInstance over ndpClient when first used.
     */
    private val api by newInstance { FollowControllerAPI(ndpClient) }

    override suspend fun fetchFollowSettings(): List<FollowSettingResult> {
        return api.getFollowSettings()
    }

    /**
     * A single param object is passed to the plural updateFollowSettings call.
     */
    override suspend fun updateFollowSetting(param: FollowSettingParam) {
        api.updateFollowSettings(param)
    }

    override suspend fun fetchPriceAlertThresholdSetting(): PriceAlertThresholdSettingResult {
        return api.getPriceAlertThreshold()
    }

    override suspend fun fetchFollows(): List<FollowResult> {
        // Both arguments to getFollows are always null here, so callers cannot set them through
        // this method.
        return api.getFollows(null, null)
    }

    override suspend fun updatePriceAlertThresholdSetting(param: PriceAlertThresholdSettingParam) {
        api.updatePriceAlertThreshold(param)
    }
}
