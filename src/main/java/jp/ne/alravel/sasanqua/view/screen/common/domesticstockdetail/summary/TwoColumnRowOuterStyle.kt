/*
 * Outer two-column row style with a flex-grow weight of 5, the same weight as the four-column
 * outer style. The context argument is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object TwoColumnRowOuterStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexGrow(5.0f)
    }
}
