/*
 * Sets gravity to the raw value 16 for two-column rows, the same value as
 * FourColumnRowGravityStyle and LayoutEmptyStateStyle.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object TwoColumnRowGravityStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {


        style.setGravity(16)
    }
}
