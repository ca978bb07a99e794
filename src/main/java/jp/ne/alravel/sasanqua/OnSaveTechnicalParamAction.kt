/*
 * Keeps the indicator type given at construction and writes it into TrackingParams under
 * indicator_type on each invoke.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

class OnSaveTechnicalParamAction(private val indicatorType: String) : (TrackingParams, Context) -> Unit {

    override fun invoke(p1: TrackingParams, p2: Context) : Unit {
        p1.putString("indicator_type", indicatorType)
    }
}
