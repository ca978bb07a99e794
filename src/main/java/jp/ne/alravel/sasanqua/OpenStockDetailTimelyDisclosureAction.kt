/*
 * Carries a code given at construction; every invoke copies it into the tracking parameters under
 * "code" and leaves the context untouched.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class OpenStockDetailTimelyDisclosureAction(private val code: String) :
    (TrackingParams, Context) -> Unit {

    override operator fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
    }
}
