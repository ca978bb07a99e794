@file:JvmName("PriceAlertThresholdSettingResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType

/**
 * PriceAlertThresholdSettingResultのモックデータを作成
 *
 * @return モックデータ
 */
fun PriceAlertThresholdSettingResult.makeMockInstance() = PriceAlertThresholdSettingResult(
    priceAlertThresholdType = PriceAlertThresholdType.NORMAL
)
