/*
 * Extension on ShowAssetMessageReceiver that moves the user to the holdings stock route. It may
 * lock portrait, dismisses the current screen, pops all modals, then shows the route. A null
 * activity skips only the modal pop, and the dismiss and navigation still run.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import simplex.laguna.ui.extensions.popAllModals
import simplex.laguna.ui.router.Navigator

fun ShowAssetMessageReceiver.showAsset(router: Navigator, activity: FragmentActivity?) {

    // 本画面表示時に縦画面にする
    if (OrientationHelper.isLandscape(activity)) {
        OrientationHelper.lockPortrait(activity)
    }

    // 現在のViewControllerを閉じる
    router.dismissCurrent()

    // 開いているモーダルをすべて閉じる
    activity?.popAllModals()

    // タブ切替・画面遷移
    router.show(
        "main/asset/holding/stock")
}
