/*
 * Keeps the keyword from a failed stock lookup and writes it into TrackingParams under the key
 * faild_keyword when invoked.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class FailedFindStockAction(private val faildKeyword: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("faild_keyword", faildKeyword)
    }
}
