/*
 * Carries the threshold type sent when setting price-alert thresholds; unlike the result, the type
 * is required.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType

/**
 * 価格アラート閾値設定リクエストパラメータ.
 *
 */
data class PriceAlertThresholdSettingParam(
    val priceAlertThresholdType: PriceAlertThresholdType
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
