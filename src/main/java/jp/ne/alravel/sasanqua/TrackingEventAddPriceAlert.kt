package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント : 通知設定を追加した
 *
 * @param code 銘柄コード
 * @param exchange 市場名
 * @param settingType 通知設定名
 * @param settingValue 通知設定値
 */
class TrackingEventAddPriceAlert(
    private val code: String,
    private val exchange: String,
    private val settingType: String,
    private val settingValue: String
): (TrackingParams, Context) -> Unit {

    /**
     * Setting type and value are both strings, so any numeric setting value is formatted by the
     * caller; this records it as given.
     */
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            putString("code", code)
            putString("exchange", exchange)
            putString("setting_type", settingType)
            putString("setting_value", settingValue)
        }
    }

}
