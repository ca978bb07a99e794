/*
 * Puts a card's name and code into the tracking parameters, and the context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapEmployeeStockCard(
        private val name: String,
        private val code: String?
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("name", name)
        // code is nullable and is passed on as given.
        params.putString("code", code)
    }
}
