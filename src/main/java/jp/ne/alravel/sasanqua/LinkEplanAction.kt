/*
 * Stores a name and a code and, on each invoke, writes both as strings into TrackingParams under
 * name and code.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class LinkEplanAction(private val name: String,
                      private val code: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("name", name)
        p1.putString("code", code)
    }
}
