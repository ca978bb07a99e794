/*
 * Converts a threshold setting result into a model, giving null when the threshold type is absent;
 * the public toSetting only delegates to the private helper.
 */
package app.follow

import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSetting
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult

private fun PriceAlertThresholdSettingResult.toSettingOrNull(): PriceAlertThresholdSetting? {
    val priceAlertThresholdType = priceAlertThresholdType?: return null
    return PriceAlertThresholdSetting(priceAlertThresholdType)
}


fun PriceAlertThresholdSettingResult.toSetting(): PriceAlertThresholdSetting? {
    return this.toSettingOrNull()
}
