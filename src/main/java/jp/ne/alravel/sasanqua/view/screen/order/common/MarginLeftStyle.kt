/*
 * Style step that sets a left margin of 2 on the builder and ignores the context.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

object MarginLeftStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setMarginLeft(2)
    }
}
