/*
 * Opens the domestic stock detail modal for a price alert notification. It builds route parameters
 * from code with isModal set to true, may lock portrait, records a tap event keyed by code, then
 * shows the modal with those parameters.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.utils.track
import simplex.laguna.ui.router.Navigator

fun ShowStockDetailMessageReceiver.showStockDetail(
    router: Navigator,
    activity: FragmentActivity?,
    code: String,
    exchangeType: ExchangeType?,
    name: String?
) {
    // パラメータの作成
    val params = mutableMapOf<String, Any>(Pair("code", code), Pair("isModal", true))
    // The exchange and name keys are left out rather than set to null when absent, since the map's
    // values are non-null Any.
    if (exchangeType != null) {
        params.put("exchange", exchangeType)
    }
    if (name != null) {
        params.put("name", name)
    }

    // 本画面表示時に縦画面にする
    if (OrientationHelper.isLandscape(activity)) {
        OrientationHelper.lockPortrait(activity)
    }

    // トラッキング
    trackingUtil.track(TrackingEvent.tapStockPriceAlertNotification(code))

    // 国内個別詳細画面表示
    router.showModal("modal/domestic_stock_detail", params)
}
