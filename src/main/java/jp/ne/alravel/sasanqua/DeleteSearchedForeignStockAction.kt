/*
 * Keeps the searched keyword given at construction and writes it into TrackingParams under
 * searched_keyword on each invoke.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class DeleteSearchedForeignStockAction(private val searchedKeyword: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("searched_keyword", searchedKeyword)
    }
}
