/*
 * Reports whether the device orientation disagrees with the Activity's requested portrait setting.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

/** 端末の向きと Activity が要求する向き（縦かどうか）が食い違っているか */
fun Activity.isOrientationMismatched(): Boolean {
    val isDevicePortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // Any request other than explicit portrait, including unspecified, counts as not portrait.
    val isActivityPortrait = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    return isDevicePortrait != isActivityPortrait
}
