/*
 * Implements the function type (TrackingParams, Context) -> Unit by copying four constructor
 * strings into the given tracking parameters under fixed snake_case keys. The context is never
 * read.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class TapEditPriceAlert(
        private val code: String,
        private val exchange: String,
        private val settingType: String,
        private val settingValue: String
) : (TrackingParams, Context) -> Unit {

    override fun invoke(params: TrackingParams, context: Context) {
        // Each value is passed on as given, with no check for empty strings.
        params.putString("code", code)
        params.putString("exchange", exchange)
        params.putString("setting_type", settingType)
        params.putString("setting_value", settingValue)
    }
}
