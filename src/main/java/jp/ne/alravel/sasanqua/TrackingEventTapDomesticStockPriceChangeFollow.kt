/*
 * Keeps five strings from construction and adds each under its own snake_case key on every
 * invocation; the context is unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

internal class TrackingEventTapDomesticStockPriceChangeFollow(
    private val followType: String,
    private val code: String,
    private val exchange: String,
    private val priceChangeRatio: String,
    private val priceDifference: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(
        param: TrackingParams,
        context: Context
    ) {
        param.putString("follow_type", followType)
        param.putString("code", code)
        param.putString("exchange", exchange)
        // The ratio and the difference are both strings, so a value such as a percent must be
        // formatted before construction, because nothing here converts it.
        param.putString("price_change_ratio", priceChangeRatio)
        param.putString("price_difference", priceDifference)
    }
}
