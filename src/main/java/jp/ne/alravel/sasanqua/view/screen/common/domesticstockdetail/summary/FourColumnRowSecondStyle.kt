/*
 * Gives the second four-column element a flex-grow weight of 5, matching FourColumnRowOuterStyle.
 * The context argument is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object FourColumnRowSecondStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexGrow(5.0f)
    }
}
