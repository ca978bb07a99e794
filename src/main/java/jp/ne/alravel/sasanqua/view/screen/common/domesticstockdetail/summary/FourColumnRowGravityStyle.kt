/*
 * Style for four-column rows that sets only the gravity on the builder. The context argument is
 * never read.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object FourColumnRowGravityStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        // The raw value 16 is passed on unchanged.
        style.setGravity(16)
    }
}
