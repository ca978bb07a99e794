/*
 * Opens the weekly letter modal. After a possible portrait lock, it runs inside
 * apiHandler.withLoading under a fixed key, reads the stored user name, fetches the display date,
 * and passes both to the modal.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import simplex.laguna.ui.router.Navigator

fun ShowWeeklyLetterMessageReceiver.showWeeklyLetter(
    router: Navigator,
    activity: FragmentActivity?
) {

    // 本画面表示時に縦画面にする
    if (OrientationHelper.isLandscape(activity)) {
        OrientationHelper.lockPortrait(activity)
    }

    // 投資戦略週報取得
    apiHandler.withLoading(
        key = "ShowWeeklyLetterMessageReceiver:" + "loadingWeeklyLetterDisplayDateKey"
    ) {

        // ユーザ名取得
        val userName = applicationPropertyRepository.userName.value
        // Without a user name, the block returns early, so no fetch runs and no modal is shown.
        if (userName == null) {
            return@withLoading
        }

        // 週報表示日取得
        val weekInfo = weeklyLetterRepository.fetchWeeklyLetterDate()

        var params = mapOf(
            "userName" to userName,
            "displayDate" to weekInfo
        )
        router.showModal("modal/weekly_letter/top", params)
    }

}
