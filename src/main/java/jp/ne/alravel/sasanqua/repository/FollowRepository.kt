/*
 * Declares suspending reads and updates of follow settings and of the price-alert threshold
 * setting, plus a fetch of the follows themselves. The update methods take a parameter model and
 * return nothing.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.FollowResult
import jp.ne.alravel.sasanqua.models.FollowSettingParam
import jp.ne.alravel.sasanqua.models.FollowSettingResult
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingParam
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult

interface FollowRepository {
  suspend fun fetchFollowSettings(): List<FollowSettingResult>

  suspend fun updateFollowSetting(param: FollowSettingParam)

  suspend fun fetchPriceAlertThresholdSetting(): PriceAlertThresholdSettingResult

  suspend fun fetchFollows(): List<FollowResult>

  suspend fun updatePriceAlertThresholdSetting(param: PriceAlertThresholdSettingParam)
}
