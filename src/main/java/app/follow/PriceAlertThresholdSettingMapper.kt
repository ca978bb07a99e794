/*
 * Translates a threshold setting result into a model, never returning null.
 */
package app.follow

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSetting
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class PriceAlertThresholdSettingMapper: ResponseTranslator<PriceAlertThresholdSettingResult, PriceAlertThresholdSetting> {
    override fun translate(input: PriceAlertThresholdSettingResult): PriceAlertThresholdSetting {
        // When toSetting returns null because the type is absent, the mapper falls back to NORMAL,
        // so callers always get a threshold.
        return input.toSetting()?: PriceAlertThresholdSetting(PriceAlertThresholdType.NORMAL)
    }
}
