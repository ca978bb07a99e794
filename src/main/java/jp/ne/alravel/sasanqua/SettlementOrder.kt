/*
 * Copies seven order fields from the constructor into the tracking params, one entry per field,
 * and ignores the context.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SettlementOrder(
    private val buySell: String,
    private val code: String,
    private val market: String,
    private val type: String,
    private val amount: Int,
    private val price: String,
    private val generalContract:String
):Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("buy_sell",buySell)
        params.putString("code",code)
        params.putString("market",market)
        params.putString("type",type)
        // Amount is the only field written with putInt; the other six fields are passed as
        // strings, price included.
        params.putInt("amount",amount)
        params.putString("price",price)
        params.putString("general_contract",generalContract)
    }
}
