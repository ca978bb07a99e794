/*
 * Puts the product type given at construction into the tracking params under "product_type"; the
 * context goes unused.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import kotlin.jvm.internal.Lambda

internal class SelectProductType(private val productType: String):Lambda<Unit>(2), Function2<TrackingParams, Context, Unit> {
    override fun invoke(params: TrackingParams, context: Context) {
        params.putString("product_type",productType)
    }
}
