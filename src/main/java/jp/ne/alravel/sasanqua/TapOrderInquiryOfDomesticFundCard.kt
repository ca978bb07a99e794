/*
 * Writes the code and name given at construction into the passed TrackingParams under the keys
 * "code" and "name".
 */
package jp.ne.alravel.sasanqua

import android.content.Context

import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapOrderInquiryOfDomesticFundCard(
    private val code: String,
    private val name: String
) : (TrackingParams, Context) -> Unit {
    /**
     * The Context argument goes unused, and the two keys are written in a fixed order on every
     * call.
     */
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("code", code)
        params.putString("name", name)
    }
}
