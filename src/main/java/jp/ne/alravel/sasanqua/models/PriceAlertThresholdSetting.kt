/*
 * Wraps one price-alert threshold type, which serves both as its key and as the value copyTo
 * writes onto another instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType

/**
 * 価格アラート閾値設定.
 */
data class PriceAlertThresholdSetting(var priceAlertThresholdType: PriceAlertThresholdType) :
    Model, Copyable<PriceAlertThresholdSetting> {

    /**
     * Settings with equal types share a key.
     */
    override val primaryKey: Any
        get() = priceAlertThresholdType

    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun copyTo(model: PriceAlertThresholdSetting) {
        with(model) {
            priceAlertThresholdType = this@PriceAlertThresholdSetting.priceAlertThresholdType
        }
    }
}
