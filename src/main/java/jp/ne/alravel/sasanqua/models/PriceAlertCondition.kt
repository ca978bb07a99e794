package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus

/**
 * 条件情報.
 *
 * @property alertType アラート種別
 * @property range 上昇/下落
 * @property value 条件値
 * @property status ステータス（ユーザ入力不可（表示用））
 *
 * @see PriceAlertConditionType
 * @see PriceAlertRange
 * @see PriceAlertStatus
 */
data class PriceAlertCondition(
    val id: String,
    var alertType: PriceAlertConditionType = PriceAlertConditionType.TARGET_PRICE,
    var range: PriceAlertRange = PriceAlertRange.HIGH,
    var value: Double = 0.0,
    val status: PriceAlertStatus? = null
) : Serializable
