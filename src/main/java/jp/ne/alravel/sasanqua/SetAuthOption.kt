/*
 * Puts the authentication status given at construction into the tracking params under
 * "authentication_status"; the context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SetAuthOption(private val authenticationStatus: String):Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("authentication_status",authenticationStatus)
    }
}
