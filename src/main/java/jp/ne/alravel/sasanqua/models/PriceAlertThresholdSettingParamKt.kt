@file:JvmName("PriceAlertThresholdSettingParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.PriceAlertThresholdType

/**
 * PriceAlertThresholdSettingParamのモックデータを作成
 *
 * @return モックデータ
 */
fun PriceAlertThresholdSettingParam.makeMockInstance() = PriceAlertThresholdSettingParam(
    priceAlertThresholdType = PriceAlertThresholdType.NORMAL
)
