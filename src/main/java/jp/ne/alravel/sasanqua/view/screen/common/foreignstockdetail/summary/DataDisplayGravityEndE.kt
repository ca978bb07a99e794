/*
 * Style function that end-aligns the node's content, respecting right-to-left layouts, and centres
 * it vertically within the node's height.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object DataDisplayGravityEndE : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
}
