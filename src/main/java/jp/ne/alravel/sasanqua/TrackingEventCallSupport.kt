/*
 * A singleton function object whose invocation adds no parameters to the TrackingParams it
 * receives.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：問い合わせする
 */
object TrackingEventCallSupport : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {}
}
