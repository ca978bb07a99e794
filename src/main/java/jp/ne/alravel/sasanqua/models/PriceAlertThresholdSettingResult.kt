/*
 * Carries the threshold type returned for a threshold setting; the type is nullable and null by
 * default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType

/**
 * 価格アラート閾値設定レスポンスパラメータ.
 *
 */
data class PriceAlertThresholdSettingResult(
    val priceAlertThresholdType: PriceAlertThresholdType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
